package tuple;

/** Stand-in for Kotlin's Pair under this name: two values; c and d give the first and the second, as do first and second. */
public class Pair<A, B> {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A c() {
        return first;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public B d() {
        return second;
    }
}
