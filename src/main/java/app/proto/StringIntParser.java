/*
 * Single-method contract turning a string into a boxed Integer result.
 */
package app.proto;

public interface StringIntParser {
    Integer parse(String input);
}
