/*
 * Builds the settings screen from XML and wires click and change listeners to its entries. It then
 * removes entries and categories that do not apply to the build flavor, the package name, the
 * presence of a POI database or a consent connection. Pro-only entries are kept in step with the
 * billing feature level by `updateProFeatureState`. That method runs at creation, on each resume
 * and on each feature-level change. The fragment is registered as a billing listener between
 * `onStart` and `onStop`, so changes arriving while it is stopped are picked up by the refresh in
 * `onResume`.
 */
package de.alratia.osmlocator.base.fragments;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import app.places.ChangeKind;

import app.billing.BillingManager;
import app.billing.FeatureLevelListener;

import app.poi.ChangeLogDialogFragment;
import app.poi.PreferenceChangeListener;
import app.poi.PreferenceClickListener;
import app.poi.SettingsActionClickListener;

import de.alratia.bakerylocator.R;
import de.alratia.osmlocator.base.preferences.ChangeLogPreference;

import consent.DatabaseManager;

import app.util.BuildFlavor;
import app.ui.DialogUtils;
import util.VersionUtils;

import theme.ThemeChangeListener;

public class SettingsFragment
        extends PreferenceFragmentCompat
        implements FeatureLevelListener {
    /**
     * Request code handed to `setTargetFragment` when the change log dialog is shown.
     */
    static final public int DIALOG_REQUEST_CODE = 0;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);


        // Joins the pro feature texts with a non-breaking space, a bullet and a non-breaking
        // space. The last item is appended only when the places keyword types default string is
        // not empty.
        this.findPreference(getString(R.string.unlock_pro_features_key)).setSummary(
                getString(R.string.pro_info_6) + "\u00a0\u2022\u00a0" +
                        getString(R.string.pro_info_2) + "\u00a0\u2022\u00a0" +
                        getString(R.string.pro_info_3) +
                        (!getString(R.string.places_keyword_types_default).isEmpty() ? "\u00a0\u2022\u00a0" + getString(R.string.pro_info_5) : "")
        );

        this.findPreference(getString(R.string.unlock_pro_features_key)).setOnPreferenceClickListener(new PreferenceClickListener(this));
        this.findPreference(getString(R.string.app_version_key)).setSummary(VersionUtils.getVersionText(this.requireContext()));
        this.findPreference(getString(R.string.max_count_key)).setOnPreferenceChangeListener(PreferenceChangeListener.INSTANCE);
        this.findPreference(getString(R.string.theme_key)).setOnPreferenceChangeListener(
                new ThemeChangeListener(this));
        this.findPreference(getString(R.string.consent_key)).setOnPreferenceClickListener(new SettingsActionClickListener(this));


        // The Wikipedia license entry stays only in the free flavor.
        if (!BuildFlavor.isFreeFlavor(this.requireContext()))
            ((PreferenceCategory) getPreferenceScreen().findPreference(
                    getString(R.string.cat_licenses_key))).removePreference(this.findPreference(getString(R.string.wikipedia_license_key)));

        // The Tankerkoenig license entry stays only when the package name contains "fuellocator".
        if (!this.requireContext().getPackageName().contains("fuellocator"))
            ((PreferenceCategory) getPreferenceScreen().findPreference(
                    getString(R.string.cat_licenses_key))).removePreference(this.findPreference(getString(R.string.tankerkoenig_license_key)));


        // The OSM license entry is removed for flavors with a POI database and for the free
        // flavor.
        if (BuildFlavor.hasPoiDatabase(this.requireContext()) || BuildFlavor.isFreeFlavor(this.requireContext()))
            ((PreferenceCategory) getPreferenceScreen().findPreference(
                    getString(R.string.cat_licenses_key))).removePreference(this.findPreference(getString(R.string.osm_license_key)));
        // This check must follow the removals above, because `findPreference` returns null for
        // removed entries. When all three licenses are gone, the empty licenses category is
        // removed as well.
        if (this.findPreference(getString(R.string.tankerkoenig_license_key)) == null
                && this.findPreference(getString(R.string.osm_license_key)) == null
                && this.findPreference(getString(R.string.wikipedia_license_key)) == null)
            getPreferenceScreen().removePreference(this.findPreference(getString(R.string.cat_licenses_key)));

        // The database category is shown only for flavors with a POI database.
        if (!BuildFlavor.hasPoiDatabase(this.requireContext()))
            getPreferenceScreen().removePreference(this.findPreference(getString(R.string.cat_database_key)));
        // Without a consent form the consent entry is dropped from the about category.
        if (DatabaseManager.getInstance().connection == null)
            ((PreferenceCategory) getPreferenceScreen().findPreference(
                    getString(R.string.cat_about_key))).removePreference(this.findPreference(getString(R.string.consent_key)));

        // Sets the initial pro state right after the screen is built.
        updateProFeatureState();
    }

    /**
     * <p>
     * Shows the unlock entry only at feature level 1.
     * </p>
     * <p>
     * At feature level 2 the pro-only settings are enabled; otherwise the general
     * category is marked as "pro only".
     * </p>
     */
    public final void updateProFeatureState() {
        Preference buyProfile = this.findPreference(getString(R.string.unlock_pro_features_key));
        // Only level 1 shows the unlock entry, and only level 2 enables the three settings below.
        // Any other level hides the entry and disables them.
        final boolean itemEnabled = (BillingManager.getInstance().getFeatureLevel() == 1);
        buyProfile.setVisible(itemEnabled);
        this.findPreference(getString(R.string.max_count_key)).setEnabled(BillingManager.getInstance().getFeatureLevel() == 2);
        this.findPreference(getString(R.string.show_accuracy_key)).setEnabled(BillingManager.getInstance().getFeatureLevel() == 2);
        this.findPreference(getString(R.string.unit_of_length_key)).setEnabled(BillingManager.getInstance().getFeatureLevel() == 2);

        String cat_general = getString(R.string.cat_general_title);
        // Below level 2 the general category title gets a space and the pro-only text in
        // parentheses appended.
        if (BillingManager.getInstance().getFeatureLevel() != 2)
            cat_general += " (" + getString(R.string.pro_only) + ")";

        Preference p1 = this.findPreference(getString(R.string.cat_general_key));
        p1.setTitle(cat_general);
    }

    /**
     * Shows the change log in its own dialog.
     *
     * @param preference The {@link Preference} for which a dialog must be shown.
     */
    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        if ((preference instanceof ChangeLogPreference)) {
            ChangeLogDialogFragment fragment = new ChangeLogDialogFragment();
            Bundle args = new Bundle(1);
            // The preference key travels in the arguments so the dialog knows which preference it
            // belongs to.
            args.putString("key", preference.getKey());
            fragment.setArguments(args);
            fragment.setTargetFragment(this, DIALOG_REQUEST_CODE);
            // This tag is the one the androidx preference fragment uses for its own preference
            // dialogs.
            fragment.show(getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
        } else
            super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public final void onFeatureLevelChanged(ChangeKind change) {
        // The thank-you message appears only after a purchase. Other change kinds just refresh the
        // entries.
        if (change == ChangeKind.eChangeAfterPurchase) {
            DialogUtils.showMessage(this.getActivity(), R.string.thanks, R.string.thank_you_for_purchasing_pro);
        }
        updateProFeatureState();
    }


    @Override
    public final void onResume() {
        super.onResume();
        this.updateProFeatureState();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with the removal in `onStop`, so the fragment receives level changes only while
        // started.
        BillingManager.getInstance().listeners.add(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        BillingManager.getInstance().listeners.remove(this);
    }
}
