/*
 * Shows a street-level image near the place passed in the "poi" argument bundle. onViewCreated
 * prepares a WebView with JavaScript and DOM storage enabled, then starts a background task. The
 * task finds the map tile for the place's location, downloads that tile from the API base URL with
 * an access token, and asks NearestImageFinder for the nearest image id. Back on the main thread
 * the progress bar is hidden. Then either a raw HTML viewer template with the id and token filled
 * in is loaded, or an empty view is shown. Contribute is offered both as a button and as an
 * options menu item.
 */
package app.poi;

import app.consent.IntentUtils;
import app.consent.NearestImageFinder;
import app.consent.TileUtils;
import app.places.Place;
import app.logging.ErrorLogger;
import tiles.Tile;
import util.ResourceUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import de.alratia.bakerylocator.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MapillaryFragment extends Fragment {

    public static final int DEFAULT_ID;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required for onCreateOptionsMenu to be called, so the contribute item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {

        // Same action the contribute button runs through ContributeClickListener.
        if (menuItem.getItemId() == R.id.contribute) {
            IntentUtils.openContribute(requireContext());
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * This callback is called after onCreateView(LayoutInflater, ViewGroup,
     * Bundle) and before onViewStateRestored( Bundle).
     *
     * @param view The View returned by onCreateView(LayoutInflater, ViewGroup,
     * Bundle).
     * @param savedInstanceState If non-null, this fragment is being re-created
     * from a previous saved state as given here.
     */
    @SuppressLint({"SetJavaScriptEnabled", "StaticFieldLeak"})
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        final WebView webView = view.findViewById(R.id.mapillaryWebView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        final Button contributeButton = view.findViewById(R.id.mapillaryContributeButton);
        contributeButton.setOnClickListener(new ContributeClickListener(this));

        // requireArguments throws if the fragment has no arguments. The place is parsed once here
        // and captured by the task.
        final Bundle bundle = this.requireArguments().getBundle("poi");
        final Place place = Place.fromBundle(bundle);
        new AsyncTask<Void, Void, String>() {

            // Taken on the main thread in onPreExecute, before the background work reads it.
            private Context context;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                context = MapillaryFragment.this.getContext();
            }

            @Override
            protected String doInBackground(Void... arg0) {
                HttpURLConnection urlConnection = null;
                try {
                    String imageID;
                    Tile tile = TileUtils.tileFor(place.fix.location);
                    // The request path is built from the tile as zoom/x/y, and the same three
                    // values go to the finder as a triple.
                    URL url = new URL(context.getString(R.string.mapillary_api_base_url) + tile.zoom + "/" + tile.x + "/" + tile.y + "?access_token=" + context.getString(R.string.mapillary_api_access_token));
                    // Wrapping the connection with Firebase Performance makes the request
                    // measured.
                    urlConnection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    imageID = new NearestImageFinder().findNearestImageId(in, new kotlin.Triple<>(tile.zoom, tile.x, tile.y), place);
                    return imageID;

                } catch (IOException e) {
                    // Only IOException is caught. Its text is logged, plus the connection's error
                    // stream if a connection exists, and an empty id is returned, which
                    // onPostExecute treats as no image found.
                    ErrorLogger logger = ErrorLogger.getInstance();
                    logger.log(e.toString());
                    if (null != urlConnection) {
                        ErrorLogger.getInstance().logStream(urlConnection.getErrorStream());
                    }
                    return "";
                } finally {
                    // Disconnects on success and on failure alike.
                    if(urlConnection != null)
                        urlConnection.disconnect();
                }
            }

            @Override
            protected void onPostExecute(String imageID) {
                super.onPostExecute(imageID);

                // The progress bar is hidden in both outcomes.
                view.findViewById(R.id.mapillaryProgressBar).setVisibility(View.GONE);
                if (!imageID.isEmpty()) {
                    // The literal placeholders $imageID$ and $accessToken$ in the raw template are
                    // replaced with the found id and the configured token.
                    String html = ResourceUtil
                            .readRawText(context, R.raw.mapillary_viewer)
                            .replace("$imageID$", imageID)
                            .replace("$accessToken$", context.getString(R.string.mapillary_api_access_token));
                    webView.loadData(html, "text/html", "UTF-8");
                    webView.setVisibility(View.VISIBLE);
                }
                else {
                    view.findViewById(R.id.mapillaryEmptyView).setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * Inflates the Mapillary layout.
     */
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_mapillary, container, false);
    }

    /**
     * This hook is called the first time that this activity's options menu is displayed.
     *
     * @param menu The options menu in which you place your items.
     * @param menuInflater The menu inflater
     */
    @Override
    public final void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_fragment_mapillary, menu);
    }

    static {
        DEFAULT_ID = 0;
    }
}
