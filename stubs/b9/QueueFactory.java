// Stand-in: the library's queue factory.
package b9;

public interface QueueFactory {
    Object createQueue();
}
