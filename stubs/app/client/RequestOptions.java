// Stand-in: the ad library's request options.
package app.client;

public class RequestOptions {
}
