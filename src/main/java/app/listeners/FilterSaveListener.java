/*
 * Dialog button listener that saves the filter checkbox states to the default shared preferences
 * and then asks the DataModel to refresh its loaders.
 */
package app.listeners;

import app.core.DataModel;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.alratia.bakerylocator.R;
import de.alratia.osmlocator.base.activities.AppMainActivity;

public final class FilterSaveListener implements DialogInterface.OnClickListener {

    public final AppMainActivity activity;

    /**
     * Written out as given; its length decides how many state entries are stored.
     */
    public final boolean[] filterStates;

    public FilterSaveListener(final AppMainActivity activity, final boolean[] filterStates) {
        this.activity = activity;
        this.filterStates = filterStates;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(activity);
        final SharedPreferences.Editor editor = sharedPref.edit();
        // The count is stored under filter_key + "_size" and each state under filter_key + "_" +
        // index. For example, three states give _size=3 plus _0, _1 and _2. Keys above the new
        // size are not removed, so readers must use the size key to know how many entries count.
        editor.putInt(activity.getResources().getString(R.string.filter_key) + "_size",
                filterStates.length);
        for (int i = 0; i < filterStates.length; i++) {
            editor.putBoolean(activity.getResources().getString(R.string.filter_key) + "_" + i,
                    filterStates[i]);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // The refresh that follows can therefore read the new states in the same process.
        editor.apply();
        DataModel.getInstance().refreshLoaders();
    }

}
