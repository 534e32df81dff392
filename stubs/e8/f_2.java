// Stand-in: Firebase's installations API (only its type is used).
package e8;

public interface f_2 {
}
