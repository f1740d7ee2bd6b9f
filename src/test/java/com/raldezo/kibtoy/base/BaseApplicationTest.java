/*
 * Reruns BaseApplication.onCreate after saving a language and a user in prefs. It then checks that
 * the app instance, the language constant, the user and the BLE packet's eid bytes all come from
 * those saved values.
 */
package com.raldezo.kibtoy.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ble.BleSender;
import app.ble.BluetoothManager;
import app.locale.BleConstants;
import screen.adapt.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startsFromTheSavedLanguageAndUser() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        PrefsHelper.getInstance().put("LanguageZw", "zh");
        PrefsHelper.getInstance().put("userinfo", "{\"eid\":\"1030\",\"status\":1}");
        // Clears the cached user so onCreate has to read it from the saved userinfo.
        app.user = null;

        app.onCreate();

        assertSame(app, BaseApplication.getInstance());
        // The saved zh gives language 1.
        assertEquals(1, BleConstants.language);
        assertEquals("1030", app.getUserModel().getEid());
        // 1030 = 4 * 255 + 10: the eid's two bytes go into every frame
        BleSender sender = BleSender.getInstance();
        assertEquals(4, sender.packet.getHiByte());
        assertEquals(10, sender.packet.getLoByte());
        // The sender and the manager share one packet object.
        assertSame(sender.packet, BluetoothManager.getInstance().packet);
    }
}
