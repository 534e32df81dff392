// Stand-in: the library's validation error.
package validation;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
