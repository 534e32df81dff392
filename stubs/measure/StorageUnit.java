// Stand-in: the performance library's storage units.
package measure;

public enum StorageUnit {
    BYTES;

    /** Bytes to kilobytes. */
    public long convert(long bytes) {
        return bytes / 1024L;
    }
}
