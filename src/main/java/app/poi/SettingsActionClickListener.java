/*
 * On a preference click, calls DatabaseManager's launch with the settings fragment's activity and
 * ProductId.DEFAULT, then returns true to consume the click.
 */
package app.poi;

import androidx.preference.Preference;

import de.alratia.osmlocator.base.fragments.SettingsFragment;

import consent.DatabaseManager;
import app.product.ProductId;

/**
 * Reopens the consent form from the settings screen's activity when
 * clicked.
 */
public final class SettingsActionClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public SettingsActionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The activity is fetched from the fragment at click time rather than stored, so the call
        // uses its current host.
        DatabaseManager.getInstance().launch(fragment.getActivity(), ProductId.DEFAULT);
        return true;
    }
}
