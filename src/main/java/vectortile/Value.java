package vectortile;

/**
 * A tag value of a vector tile feature, by the type it was stored as.
 */
public abstract class Value {
    /**
     * The constructor is private, so only the three nested classes can extend Value.
     */
    private Value() {
    }

    public static final class DoubleValue extends Value {
        public final double value;

        public DoubleValue(double value) {
            this.value = value;
        }
    }

    public static final class IntValue extends Value {
        /**
         * This is a long because vector tile integer values may be 64-bit.
         */
        public final long value;

        public IntValue(long value) {
            this.value = value;
        }
    }

    public static final class StringValue extends Value {
        public final String value;

        public StringValue(String value) {
            this.value = value;
        }
    }
}
