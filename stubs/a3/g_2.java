// Stand-in: the performance library's configuration flag base (the keys a flag is read under).
package a3;

public class g_2 {
    /** The remote config key. */
    public String s() {
        return null;
    }

    /** The manifest metadata key. */
    public String m() {
        return null;
    }

    /** The device cache key. */
    public String n() {
        return null;
    }
}
