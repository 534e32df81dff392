package de.alratia.osmlocator.base.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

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
    static final public int DIALOG_REQUEST_CODE = 0;

    /**
     * Inflates the preference screen, then removes entries and categories that the current flavor,
     * package or database state does not support.
     */
    @Override
    public final void l() {
        final PreferenceManager preferenceManager = s;
        // The preference manager only exists after super.onCreate, so calling this earlier fails
        // fast.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        final PreferenceScreen preferenceScreen = preferenceManager.d(requireContext(), preferenceManager.h);
        final PreferenceManager preferenceManager2 = s;
        final PreferenceScreen preferenceScreen2 = preferenceManager2.h;
        boolean b = false;
        // A new screen replaces the old one, which is detached first; a bind message is posted
        // only if none is already pending.
        if (preferenceScreen != preferenceScreen2) {
            if (preferenceScreen2 != null) {
                preferenceScreen2.y();
            }
            preferenceManager2.h = preferenceScreen;
            b = true;
        }
        if (b) {
            u = true;
            if (v && !x.hasMessages(1)) {
                x.obtainMessage(1).sendToTarget();
            }
        }


        // The pro summary joins feature texts with non-breaking " • " separators; the fifth item
        // appears only when the default keyword types string is not empty.
        this.c(getString(R.string.unlock_pro_features_key)).H(
                getString(R.string.pro_info_6) + "\u00a0\u2022\u00a0" +
                        getString(R.string.pro_info_2) + "\u00a0\u2022\u00a0" +
                        getString(R.string.pro_info_3) +
                        (!getString(R.string.places_keyword_types_default).isEmpty() ? "\u00a0\u2022\u00a0" + getString(R.string.pro_info_5) : "")
        );

        this.c(getString(R.string.unlock_pro_features_key)).w = new PreferenceClickListener(this);
        this.c(getString(R.string.app_version_key)).H(VersionUtils.getVersionText(this.requireContext()));
        this.c(getString(R.string.max_count_key)).v = PreferenceChangeListener.instance;
        this.c(getString(R.string.theme_key)).v =
                new ThemeChangeListener(this);
        this.c(getString(R.string.consent_key)).w = new SettingsActionClickListener(this);


        if (!BuildFlavor.isFreeFlavor(this.requireContext()))
            ((PreferenceCategory) this.s.h.M(
                    getString(R.string.cat_licenses_key))).P(this.c(getString(R.string.wikipedia_license_key)));

        if (!this.requireContext().getPackageName().contains("fuellocator"))
            ((PreferenceCategory) this.s.h.M(
                    getString(R.string.cat_licenses_key))).P(this.c(getString(R.string.tankerkoenig_license_key)));


        if (BuildFlavor.hasPoiDatabase(this.requireContext()) || BuildFlavor.isFreeFlavor(this.requireContext()))
            ((PreferenceCategory) this.s.h.M(
                    getString(R.string.cat_licenses_key))).P(this.c(getString(R.string.osm_license_key)));
        // The licenses category is removed once none of its three license entries remain, so no
        // empty heading is shown.
        if (this.c(getString(R.string.tankerkoenig_license_key)) == null
                && this.c(getString(R.string.osm_license_key)) == null
                && this.c(getString(R.string.wikipedia_license_key)) == null)
            this.s.h.P(this.c(getString(R.string.cat_licenses_key)));

        if (!BuildFlavor.hasPoiDatabase(this.requireContext()))
            this.s.h.P(this.c(getString(R.string.cat_database_key)));
        // Without a database connection the consent entry is dropped from the about category.
        if (DatabaseManager.getInstance().connection == null)
            ((PreferenceCategory) this.s.h.M(
                    getString(R.string.cat_about_key))).P(this.c(getString(R.string.consent_key)));

        // The pro state is applied after the entries have been removed, because removed keys are
        // no longer looked up.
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
        // The visibility of the unlock entry is changed only when it differs, and the adapter is
        // notified so the list updates.
        Preference buyProfile = this.c(getString(R.string.unlock_pro_features_key));
        final boolean itemEnabled = (BillingManager.getInstance().getFeatureLevel() == 1);
        if (buyProfile.N != itemEnabled) {
            buyProfile.N = itemEnabled;
            final Preference.OnPreferenceChangeInternalListener listener = buyProfile.X;
            if (listener != null) {
                ((PreferenceGroupAdapter) listener).e();
            }
        }
        // Level 2 unlocks these three settings; any other level leaves them disabled.
        this.c(getString(R.string.max_count_key)).F(BillingManager.getInstance().getFeatureLevel() == 2);
        this.c(getString(R.string.show_accuracy_key)).F(BillingManager.getInstance().getFeatureLevel() == 2);
        this.c(getString(R.string.unit_of_length_key)).F(BillingManager.getInstance().getFeatureLevel() == 2);

        String cat_general = getString(R.string.cat_general_title);
        if (BillingManager.getInstance().getFeatureLevel() != 2)
            cat_general += " (" + getString(R.string.pro_only) + ")";

        Preference p1 = this.c(getString(R.string.cat_general_key));
        // The title is updated and a change notified only when the text actually differs.
        if (!TextUtils.equals(cat_general, p1.y)) {
            p1.y = cat_general;
            p1.r();
        }
    }

    /**
     * Shows the change log in its own dialog.
     *
     * @param preference The {@link Preference} for which a dialog must be shown.
     */
    @Override
    public final void d(Preference preference) {
        if ((preference instanceof ChangeLogPreference)) {
            ChangeLogDialogFragment fragment = new ChangeLogDialogFragment();
            Bundle args = new Bundle(1);
            args.putString("key", preference.C);
            fragment.setArguments(args);
            fragment.setTargetFragment(this, DIALOG_REQUEST_CODE);
            fragment.o(getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
        } else
            super.d(preference);
    }

    @Override
    public final void onFeatureLevelChanged(ChangeKind change) {
        if (change == ChangeKind.eChangeAfterPurchase) {
            DialogUtils.showMessage(this.getActivity(), R.string.thanks, R.string.thank_you_for_purchasing_pro);
        }
        updateProFeatureState();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // The feature level may have changed while the fragment was hidden.
        this.updateProFeatureState();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered only while started; onStop removes it, so callbacks never reach a stopped
        // fragment.
        BillingManager.getInstance().listeners.add(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        BillingManager.getInstance().listeners.remove(this);
    }
}
