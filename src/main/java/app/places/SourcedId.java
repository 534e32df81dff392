/*
 * Identifies an item by index plus location source, with value equality so it can serve as a hash
 * key.
 */
package app.places;

final public class SourcedId {

    public static final int SERIAL_VERSION = 0;
    public int index;
    public LocationSource source;

    public SourcedId(int index, LocationSource source) {
        this.index = index;
        this.source = source;
    }
    public SourcedId(SourcedId other) {
        this.index = other.index;
        this.source = other.source;
    }
    //-----------------------------------------------------------------------------------------
    @Override public boolean equals(Object object) {
        if (!(object instanceof SourcedId)) {
            return false;
        }
        SourcedId otherKey = (SourcedId)object;
        // Sources compare by reference, which is exact for enum constants; a null source equals
        // only another null source.
        return (source == otherKey.source) && (index == otherKey.index);
    }
    //-----------------------------------------------------------------------------------------
    @Override public int hashCode() {
        // Consistent with equals, since equal index and source give equal hashes; a null source
        // contributes 0.
        return 31 * index + (source == null ? 0 : source.hashCode());
    }
    //-----------------------------------------------------------------------------------------
}
