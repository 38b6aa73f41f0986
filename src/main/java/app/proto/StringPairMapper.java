/*
 * Single-method contract mapping one string to a Pair of two strings.
 */
package app.proto;

import tuple.Pair;

public interface StringPairMapper {
    Pair<String, String> map(String input);
}
