// Stand-in: the library callback that ReportHelper implements.
package media;

public interface ItemCallback {
    void handle(Object item);
}
