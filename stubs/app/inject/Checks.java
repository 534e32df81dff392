// Stand-in: the dependency injection library's null check.
package app.inject;

public final class Checks {
    public static Object notNull(Object value) {
        if (value == null)
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
