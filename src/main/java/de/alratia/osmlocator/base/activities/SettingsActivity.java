/*
 * Shows a SettingsFragment as the whole content of an AppCompat activity.
 */
package de.alratia.osmlocator.base.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.alratia.osmlocator.base.fragments.SettingsFragment;

/** Hosts the settings screen, opened from the drawer. */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment; after recreation the fragment manager restores it,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
