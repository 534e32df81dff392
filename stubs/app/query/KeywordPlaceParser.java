// Stand-in: the ad library's query builder (not the app's keyword place parser).
package app.query;

import app.media.FluentResult;
import app.media.FutureResult;

public final class KeywordPlaceParser {
    public Object configModule;
    public QueryInfo queryInfoModule;

    public Query build() {
        return new Query(queryInfoModule);
    }

    public static final class Query {
        public final QueryInfo info;

        Query(QueryInfo info) {
            this.info = info;
        }

        /** The query signal of the ad unit. */
        public FutureResult query() {
            return FluentResult.immediate("query:" + info.adUnitId);
        }
    }
}
