// Stand-in: the remote config component (only its type is used).
package x8;

public interface l_2 {
}
