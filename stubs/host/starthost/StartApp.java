/*
 * The host's part of the start command (stubs/start): Robolectric stands for the phone. It starts
 * the API stand-in on the loopback address, points the app at it, launches the manifest's launcher
 * (BaseApplication, then StartActivity) with the toy stand-in in range, lets the main looper run as a
 * phone would, follows each screen the app starts, and after the start and after each tap named in
 * the system property "start.taps" (view id names, comma-separated) writes a PNG of the screen (and
 * of a dialog on show) to target/screens and prints the texts it shows. The phone is held sideways,
 * as the two-stick remotes are, so that their rows of buttons show whole.
 */
package starthost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldezo.kibtoy.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land")
public class StartApp {
    private static final ApiServer server = new ApiServer();
    private static final File screens = new File("target/screens");
    private Activity current;
    private int shot;

    @BeforeClass
    public static void startTheApi() throws IOException {
        System.setProperty("kibtoy.api", server.start());
    }

    @Test
    public void run() throws Exception {
        screens.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.VIBRATE", "android.permission.RECORD_AUDIO");
        current = Robolectric.buildActivity(StartActivity.class).setup().get();
        runFor(4000);
        show("start");
        String taps = System.getProperty("start.taps", "").trim();
        for (String name : taps.isEmpty() ? new String[0] : taps.split("[,\\s]+")) {
            int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null
                    ? dialog.findViewById(id) : current.findViewById(id);
            if (view == null) {
                System.out.println("no view " + name + " on " + current.getClass().getSimpleName());
                continue;
            }
            view.performClick();
            runFor(4000);
            show(name);
        }
        server.stop();
    }

    /** Lets the phone run for a while, opening each screen the app starts. */
    private void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            Thread.sleep(10);
        }
    }

    private void show(String step) throws IOException {
        System.out.println("== " + step + ": " + current.getClass().getSimpleName());
        save(step, current.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(step + "-dialog", dialog.getWindow().getDecorView());
        }
    }

    private void save(String step, View root) throws IOException {
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, step));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file.getPath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
