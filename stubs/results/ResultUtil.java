// Stand-in: Kotlin's Result.exceptionOrNull.
package results;

import app.consent.ResultFactory;

public final class ResultUtil {
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof ResultFactory.Failure ? ((ResultFactory.Failure) result).exception : null;
    }
}
