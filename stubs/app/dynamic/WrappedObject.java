// Stand-in: Play services' wrapped object (IObjectWrapper; only its type is used).
package app.dynamic;

public interface WrappedObject {
}
