package app.listeners;

import com.google.android.material.navigation.NavigationView;

import de.alratia.osmlocator.base.activities.AppMainActivity;

/**
 * Navigation item listener that holds the main activity and its navigation view.
 */
public final class NavigationItemListener
        implements NavigationView.a_2 {

    public final AppMainActivity activity;

    public final NavigationView navigationView;

    public NavigationItemListener(final AppMainActivity activity,
            final NavigationView navigationView) {
        this.activity = activity;
        this.navigationView = navigationView;
    }

}
