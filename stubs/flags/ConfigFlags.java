// Stand-in: the analytics library's boolean flag holder (off by default).
package flags;

public final class ConfigFlags {
    public static final ConfigFlags INSTANCE = new ConfigFlags();

    public ConfigFlags get() {
        return this;
    }

    public boolean setting() {
        return false;
    }
}
