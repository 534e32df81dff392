package consent;

/** Told once the consent question is settled, so ads and analytics may start. */
public interface ConsentListener {
    /**
     * This is also called after failures, so it means settled, not granted.
     */
    void onConsentGiven();
}
