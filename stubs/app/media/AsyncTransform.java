// Stand-in: the ad library's asynchronous function (Guava's AsyncFunction).
package app.media;

public interface AsyncTransform {
    FutureResult apply(Object input) throws Exception;
}
