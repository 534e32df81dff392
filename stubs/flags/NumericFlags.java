// Stand-in: the analytics library's numeric flag holder (its default value).
package flags;

public final class NumericFlags {
    public static final NumericFlags INSTANCE = new NumericFlags();

    public NumericFlags get() {
        return this;
    }

    public long value() {
        return 0L;
    }
}
