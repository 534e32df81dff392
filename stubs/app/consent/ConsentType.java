// Stand-in: the analytics library's consent types, as ConsentSettings reads them.
package app.consent;

public enum ConsentType {
    AD_STORAGE("ad_storage"),
    ANALYTICS_STORAGE("analytics_storage");

    public static final ConsentType[] ORDERED = { AD_STORAGE, ANALYTICS_STORAGE };

    public final String storageKey;

    ConsentType(String storageKey) {
        this.storageKey = storageKey;
    }
}
