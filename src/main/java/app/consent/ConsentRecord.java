/*
 * Pairs a consent state, which must not be null, with a timestamp that callers can change later.
 */
package app.consent;

import java.util.Objects;

import consent.ConsentState;

public final class ConsentRecord {
    public final ConsentState value;
    public long timestamp;

    public ConsentRecord(ConsentState value) {
        Objects.requireNonNull(value, "null reference");
        this.value = value;
    }
}
