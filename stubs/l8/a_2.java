// Stand-in: the performance library's config resolver (only its type is used).
package l8;

public class a_2 {
}
