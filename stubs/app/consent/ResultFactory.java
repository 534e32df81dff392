// Stand-in: Kotlin's failed Result, as ReportHelper unwraps it.
package app.consent;

public final class ResultFactory {
    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static Object createFailure(Throwable exception) {
        return new Failure(exception);
    }
}
