package logging;

import app.order2.Logger3;

/**
 * The same logging facade as Logger3, under the name the network helpers use.
 */
public class TraceLog extends Logger3 {
}
