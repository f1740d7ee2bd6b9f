/*
 * Drives the app's entry screens under Robolectric: the splash with its permission request,
 * consent dialog and device binding, the home pager, the settings screen's language switch, and
 * the product menu that routes each mode to its screen. Each test builds an activity, clicks its
 * views, runs the main looper and checks the next started intent by its target class name through
 * screen. The first test depends on stored state: it clears the saved user first, and its second
 * start relies on the policy flag the first start set.
 */
package com.raldezo.kibtoy.modular.home;

import static com.raldezo.kibtoy.Waits.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.raldezo.kibtoy.ApiFixture;
import com.raldezo.kibtoy.StartActivity;
import com.raldezo.kibtoy.Toasts;
import com.raldezo.kibtoy.modular.control.Control5_0Activity;
import com.raldezo.kibtoy.modular.control.ControlActivity;
import com.raldezo.kibtoy.modular.detail.SelectionFunctionActivity;
import com.raldezo.kibtoy.modular.drive.DriveTwo_5Activity;
import com.raldezo.kibtoy.modular.help.HelpActivity;
import com.raldezo.kibtoy.modular.help.PriActivity;
import com.raldezo.kibtoy.modular.program.ProgramListActivity;
import com.raldezo.zhengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.data.CommonUtils;
import app.data.LocalDataStore;
import app.locale.BleConstants;
import screen.adapt.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends ApiFixture {
    /**
     * The two permissions the splash asks for; the first test denies both before the first start
     * and grants both before the second, and the same array feeds the permission result it
     * delivers.
     */
    private static final String[] START = {"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NETWORK_STATE"};

    /**
     * Reduces an intent to its explicit target's class name so tests compare screens by name; the
     * intent must have a component set.
     */
    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstStartAsksConsentThenBindsAndLaterStartsGoStraightOn() {
        // Clearing the stored user info and the in-memory user makes this start look like a first
        // run, so the consent dialog and the binding must both happen.
        PrefsHelper.getInstance().put("userinfo", "");
        com.raldezo.kibtoy.base.BaseApplication.getInstance().setUser(null);
        shadowOf(app).denyPermissions(START);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Answering through the permission fragment replaces the system dialog; both results are
        // denied, matching the permission state set on the application just before.
        Fragment asking = splash.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        asking.onRequestPermissionsResult(42, START, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The toast is posted to the main looper, so the looper must run before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(splash.getString(R.string.mxgnwf), Toasts.latest());

        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = consent.findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The consent text carries exactly two clickable spans, and the first must open the
        // privacy screen.
        assertEquals(2, links.length);
        links[0].onClick(text);
        assertEquals(PriActivity.class.getName(), screen(next(splash)));

        consent.findViewById(R.id.iv_yes).performClick();
        // Accepting stores the policy flag, which the second start below relies on to skip the
        // dialog.
        assertTrue(PrefsHelper.getInstance().getBoolean("policy", false));
        idleUntil(() -> LocalDataStore.isLoggedIn());
        // Binding must leave the user with the eid the fake server issued for this device's id,
        // looked up through the same id helper.
        assertEquals(ApiFixture.server.eids.get(CommonUtils.getOrCreateId()), LocalDataStore.getUserEid());
        // Advancing the looper clock by two seconds lets the delayed move to the home screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), screen(next(splash)));

        // Clearing the recorded dialog makes the null check below refer to this second start only.
        ShadowDialog.reset();
        shadowOf(app).grantPermissions(START);
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Each poll takes one started intent off the queue, so earlier intents are skipped until
        // the home screen appears; the null checks keep an empty queue or an implicit intent from
        // failing the comparison.
        idleUntil(() -> {
            Intent started = shadowOf(again).getNextStartedActivity();
            return started != null && started.getComponent() != null && MainActivity.class.getName().equals(screen(started));
        });
        assertEquals(null, ShadowDialog.getLatestDialog());

        // a splash left before the binding answers opens nothing
        org.robolectric.android.controller.ActivityController<StartActivity> left = Robolectric.buildActivity(StartActivity.class).create();
        left.destroy();
        try {
            // A real pause gives work off the main thread time to post back, and then three
            // seconds of looper time run anything it posted or delayed.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void theSeriesPagerShowsThreeAPageAndOpensTheProductMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The adapter is set asynchronously, so the test waits for it before counting the two
        // pages.
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        idleUntil(() -> main.findViewById(R.id.item1) != null);
        main.findViewById(R.id.item1).performClick();
        Intent menu = next(main);
        assertEquals(SelectionFunctionActivity.class.getName(), screen(menu));
        // Clicking the first item must pass that series as a serializable extra whose sid is "1".
        assertEquals("1", ((ProductSeriesModel) menu.getSerializableExtra("ProductListModel")).getSid());

        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_set).performClick();
        assertEquals(InformationActivity.class.getName(), screen(next(main)));
    }

    @Test
    public void settingsSwitchTheLanguageAndShowTheVersion() {
        InformationActivity settings = Robolectric.buildActivity(InformationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The version line is the format string filled with "1.0.0", so this fails if either the
        // format or the version name changes.
        assertEquals(settings.getString(R.string.banben, "1.0.0"), ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.tv_chinese).performClick();
        assertEquals("zh", LocalDataStore.getSavedLanguage());
        // Choosing Chinese saves "zh" and sets the shared language code to 1 (English sets it to 2
        // below); the screen then starts a new instance of itself and finishes the old one.
        assertEquals(1, BleConstants.language);
        assertEquals(InformationActivity.class.getName(), screen(next(settings)));
        assertTrue(settings.isFinishing());

        // A fresh instance checks that the saved choice is read back: the Chinese option shows its
        // label and is selected.
        InformationActivity chinese = Robolectric.buildActivity(InformationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中文", ((TextView) chinese.findViewById(R.id.tv_chinese)).getText().toString());
        assertTrue(chinese.findViewById(R.id.tv_chinese).isSelected());
        chinese.findViewById(R.id.tv_english).performClick();
        assertEquals(2, BleConstants.language);
        shadowOf(Looper.getMainLooper()).idle();

        InformationActivity english = Robolectric.buildActivity(InformationActivity.class).setup().get();
        english.findViewById(R.id.iv_back).performClick();
        assertEquals(MainActivity.class.getName(), screen(next(english)));
    }

    @Test
    public void theProductMenuOpensEachModeWithItsSeries() {
        ProductSeriesModel three = new ProductSeriesModel();
        three.sid = "3";
        SelectionFunctionActivity menu = Robolectric.buildActivity(SelectionFunctionActivity.class,
                new Intent(app, SelectionFunctionActivity.class).putExtra("ProductListModel", three)).setup().get();
        // Buttons and expected screens are paired by index, so both arrays must keep the same
        // length and order.
        int[] buttons = {R.id.iv_remote, R.id.iv_programming, R.id.iv_explain};
        String[] screens = {ControlActivity.class.getName(), ProgramListActivity.class.getName(), HelpActivity.class.getName()};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], screen(next(menu)));
            // Idling after each click lets that click's work finish before the next button is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Vibration is granted before the drive button is clicked, and the drive screen must
        // receive the series extra.
        shadowOf(app).grantPermissions("android.permission.VIBRATE");
        menu.findViewById(R.id.iv_gory).performClick();
        Intent drive = next(menu);
        assertEquals(DriveTwo_5Activity.class.getName(), screen(drive));
        assertNotNull(drive.getSerializableExtra("ProductListModel"));

        ProductSeriesModel one = new ProductSeriesModel();
        one.sid = "1";
        SelectionFunctionActivity other = Robolectric.buildActivity(SelectionFunctionActivity.class,
                new Intent(app, SelectionFunctionActivity.class).putExtra("ProductListModel", one)).setup().get();
        // The remote button's target depends on the series: sid "3" opened ControlActivity above,
        // while sid "1" opens Control5_0Activity.
        other.findViewById(R.id.iv_remote).performClick();
        assertEquals(Control5_0Activity.class.getName(), screen(next(other)));
    }
}
