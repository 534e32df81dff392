/*
 * Robolectric tests of BillingManager. They feed purchase updates and query results straight into
 * its callbacks, then check the feature level, the stored level, the thank-you dialogs and the ad
 * row. The level starts at 1 and rises to 2 only for a purchased pro_version. Each test first
 * starts the main activity through AppTest.startMain, and idles the main looper after each
 * callback so posted UI work runs before the asserts.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.logging.ErrorLogger;
import de.alratia.bakerylocator.AppTest;
import de.alratia.bakerylocator.R;
import de.alratia.osmlocator.base.activities.AppMainActivity;
import de.alratia.osmlocator.base.activities.SettingsActivity;

import java.util.Collections;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class BillingTest extends AppTest {

    static Purchase purchase(String product, int state) throws JSONException {
        // Builds a Purchase from its JSON form. The tests use state 0 for a completed purchase and
        // state 4 for a pending one.
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token\",\"acknowledged\":false}", "signature");
    }

    static BillingResult result(int code) {
        // Response code 0 is BillingResponseCode.OK, and the 6 used below is ERROR.
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    static String message() {
        // Gives the message of the most recently shown alert dialog as a string.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void purchaseUnlocksLevelTwoAndDropsTheAds() throws Exception {
        AppMainActivity activity = startMain(LAT, LON);
        BillingManager manager = BillingManager.getInstance();
        assertEquals(1, manager.getFeatureLevel());
        // without a Play Store the setup reports its failure first
        assertTrue(idleUntil(() -> String.join("\n", ErrorLogger.getInstance().lines).contains("onBillingSetupFinished()"), 10000));
        // A settings activity is created as well, so the purchase also reaches a second screen.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        manager.onPurchasesUpdated(result(0), Collections.singletonList(purchase("pro_version", 0)));
        shadowOf(Looper.getMainLooper()).idle();
        // One purchased pro_version raises the level from 1 to 2.
        assertEquals(2, manager.getFeatureLevel());
        // the main screen and the settings both thank the user
        int thanks = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof android.app.AlertDialog && activity.getString(R.string.thank_you_for_purchasing_pro)
                    .equals(String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage())))
                thanks++;
        assertEquals(2, thanks);
        // The stored preference is expected to hold 1 while the level reads 2, one less than the
        // level.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt(activity.getString(R.string.app_feature_level_key), 0));
        assertEquals(activity.getString(R.string.thank_you_for_purchasing_pro), message());
        // At level 2 the whole banner row is hidden, not just the ad view.
        assertEquals(View.GONE, activity.findViewById(R.id.adViewLinearLayout).getVisibility());
    }

    @Test
    public void pendingOrOtherPurchasesAndFailedQueriesKeepTheLevel() throws Exception {
        startMain(LAT, LON);
        BillingManager manager = BillingManager.getInstance();
        // A pending pro_version (state 4) and a purchased unknown product must both leave the
        // level at 1.
        manager.onPurchasesUpdated(result(0), Collections.singletonList(purchase("pro_version", 4)));
        manager.onPurchasesUpdated(result(0), Collections.singletonList(purchase("other", 0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, manager.getFeatureLevel());
        // The level is raised by hand so the effect of a purchase query can be seen.
        manager.setFeatureLevel(2, app.places.ChangeKind.eGenericChange);
        // A failed query (code 6) keeps the current level.
        new PurchaseQueryCallback(manager).onQueryPurchasesResponse(result(6), Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, manager.getFeatureLevel());
        // A successful query that lists no purchases drops the level back to 1.
        new PurchaseQueryCallback(manager).onQueryPurchasesResponse(result(0), Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, manager.getFeatureLevel());
    }

    @Test
    public void unlockWithoutProductDetailsShowsTheError() throws Exception {
        AppMainActivity activity = startMain(LAT, LON);
        ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.navView)).getMenu()
                .performIdentifierAction(R.id.menu_drawer_pro_info, 0);
        // Opening the pro entry in the drawer before any product details are loaded shows the
        // purchasing error.
        assertEquals(activity.getString(R.string.error_purchasing_pro), message());
    }
}
