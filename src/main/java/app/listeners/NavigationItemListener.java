/*
 * Handles drawer menu selections on the main activity. Two items switch the DataModel location
 * source, one starts the purchase flow and one opens settings. For every item, including unknown
 * ids, the drawer is then closed and true is returned. Returning true marks the item as selected.
 */
package app.listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;

import app.billing.BillingManager;
import app.core.DataModel;
import app.places.LocationSource;
import de.alratia.bakerylocator.R;
import de.alratia.osmlocator.base.activities.SettingsActivity;

import de.alratia.osmlocator.base.activities.AppMainActivity;

public final class NavigationItemListener
        implements NavigationView.OnNavigationItemSelectedListener {

    public final AppMainActivity activity;

    public final NavigationView navigationView;

    public NavigationItemListener(final AppMainActivity activity,
            final NavigationView navigationView) {
        this.activity = activity;
        this.navigationView = navigationView;
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.menu_drawer_search_near_location) {
            DataModel.getInstance().setSourceType(LocationSource.eUserLocation);
        } else if (id == R.id.menu_drawer_search_at_address) {
            DataModel.getInstance().setSourceType(LocationSource.eSearchLocation);
            // When searchMenuItem is null, the source type still changes but no search view is
            // expanded.
            if (activity.searchMenuItem != null) {
                activity.searchMenuItem.expandActionView();
            }
        } else if (id == R.id.menu_drawer_pro_info) {
            BillingManager.getInstance().launchBillingFlow(activity);
        } else if (id == R.id.menu_drawer_settings) {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
        }
        // Runs after every branch, including the settings launch, so the start-edge drawer is
        // closed whichever item was chosen.
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
