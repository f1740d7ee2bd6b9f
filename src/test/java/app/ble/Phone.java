package app.ble;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldezo.kibtoy.base.BaseApplication;

import org.robolectric.RuntimeEnvironment;

import screen.adapt.PrefsHelper;
import toystub.Toy;

/** The app's Bluetooth side set up afresh for a test, with a fresh toy in range. */
public final class Phone {
    public static Toy fresh() {
        // Bugly's crash handler ends the process on a background thread's uncaught exception; the
        // tests' JVM must outlive a screen's worker thread.
        Thread.setDefaultUncaughtExceptionHandler(null);
        PrefsHelper.getInstance().put("userinfo", "{\"eid\":\"1030\",\"status\":1}");
        BaseApplication.getInstance().setUser(null);
        BluetoothManager.BluetoothManagerHolder.INSTANCE = new BluetoothManager();
        BleSender.getInstance().init(RuntimeEnvironment.getApplication());
        return Toy.inRange = new Toy();
    }

    /** Pairs with the toy as a screen's connect icon does, the toy reporting the given protocol. */
    public static void connect(Toy toy, int protocol) {
        toy.protocol = protocol;
        BleSender.getInstance().sendByMode(4);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
