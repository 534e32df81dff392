package consent;

/** The user's ad consent as the consent SDK reports it. */
public enum ConsentState {
    /**
     * The order must match the SDK's status codes, because getConsentState indexes values() by
     * them.
     */
    UNKNOWN,
    NOT_REQUIRED,
    REQUIRED,
    OBTAINED
}
