/*
 * Records which provider a place came from, with an id, a label and an extras bundle. It renders
 * them as "provider / id / label".
 */
package app.places;

import android.os.Bundle;

public final class PlaceSource {

    public int provider;
    public String providerId;
    public String label;
    public final Bundle extras;

    public PlaceSource(int provider, String providerId, String label, Bundle extras) {
        this.provider = provider;
        this.providerId = providerId;
        this.label = label;
        this.extras = extras;
    }

    //=================================================================================================
    @Override public String toString() {
        StringBuilder source = new StringBuilder();
        // The provider name is chosen by the ChoiceOptions.ordinal of provider. An ordinal outside
        // 0–4 appends no name, so the text begins with " / ".
        switch (options.ChoiceOptions.ordinal(provider)) {
            case 0:
                source.append("Unknown");
                break;
            case 1:
                source.append("OverpassAPI");
                break;
            case 2:
                source.append("PlacesAPI");
                break;
            case 3:
                source.append("WikipediaAPI");
                break;
            case 4:
                source.append("LocalDB");
                break;
        }
        // An empty id or label prints "-". For example ordinal 0, id "" and label "x" give
        // "Unknown / - / x". Both must be non-null.
        source.append(" / " + (!providerId.isEmpty() ? providerId : "-"));
        source.append(" / " + (!label.isEmpty() ? label : "-"));
        return (source.toString());
    }
    //=================================================================================================
}
