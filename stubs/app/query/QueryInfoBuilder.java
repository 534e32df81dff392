// Stand-in: the ad library's query info builder.
package app.query;

public final class QueryInfoBuilder {
    public String adUnitId;
}
