/*
 * Exercises the motion screens against a fake toy that records every frame sent to it: path
 * drawing and driving, path turn settings, per-port direction switches and rates, the control test
 * buttons, group codes, and shake-to-run. Several tests first act while disconnected, where the
 * screen must refuse, then connect the toy with Phone.connect. They compare motor values decoded
 * from only the frames recorded after a saved count. touch sends one synthetic touch, and motors
 * turns the recorded frames into per-motor values.
 */
package com.raldezo.kibtoy.modular.path;

import static com.raldezo.kibtoy.Waits.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.kibtoy.ApiFixture;
import com.raldezo.kibtoy.Toasts;
import com.raldezo.kibtoy.modular.control.ControlTestActivity;
import com.raldezo.kibtoy.modular.control.GroupSetActivity;
import com.raldezo.kibtoy.modular.control.SwitchDirectionActivity50;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.kibtoy.modular.shake.ShakeActivity;
import com.raldezo.zhengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import app.ble.Phone;
import app.data.DriveController;
import app.data.LocalDataStore;
import screen.adapt.PrefsHelper;
import toystub.Toy;

@RunWith(RobolectricTestRunner.class)
public class MotionScreensTest extends ApiFixture {

    /**
     * Builds one motion event with zero down and event times and no meta state, and sends it
     * through the view's normal touch dispatch so that touch listeners and onTouchEvent both see
     * it.
     */
    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Motors A, B, C, D of each frame from the given index on (protocol 0 frames carry B, D, C, A). */
    private List<int[]> motors(int from) {
        List<int[]> motors = new ArrayList<>();
        // Iterates a copy of the tail so that frames appended during the loop don't disturb it;
        // from equal to the current size gives an empty list.
        for (byte[] frame : new ArrayList<>(toy.frames.subList(from, toy.frames.size()))) {
            int[] v = Toy.values10(frame);
            motors.add(new int[]{v[3], v[0], v[2], v[1]});
        }
        return motors;
    }

    @Test
    public void aDrawnPathIsPlannedDrawnAndDrivenStepByStep() {
        PathActivity path = Robolectric.buildActivity(PathActivity.class).setup().get();
        path.findViewById(R.id.iv_statr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no toy connected, starting shows this toast and does not run.
        assertEquals(path.getString(R.string.qxljky), Toasts.latest());

        PathModeView view = path.findViewById(R.id.pahtview);
        // The stroke goes right along y=20 from x=20 to x=120, then down to y=120; it must be
        // planned as three steps, the first with direction 0 and the second with direction 2.
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_MOVE, 60, 20);
        touch(view, MotionEvent.ACTION_MOVE, 120, 20);
        touch(view, MotionEvent.ACTION_MOVE, 120, 120);
        touch(view, MotionEvent.ACTION_UP, 120, 120);
        idleUntil(() -> path.pathData != null && path.pathData.size() == 3);
        assertEquals(0, path.pathData.get(0).getDirection());
        assertEquals(2, path.pathData.get(1).getDirection());

        Phone.connect(toy, 0);
        // Counting frames before the start lets motors read only the frames this run sends.
        int before = toy.frames.size();
        path.findViewById(R.id.iv_statr).performClick();
        idleUntil(() -> toy.frames.size() >= before + 4);
        List<int[]> moves = motors(before);
        // The first four frames are checked step by step: A at 245, then C at 10, then A at 245
        // again, and finally both A and C at 128.
        assertEquals(245, moves.get(0)[0]);
        assertEquals(10, moves.get(1)[2]);
        assertEquals(245, moves.get(2)[0]);
        assertEquals(128, moves.get(3)[0]);
        assertEquals(128, moves.get(3)[2]);
    }

    @Test
    public void pathSettingsSaveTheTurnGearsAndTestTurns() {
        PathSettingActivity settings = Robolectric.buildActivity(PathSettingActivity.class).setup().get();
        // Giving the bar a size lets the touch position map to a progress value; the touch lands
        // at mid-height of the 200-high bar.
        settings.seekbarLeft.layout(0, 0, 40, 200);
        touch(settings.seekbarLeft, MotionEvent.ACTION_DOWN, 10, 100);
        touch(settings.seekbarLeft, MotionEvent.ACTION_UP, 10, 100);
        settings.findViewById(R.id.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int gear = LocalDataStore.getGearLeft();
        // The saved left gear must lie strictly between 1 and 10; the check is loose because the
        // exact value depends on how the bar maps the touch.
        assertTrue("gear " + gear, gear > 1 && gear < 10);

        Phone.connect(toy, 0);
        int before = toy.frames.size();
        PathSettingActivity again = Robolectric.buildActivity(PathSettingActivity.class).setup().get();
        // a locale that writes decimals with a comma
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        // The left test turn runs with that locale in force, so comma decimals must not stop its
        // frames from being sent; the default is set back to US at the end of the test.
        again.findViewById(R.id.iv_left_test).performClick();
        idleUntil(() -> toy.frames.size() > before);
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.iv_help).performClick();
        // The help button must show a dialog.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        java.util.Locale.setDefault(java.util.Locale.US);
    }

