package com.raldezo.kibtoy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;

import apistub.ApiServer;
import app.ble.Phone;
import toystub.Toy;

/**
 * The API stand-in on a port the app is pointed at, with this phone bound as user 1030 and a fresh
 * toy in range; screen tests extend it.
 */
public abstract class ApiFixture {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Toy toy;
    private static int port;
    public static ApiServer server;

    /** Before the app starts, so that it sends its requests to the stand-in. */
    /** The port the app is pointed at. */
    public static int port() {
        return port;
    }

    @BeforeClass
    public static void pointTheApp() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("kibtoy.api", "http://127.0.0.1:" + port);
    }

    /** A fresh stand-in and toy; the app's saved user is the stand-in's 1030. */
    @Before
    public void startApi() throws IOException {
        server = new ApiServer();
        server.eids.put("phone", "1030");
        server.start(port);
        toy = Phone.fresh();
    }

    /** Runs what the test left queued (ButterKnife re-enables its clicks so), then stops. */
    @After
    public void stopApi() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** The next screen the activity started, once it has. */
    public static Intent next(Activity activity) {
        Waits.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A program the stand-in holds for user 1030 and series sid. */
    public static String program(String sid, String title, String xml) {
        JsonObject program = new JsonObject();
        String id = String.valueOf(200 + server.programs.size());
        program.addProperty("id", id);
        program.addProperty("eid", "1030");
        program.addProperty("sid", sid);
        program.addProperty("commandTitle", title);
        program.addProperty("iconId", 2);
        program.addProperty("xmlData", xml);
        program.addProperty("commandType", "2");
        program.addProperty("commandSet", 1);
        server.programs.put(id, program);
        return id;
    }
}
