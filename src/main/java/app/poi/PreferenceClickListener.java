package app.poi;

import androidx.preference.Preference;

import app.billing.BillingManager;

import de.alratia.osmlocator.base.fragments.SettingsFragment;

/**
 * Starts a purchase from the settings screen's activity when the preference is clicked.
 */
public final class PreferenceClickListener implements Preference.e_2 {
    public final SettingsFragment fragment;

    public PreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Preference preference) {
        BillingManager.getInstance().launchBillingFlow(fragment.getActivity());
    }
}
