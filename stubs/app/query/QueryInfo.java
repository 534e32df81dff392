// Stand-in: the ad library's query info.
package app.query;

public final class QueryInfo {
    public final String adUnitId;

    public QueryInfo(QueryInfoBuilder builder) {
        this.adUnitId = builder.adUnitId;
    }
}
