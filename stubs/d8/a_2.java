// Stand-in: Firebase's lazy provider type.
package d8;

public interface a_2<T> {
    T get();
}
