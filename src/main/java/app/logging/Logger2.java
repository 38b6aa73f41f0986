package app.logging;

import app.order2.Logger3;

/**
 * The same logging facade as Logger3, under the name these callers use.
 */
public class Logger2 extends Logger3 {
}
