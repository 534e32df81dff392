/*
 * Three bridge kinds, each carrying the lowercase string that toString returns instead of the
 * constant name.
 */
package app.media;

public enum BridgeType {
    NATIVE("native"),
    JAVASCRIPT("javascript"),
    NONE("none");

    public final String value;

    BridgeType(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return value;
    }
}
