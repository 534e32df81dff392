// Stand-in: the performance library's logger (the same as logging.Logger).
package n8;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 d() {
        return INSTANCE;
    }
}
