package util;

import app.order2.Logger3;

/**
 * The app's logging calls under the name some callers import; every call goes to Logger3.
 */
public class Logger extends Logger3 {
}
