// Stand-in: the string helper that appends several parts in order.
package g1;

public final class QueryAppender {
    public static void appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
    }
}
