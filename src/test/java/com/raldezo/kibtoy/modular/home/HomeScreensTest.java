/*
 * Robolectric tests for the home screen, run on ApiFixture. They check the tab switching between
 * fragments, and that picking a product downloads its script file and opens the product's menu.
 * They also cover activation: with user status 0, choosing a type goes through a dialog and a QR
 * scan. A bad code only toasts, while a known code stores status 1, after which the same type
 * opens the product list directly. The tap helpers wait until a list row is bound before clicking
 * it, because the lists fill asynchronously.
 */
package com.raldezo.kibtoy.modular.home;

import static com.raldezo.kibtoy.Waits.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.kibtoy.ApiFixture;
import com.raldezo.kibtoy.Toasts;
import com.raldezo.kibtoy.base.BaseApplication;
import com.raldezo.kibtoy.modular.control.Control5_0Activity;
import com.raldezo.kibtoy.modular.detail.SelectionFunctionActivity;
import com.raldezo.kibtoy.modular.help.HelpActivity;
import com.raldezo.zhengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.data.CommonUtils;
import app.data.LocalDataStore;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends ApiFixture {

    /**
     * Waits until the adapter is set and the row is bound, then clicks it and drains the main
     * looper.
     */
    static void tap(RecyclerView list, int position) {
        idleUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of the list with that id which is on show now. */
    static void tap(Activity activity, int listId, int position) {
        // Looks the list up again on every poll, because it may belong to a fragment that has not
        // been shown yet.
        idleUntil(() -> {
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.findViewHolderForAdapterPosition(position) != null;
        });
        tap((RecyclerView) activity.findViewById(listId), position);
    }

    /**
     * Changes the status on the application's user model; 0 makes the type tab ask for activation.
     */
    private static void setStatus(int status) {
        BaseApplication.getInstance().getUserModel().setStatus(status);
    }

    @Test
    public void theTabsShowTheirFragmentsAndHelpOpens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home fragment fills the main frame at start; the type and setting tabs then show
        // their own fragments.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof HomeFragment);
        home.findViewById(R.id.iv_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.iv_type).isSelected());
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SeriesFragment && f.isVisible()));
        home.findViewById(R.id.iv_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SettingFragment));
        // back on the home tab, its list alone fills the frame
        home.findViewById(R.id.iv_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only HomeFragment may remain attached to the main frame, not the other tabs' fragments.
        assertEquals(java.util.List.of(HomeFragment.class), home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_main).map(Object::getClass).collect(java.util.stream.Collectors.toList()));
        home.findViewById(R.id.iv_scan).performClick();
        assertEquals(HelpActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void choosingAProductDownloadsItsScriptAndOpensItsMenu() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView products = home.findViewById(R.id.recyclerView);
        // Waits until the product list has loaded its three items before tapping the first.
        idleUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
        tap(products, 0);
        Intent menu = next(home);
        assertEquals(SelectionFunctionActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("1", ((ProductSeriesModel) menu.getSerializableExtra("ProductListModel")).getSid());
        // Opening product 0 must leave a non-empty offroader.bin in the app's "script" directory.
        File script = new File(CommonUtils.getOrCreateDir(home, "script"), "offroader.bin");
        assertTrue(script.length() > 0);
    }

    @Test
    public void typesNeedAnActivatedUserWhichAProductCodeActivates() {
        setStatus(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With an inactive user, a type tap brings up a dialog; its positive button opens
        // ScanFragment.
        tap(home, R.id.seriesList, 1);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ScanFragment scan = (ScanFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScanFragment).findFirst().get();

        // An unknown code only shows a toast naming it, and the status stays as it was.
        scan.onScanQRCodeSuccess("NOT-A-CODE");
        idleUntil(() -> "unknown product code: NOT-A-CODE".equals(Toasts.latest()));
        // A known code activates the user; the stored user model reaching status 1 is awaited.
        scan.onScanQRCodeSuccess("KT-2001");
        idleUntil(() -> LocalDataStore.loadUserModel().getStatus() == 1);

        // This image opens Control5_0Activity.
        home.findViewById(R.id.imageView3).performClick();
        assertEquals(Control5_0Activity.class.getName(), next(home).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Now active, the same type opens ProductListActivity directly, and that list holds one
        // product.
        tap(home, R.id.seriesList, 1);
        Intent list = next(home);
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class, list).setup().get();
        RecyclerView items = products.findViewById(R.id.recyclerView);
        idleUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
    }
}
