// Stand-in: the performance library's CPU reading message (only its type is used).
package readings;

public class MemoryUnit {
}
