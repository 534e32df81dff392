// Stand-in for the User Messaging Platform consent SDK (its form comes from Google's servers):
// the consent update succeeds (a caller may make the next one fail), and the form closes at once.
package com.google.android.ump;

public final class FormError {
    final int errorCode;
    final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
