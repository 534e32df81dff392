// Stand-in: the transport factory (only its type is used).
package p3;

public interface g_2 {
}
