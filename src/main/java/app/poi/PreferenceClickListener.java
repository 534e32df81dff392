/*
 * On a preference click, starts the billing flow from the settings fragment's activity, then
 * returns true so the click counts as handled.
 */
package app.poi;

import androidx.preference.Preference;

import app.billing.BillingManager;

import de.alratia.osmlocator.base.fragments.SettingsFragment;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public PreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        BillingManager.getInstance().launchBillingFlow(fragment.getActivity());
        return true;
    }
}
