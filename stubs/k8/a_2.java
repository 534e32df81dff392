// Stand-in: the performance library's app state monitor, with its cold start callback.
package k8;

public final class a_2 {
    public interface a_3 {
        void a();
    }
}
