package app.poi;

import androidx.preference.Preference;

import de.alratia.osmlocator.base.fragments.SettingsFragment;

import consent.DatabaseManager;
import app.product.ProductId;

/**
 * Opens the database manager for the default product from the settings screen's activity when
 * clicked.
 */
public final class SettingsActionClickListener implements Preference.e_2 {
    public final SettingsFragment fragment;

    public SettingsActionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Preference preference) {
        DatabaseManager.getInstance().launch(fragment.getActivity(), ProductId.DEFAULT);
    }
}
