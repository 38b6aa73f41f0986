package ee;

/** Stand-in for Kotlin's ResultKt under its short name: a wraps a throwable as a failed result. */
public final class m_2 {
    private m_2() {
    }

    public static Object a(Throwable exception) {
        return new Failure(exception);
    }

    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
