// Stand-in: the protobuf-lite message builder that the memory gauge fills.
package proto;

public class ProtoBuilder {
    public static class Builder {
        public Object instance;
        private final java.util.function.Supplier<Object> copy;

        public Builder(Object instance, java.util.function.Supplier<Object> copy) {
            this.instance = instance;
            this.copy = copy;
        }

        /** Gives the builder its own copy of the message before a field is set. */
        public void copyOnWrite() {
            instance = copy.get();
        }

        public Object build() {
            return instance;
        }
    }
}
