/*
 * Caches one marker icon per place category label, decoded from the marker drawable with the
 * screen's resources, in a map shared through the static instance. getIcons and RefreshTask lock
 * the same DisplayScale object, so the background clear never overlaps a lookup. The first lookup
 * after a refresh decodes the icon again.
 */
package app.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.util.HashMap;

import app.places.MarkerIcon;
import app.places.Place;
import de.alratia.bakerylocator.R;

/** The place icons for the screen's density, one per category label. */
public final class DisplayScale {

    public static DisplayScale instance;

    public final Context context;
    public final float density;
    public final HashMap<String, MarkerIcon> icons = new HashMap<>();

    public DisplayScale(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public static DisplayScale getInstance() {
        return instance;
    }

    /**
     * Synchronized because a HashMap is not safe for concurrent use; places with the same label
     * get the same icon object.
     */
    public synchronized MarkerIcon getIcons(Place place) {
        MarkerIcon icon = icons.get(place.placeSource.label);
        if (icon == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker);
            icon = new MarkerIcon(new BitmapDrawable(context.getResources(), bitmap), bitmap);
            icons.put(place.placeSource.label, icon);
        }
        return icon;
    }

    /** Drops the cached icons, so they are made again for the current resources. */
    public final class RefreshTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            synchronized (DisplayScale.this) {
                icons.clear();
            }
            return null;
        }
    }
}
