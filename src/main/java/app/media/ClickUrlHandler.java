/*
 * Handles a click message from an ad web view by recording the click, then opening the message's
 * URL and reporting the outcome on the pool executor.
 */
package app.media;

import java.util.Map;

import app.consent.FutureOps;

public final class ClickUrlHandler implements GmsgHandler {
    public final ClickTracker owner;

    public ClickUrlHandler(ClickTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void handleClick(Object o, Map map) {
        ClickTracker parent = this.owner;
        AdWebView adView = (AdWebView) o;
        // Tracking happens before the URL check, so a message without a URL is still counted as a
        // click.
        ClickUtils.trackClick(map, parent);
        String url = (String) map.get("");
        if (url == null) {
            AdsLog.warn("URL missing from click GMSG.");
            return;
        }
        FutureOps.addCallback(ClickUtils.openUrl(adView, url), new UrlCallback(adView, 0), AdExecutors.poolExecutor);
    }
}
