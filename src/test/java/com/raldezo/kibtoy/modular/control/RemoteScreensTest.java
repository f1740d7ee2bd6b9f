/*
 * Drives the remote-control screens through Robolectric. Each test gets ApiFixture's local server
 * and a fresh toy, pairs with the toy where needed, and starts a screen with a product series. It
 * then touches, tilts or speaks to the screen and reads the motor frames the toy recorded. The
 * waits mix Waits.idleUntil, which runs the main looper, with real Thread.sleep calls, since
 * frames also arrive on their own schedule while a test runs. A held rocker keeps the toy moving
 * until released, after which the last frame must be neutral, all 128.
 */
package com.raldezo.kibtoy.modular.control;

import static com.raldezo.kibtoy.Waits.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.raldezo.kibtoy.ApiFixture;
import com.raldezo.kibtoy.Toasts;
import com.raldezo.kibtoy.modular.gyro.GyroActivity;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.kibtoy.modular.path.PathActivity;
import com.raldezo.kibtoy.modular.program.SelectProgramActivity;
import com.raldezo.kibtoy.modular.voice.VoiceControlActivity;
import com.raldezo.zhengzhuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

import app.ble.Phone;
import toystub.Toy;

/**
 * Before each test, ApiFixture starts a fresh server with this phone bound as 1030 and puts a new
 * toy in range; after each test it idles the looper and stops the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest extends ApiFixture {

    @Before
    public void grant() {
        // Location and microphone permissions are granted up front for the screens that ask for
        // them.
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.RECORD_AUDIO");
    }

    /**
     * Only sid is set on the ProductSeriesModel; the screens read the series from the
     * ProductListModel extra.
     */
    static Intent product(Class<?> screen, String sid) {
        ProductSeriesModel series = new ProductSeriesModel();
        series.sid = sid;
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ProductListModel", series);
    }

    /**
     * Lays the view out at 200 by 200 so its centre is 100, 100, presses there and moves by dx,
     * dy. With no ACTION_UP the rocker stays held, and a dy of -80 pushes it up.
     */
    static void drag(View view, float dx, float dy) {
        view.layout(0, 0, 200, 200);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
    }

    /**
     * Lifts at the centre, ending the hold that drag started.
     */
    static void release(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private List<int[]> motors(int from) {
        List<int[]> motors = new ArrayList<>();
        // Copies the tail of frames first, since frames can be added while the test reads them.
        for (byte[] frame : new ArrayList<>(toy.frames.subList(from, toy.frames.size()))) {
            // Frames are 10 or 14 bytes long and each gives four values. Only moving and array
            // equality use these values, so the order they are kept in does not change any check.
            int[] v = frame.length == 10 ? Toy.values10(frame) : Toy.values14(frame);
            motors.add(new int[]{v[1], v[0], v[3], v[2]});
        }
        return motors;
    }

    private int[] last(int from) {
        // Returns the newest of those frames; fails with an index error if none has arrived since
        // from.
        List<int[]> motors = motors(from);
        return motors.get(motors.size() - 1);
    }

    /** Before the gyro screen starts, so that it finds an accelerometer to listen to. */
    private void addAccelerometer() {
        shadowOf((android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE))
                .addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
    }

    /** Holds the phone at these readings long enough for the gyro view's smoothing to settle. */
    private void tilt(float... values) {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor accelerometer = sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
        // Sends twelve identical readings in a row.
        for (int i = 0; i < 12; i++) {
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(values).build());
        }
    }

    private static boolean moving(int[] m) {
        // Any channel off the neutral 128 counts as moving.
        return m[0] != 128 || m[1] != 128 || m[2] != 128 || m[3] != 128;
    }

    @Test
    public void theSid3RemoteDrivesByItsRockersAndStopsOnRelease() throws Exception {
        Phone.connect(toy, 0);
        ControlActivity remote = Robolectric.buildActivity(ControlActivity.class, product(ControlActivity.class, "3")).setup().get();
        int before = toy.frames.size();
        // Rocker A is pushed up and held.
        drag(remote.findViewById(R.id.rock_a), 0, -80);
        idleUntil(() -> motors(before).stream().anyMatch(RemoteScreensTest::moving));
        // a C button pressed and let go while rocker A is held leaves rocker A's channels alone
        int[] rockerOnly = last(before);
        View c = remote.findViewById(R.id.btn_c_left);
        // Presses C and waits until a frame differs from the rocker-only one, which shows C was
        // sent.
        c.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idleUntil(() -> !java.util.Arrays.equals(rockerOnly, last(before)));
        c.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Gives real time for more frames after C's release; the newest must equal the rocker-only
        // frame again.
        Thread.sleep(300);
        assertTrue(java.util.Arrays.equals(rockerOnly, last(before)));
        // let go and pressed again at once, the rocker drives again
        release(remote.findViewById(R.id.rock_a));
        drag(remote.findViewById(R.id.rock_a), 0, -80);
        Thread.sleep(300);
        assertTrue(moving(last(before)));
        release(remote.findViewById(R.id.rock_a));
        // After the final release, real time plus an idle let the stop go out, so the last frame
        // is neutral.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        List<int[]> sent = motors(before);
        assertTrue(!moving(sent.get(sent.size() - 1)));
    }

    @Test
    public void gyroFromEitherRemoteAppliesTheProductsDirectionSwitches() {
        Phone.connect(toy, 0);
        // Flags port A of series 9 as reversed; both screens below read this flag.
        SPUtils.getInstance().put("FORWARD_BACK_A9", true);
        addAccelerometer();
        // Runs the same check for both remote screens, each opening the gyro screen from iv_gyro.
        for (Class<? extends Activity> screen : List.of(ControlActivity.class, Control5_0Activity.class)) {
            Activity remote = Robolectric.buildActivity(screen, product(screen, "9")).setup().get();
            remote.findViewById(R.id.iv_gyro).performClick();
            // Builds GyroActivity from the intent the remote started, so it receives the remote's
            // series.
            ActivityController<GyroActivity> gyro = Robolectric.buildActivity(GyroActivity.class, shadowOf(remote).getNextStartedActivity()).setup();
            // Relies on the accelerometer added above; -9 on x is a forward tilt.
            tilt(-9, 0, 0);
            // tilted forward, port A reversed for series 9 (the frame carries B, D, C, A)
            assertEquals(10, Toy.values10(toy.lastFrame())[3]);
            // Ends this gyro screen before the next remote's turn.
            gyro.pause().stop().destroy();
        }
    }

    @Test
    public void theRemoteDrivesAndRunsTheProductsSavedPrograms() throws Exception {
        // Stores a program for series 4 on the server before the screen loads its list.
        ApiFixture.program("4", "Go", com.raldezo.kibtoy.modular.program.ProgramScreensTest.V1_FORWARD);
        Phone.connect(toy, 0);
        ActivityController<Control5_0Activity> controller = Robolectric.buildActivity(Control5_0Activity.class, product(Control5_0Activity.class, "4")).setup();
        Control5_0Activity remote = controller.get();
        int before = toy.frames.size();
        drag(remote.findViewById(R.id.rock_left), 0, -80);
        // Repeats the hold, release and re-press from the other remote, this time on rock_left.
        idleUntil(() -> motors(before).stream().anyMatch(RemoteScreensTest::moving));
        release(remote.findViewById(R.id.rock_left));
        drag(remote.findViewById(R.id.rock_left), 0, -80);
        Thread.sleep(300);
        assertTrue(moving(last(before)));
        release(remote.findViewById(R.id.rock_left));
        Thread.sleep(400);

        RecyclerView actions = remote.findViewById(R.id.ry_action);
        idleUntil(() -> actions.findViewHolderForAdapterPosition(0) != null);
        // Item 0 opens the program picker for a result.
        actions.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(remote).getNextStartedActivityForResult().intent;
        // the picker lists the remote's series' programs
        SelectProgramActivity picker = Robolectric.buildActivity(SelectProgramActivity.class, pick).setup().get();
        RecyclerView programs = picker.findViewById(R.id.recy);
        idleUntil(() -> programs.getAdapter() != null);
        // Taps the first program in the picker; its result intent is then delivered back to the
        // remote.
        com.raldezo.kibtoy.modular.program.ProgramScreensTest.tap(programs, 0);
        shadowOf(remote).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The picked program adds a second item.
        idleUntil(() -> actions.getAdapter().getItemCount() == 2);

        int run = toy.frames.size();
        idleUntil(() -> actions.findViewHolderForAdapterPosition(1) != null);
        // Clicking item 1 runs the program.
        actions.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the program's port A forward (the v1 runner's frames carry C, D, A, B)
        idleUntil(() -> new ArrayList<>(toy.frames.subList(run, toy.frames.size())).stream().anyMatch(f -> f.length == 10 && Toy.values10(f)[2] == 245));
        // Gives the run time to go on before the list is changed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // A long press, then a click on the same item, then iv_delete together remove it, leaving
        // one item.
        actions.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        idleUntil(() -> actions.findViewHolderForAdapterPosition(1) != null);
        actions.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        remote.findViewById(R.id.iv_delete).performClick();
        idleUntil(() -> actions.getAdapter().getItemCount() == 1);
    }

    @Test
    public void gyroDrivesByTiltStopsTheToyWhenLeftAndOpensTheOtherModes() {
        Phone.connect(toy, 0);
        addAccelerometer();
        ActivityController<GyroActivity> controller = Robolectric.buildActivity(GyroActivity.class, product(GyroActivity.class, "4")).setup();
        // -9 on y is a left tilt.
        tilt(0, -9, 0);
        // DriveController's left turn: A back, C forward (the frame carries B, D, C, A)
        assertTrue(java.util.Arrays.equals(new int[]{128, 128, 245, 10}, Toy.values10(toy.lastFrame())));
        // Pausing sends a 14-byte frame whose first two values are 0x80, neutral.
        controller.pause();
        int[] stop = Toy.values14(toy.lastFrame());
        assertEquals(0x80, stop[0]);
        assertEquals(0x80, stop[1]);
        // After resuming, iv_path opens PathActivity.
        controller.resume();
        controller.get().findViewById(R.id.iv_path).performClick();
        assertEquals(PathActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecognisedPhraseDrivesAndListsItsDirection() {
        Phone.connect(toy, 0);
        int before = toy.frames.size();
        ActivityController<VoiceControlActivity> controller = Robolectric.buildActivity(VoiceControlActivity.class).setup();
        VoiceControlActivity voice = controller.get();
        // Idles so the screen's SpeechRecognizer exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        android.speech.SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Results are fed one phrase at a time, idling after each.
        for (String phrase : new String[]{"sing a song", "turn left"}) {
            Bundle results = new Bundle();
            results.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(phrase)));
            shadowOf(recognizer).triggerOnResults(results);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // sing a song adds no direction; turn left adds 2.
        assertEquals(List.of(2), voice.directions);
        // DriveController's left turn: A back, C forward (the frame carries B, D, C, A)
        assertTrue(new ArrayList<>(toy.frames.subList(before, toy.frames.size())).stream()
                .anyMatch(f -> f.length == 10 && java.util.Arrays.equals(new int[]{128, 128, 245, 10}, Toy.values10(f))));

        controller.pause().stop().destroy();
        // On a sid 3 remote, tapping iv_voice shows the bd_voice_fast text as a toast.
        ControlActivity remote = Robolectric.buildActivity(ControlActivity.class, product(ControlActivity.class, "3")).setup().get();
        remote.findViewById(R.id.iv_voice).performClick();
        assertEquals(remote.getString(R.string.bd_voice_fast), Toasts.latest());
    }

    @Test
    public void eachRemoteConnectsAndDisconnects() {
        // There is no Phone.connect here: each screen pairs through its own iv_blue button, whose
        // selected state is checked.
        for (Class<? extends Activity> screen : List.of(ControlActivity.class, Control5_0Activity.class, GyroActivity.class)) {
            Activity remote = Robolectric.buildActivity(screen, product(screen, "3")).setup().get();
            View blue = remote.findViewById(R.id.iv_blue);
            // Clicks up to twice, idling after each click, then waits until the button shows
            // selected.
            for (int i = 0; i < 2 && !blue.isSelected(); i++) {
                blue.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            com.raldezo.kibtoy.Waits.idleUntil(blue::isSelected);
            // Another click disconnects and clears the selection.
            blue.performClick();
            com.raldezo.kibtoy.Waits.idleUntil(() -> !blue.isSelected());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
