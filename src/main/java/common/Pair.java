/*
 * Both fields are public and final. With no equals or hashCode, two Pairs compare by identity.
 */
package common;

/**
 * Two values carried together.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