    @Test
    public void directionSwitchesAreSavedAndReverseThePortAndTheRatesAreKept() {
        ProductSeriesModel series = new ProductSeriesModel();
        series.sid = "7";
        SwitchDirectionActivity50 switches = Robolectric.buildActivity(SwitchDirectionActivity50.class,
                new Intent(app, SwitchDirectionActivity50.class).putExtra("ProductListModel", series)).setup().get();
        switches.findViewById(R.id.lay_a).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        switches.findViewById(R.id.lay_a).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After two clicks on the A switch, with the looper idled after each, the saved flag for
        // port A of series 7 is true.
        assertTrue(PrefsHelper.getInstance().getBoolean("FORWARD_BACK_A7", false));
        Phone.connect(toy, 0);
        DriveController.moveForward("7");
        // Moving forward for series 7 then sends a frame whose A value is 10; starting motors at
        // size minus one reads only that last frame.
        assertEquals(10, motors(toy.frames.size() - 1).get(0)[0]);

        switches.findViewById(R.id.iv_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A 200-wide bar touched at x=50 is a quarter of the way along, and the saved B rate is
        // asserted as 25; 100 is only the default returned when nothing is stored.
        View bar = switches.seekBarB;
        bar.layout(0, 0, 200, 40);
        touch(bar, MotionEvent.ACTION_DOWN, 50, 20);
        touch(bar, MotionEvent.ACTION_UP, 50, 20);
        assertEquals(25, PrefsHelper.getInstance().getPref("BRATE", 100));
    }

    @Test
    public void theControlTestButtonsSendTheirFrames() {
        Phone.connect(toy, 0);
        ControlTestActivity test = Robolectric.buildActivity(ControlTestActivity.class).setup().get();
        test.findViewById(R.id.btn_149).performClick();
        // The 149 button sends a 14-value frame whose first value is 149, and it shows "149" as
        // the title.
        assertEquals(149, Toy.values14(toy.lastFrame())[0]);
        assertEquals("149", ((TextView) test.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theGroupCodeIsSentAndTheToysAnswerToasted() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        GroupSetActivity groups = Robolectric.buildActivity(GroupSetActivity.class).setup().get();
        groups.findViewById(R.id.iv_kssm).performClick();
        idleUntil(() -> groups.gearAdapter != null);
        RecyclerView grid = groups.gearRecycler;
        // The fourth row (position 3) is chosen, and the set button is looked up in the grid's
        // parent layout.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(3) != null);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) grid.getParent()).findViewById(R.id.iv_set).performClick();
        // The success toast signals that the toy answered; only then are the recorded frames
        // searched.
        idleUntil(() -> groups.getString(R.string.szcg).equals(Toasts.latest()));
        // the set-code frame: FD FD, then the group's code
        byte[] setCode = new ArrayList<>(toy.frames).stream().filter(f -> f.length == 10 && f[4] == (byte) 0xFD && f[5] == (byte) 0xFD)
                .reduce((first, second) -> second).get();
        assertEquals((byte) 0x83, setCode[6]);
    }

    @Test
    public void aShakeFetchesAProgramAndTheActionRunsIt() {
        // The fake server holds one program, "Wiggle", for series 1, whose single step is forward
        // with T at 0.2.
        ApiFixture.program("1", "Wiggle", "<xml><block type=\"event_whenflagclicked\" id=\"go\"><next>"
                + "<block type=\"wedo_forward\"><field name=\"T\">0.2</field></block></next></block></xml>");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered before the activity is built, so the screen can find it
        // and attach its listener.
        shadowOf(sensors).addSensor(accelerometer);
        ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // Two readings with x going from 0 to 80; the real pauses keep them apart in wall-clock
        // time.
        for (float x : new float[]{0, 80}) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, 0, 0}).build());
        }
        TextView title = shake.findViewById(R.id.tv_action);
        // A recognised shake fetches the program and shows its title in the action text.
        idleUntil(() -> title.getText().toString().contains("Wiggle"));

        Phone.connect(toy, 0);
        int before = toy.frames.size();
        shake.findViewById(R.id.ll_action).performClick();
        // The size check runs first, so motors(before).get(0) is reached only once a new frame
        // exists.
        idleUntil(() -> toy.frames.size() > before && motors(before).get(0)[0] == 245);
        assertFalse(motors(before).isEmpty());
    }
}
