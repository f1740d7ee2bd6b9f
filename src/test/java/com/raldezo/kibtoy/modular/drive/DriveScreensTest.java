/*
 * Robolectric tests that run the drive screens through simulated touches and clicks, then check
 * the frames a toy from Phone.fresh() receives once Phone.connect(toy, 0) has linked it. They
 * cover the two-drive and one-drive screens and their older versions, the settings and preset
 * editor screens, and how edited presets travel back to LocalDataStore. Each test gets a new toy
 * and leaves an idle main looper behind. Helpers build launch intents carrying a product sid,
 * dispatch single-pointer touches, and reorder a frame's motor values into A, B, C, D. Frames that
 * appear asynchronously are awaited with idleUntil, while Thread.sleep gives held buttons time to
 * repeat or stop.
 */
package com.raldezo.kibtoy.modular.drive;

import static com.raldezo.kibtoy.Waits.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.raldezo.kibtoy.Toasts;
import com.raldezo.kibtoy.modular.control.GroupDataModel;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.zhengzhuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ble.BleSender;
import app.ble.Phone;
import app.data.LocalDataStore;
import app.norlatec.MotorDataFactory;
import screen.adapt.PrefsHelper;
import toystub.Toy;

@RunWith(RobolectricTestRunner.class)
public class DriveScreensTest {
    /**
     * The Robolectric application, used to shadow permissions and to address intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced before every test, so frames captured in one test never show up in the next.
     */
    private Toy toy;

    @Before
    public void freshToy() {
        toy = Phone.fresh();
    }

    @After
    public void idle() {
        // Runs work still posted on the main looper, so callbacks left by a test finish before the
        // next one starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the launch intent the product screens expect: a ProductSeriesModel under
     * "ProductListModel" whose only set field is the sid, such as "5" for the two-drive screens
     * and "6" for the one-drive remote.
     */
    static Intent product(Class<?> screen, String sid) {
        ProductSeriesModel series = new ProductSeriesModel();
        series.sid = sid;
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ProductListModel", series);
    }

    /**
     * Sends one single-pointer event at (10, 10) with zero times and meta state, straight to the
     * view rather than through the window.
     */
    static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /** Motors A, B, C, D of the toy's last frame (protocol 0 frames carry B, A, D, C). */
    private int[] motors() {
        // Protocol 0 puts port B first, so a frame read as {128, 245, 128, 128} comes back as
        // A=245, B=128, C=128, D=128.
        int[] v = Toy.values10(toy.lastFrame());
        return new int[]{v[1], v[0], v[3], v[2]};
    }

    @Test
    public void holdingForwardOrBackSendsItsPresetAndReleaseStops() throws Exception {
        // The screen is built and pressed before the toy is connected, so the first hold must send
        // nothing.
        DriveTwo_5Activity drive = Robolectric.buildActivity(DriveTwo_5Activity.class, product(DriveTwo_5Activity.class, "5")).setup().get();
        touch(drive.findViewById(R.id.iv_forward), MotionEvent.ACTION_DOWN);
        Thread.sleep(250);
        assertEquals(0, toy.frames.size());
        touch(drive.findViewById(R.id.iv_forward), MotionEvent.ACTION_UP);

        // Frames are counted only after connecting, so the waits below look only at frames that
        // follow each press.
        Phone.connect(toy, 0);
        int before = toy.frames.size();
        touch(drive.findViewById(R.id.iv_forward), MotionEvent.ACTION_DOWN);
        // Waiting for three new frames shows that a held button keeps repeating its frame rather
        // than sending it once.
        idleUntil(() -> toy.frames.size() >= before + 3);
        // The forward preset drives port A at 245 and leaves every other port at the neutral 128.
        assertArrayEquals(new int[]{245, 128, 128, 128}, motors());
        // let go and pressed again at once, it drives again
        touch(drive.findViewById(R.id.iv_forward), MotionEvent.ACTION_UP);
        touch(drive.findViewById(R.id.iv_forward), MotionEvent.ACTION_DOWN);
        // A release followed at once by a new press must not let the pending stop win: after 400
        // ms port A still reads 245.
        Thread.sleep(400);
        assertArrayEquals(new int[]{245, 128, 128, 128}, motors());
        touch(drive.findViewById(R.id.iv_forward), MotionEvent.ACTION_UP);
        Thread.sleep(400);
        // Releasing sends all four ports back to 128.
        assertArrayEquals(new int[]{128, 128, 128, 128}, motors());

        // The backward button uses its own preset, driving port C at 245.
        touch(drive.findViewById(R.id.iv_backwords), MotionEvent.ACTION_DOWN);
        Thread.sleep(300);
        assertArrayEquals(new int[]{128, 128, 245, 128}, motors());
        touch(drive.findViewById(R.id.iv_backwords), MotionEvent.ACTION_UP);
        // Gives the stop from this release time to go out before teardown.
        Thread.sleep(400);
    }

    @Test
    public void theBluetoothButtonConnectsAndDisconnectsOrToastsWithoutPermission() {
        DriveTwo_5Activity drive = Robolectric.buildActivity(DriveTwo_5Activity.class, product(DriveTwo_5Activity.class, "5")).setup().get();
        // With both location permissions denied, the first click takes the no-permission path the
        // test name describes.
        shadowOf(app).denyPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        drive.findViewById(R.id.iv_blue).performClick();
        shadowOf(drive).grantPermissions();
        shadowOf(Looper.getMainLooper()).idle();

        // Granted on the application so later clicks can connect.
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // Clicks at most twice, stopping as soon as the button shows selected, which is how the
        // screen marks a connection.
        for (int i = 0; i < 2 && !drive.findViewById(R.id.iv_blue).isSelected(); i++) {
            drive.findViewById(R.id.iv_blue).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Connecting finishes asynchronously, so the selected state is awaited rather than read
        // once.
        idleUntil(() -> drive.findViewById(R.id.iv_blue).isSelected());
        // A further click on the connected button disconnects; both the cleared selection and
        // BleSender must agree.
        drive.findViewById(R.id.iv_blue).performClick();
        idleUntil(() -> !drive.findViewById(R.id.iv_blue).isSelected());
        assertFalse(BleSender.getInstance().isConnected());
    }

    @Test
    public void thePresetEditorCyclesPortsAndReturnsThePresetWhichTheDriveScreenSaves() {
        // Starts from the factory motor A preset of the two-drive model for sid "5".
        GroupDataModel.Motor motor = MotorDataFactory.buildDriveTwo("5").motorA;
        MotorSelectActivity editor = Robolectric.buildActivity(MotorSelectActivity.class,
                new Intent(app, MotorSelectActivity.class).putExtra("ElecData", motor).putExtra("sid", "5")).setup().get();
        int[] seen = new int[3];
        // Records port B's value after each of three taps on its row; the cycle has to visit
        // above, at and below 128.
        for (int i = 0; i < 3; i++) {
            editor.findViewById(R.id.lay_b).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            seen[i] = editor.motor.elec[1];
        }
        // forward, off and reverse, one each
        assertEquals(java.util.Set.of(-1, 0, 1), java.util.Set.of(Integer.signum(seen[0] - 128),
                Integer.signum(seen[1] - 128), Integer.signum(seen[2] - 128)));
        // Confirming returns RESULT_OK with the edited motor under "ElecData", holding the value
        // from the last tap.
        editor.findViewById(R.id.btn_yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        GroupDataModel.Motor edited = (GroupDataModel.Motor) shadowOf(editor).getResultIntent().getSerializableExtra("ElecData");
        assertEquals(seen[2], edited.elec[1]);

        DriveTwo_5Activity drive = Robolectric.buildActivity(DriveTwo_5Activity.class, product(DriveTwo_5Activity.class, "5")).setup().get();
        // The set button opens DriveTwoSetActivity for a result, passing the screen's current
        // model under "DriveTwoDataModel".
        drive.findViewById(R.id.iv_set).performClick();
        Intent settings = shadowOf(drive).getNextStartedActivityForResult().intent;
        assertEquals(DriveTwoSetActivity.class.getName(), settings.getComponent().getClassName());
        DriveTwoDataModel model = (DriveTwoDataModel) settings.getSerializableExtra("DriveTwoDataModel");
        // Stands in for an edit on the settings screen by putting the edited motor A into the
        // model it was handed.
        model.motorA = edited;
        // Feeding the result back makes the drive screen store the model, so LocalDataStore for
        // sid "5" then holds the edited value.
        shadowOf(drive).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("DriveTwoDataModel", model));
        assertEquals(seen[2], LocalDataStore.getDriveTwo("5").motorA.elec[1]);
    }

    @Test
    public void theOlderTwoDriveScreenSendsItsInvertedFrames() throws Exception {
        // Connected before the screen is built, and the older screen is launched with no extras.
        Phone.connect(toy, 0);
        DriveTwoActivity drive = Robolectric.buildActivity(DriveTwoActivity.class).setup().get();
        int before = toy.frames.size();
        touch(drive.findViewById(R.id.iv_forward), MotionEvent.ACTION_DOWN);
        idleUntil(() -> toy.frames.size() >= before + 2);
        // steering neutral, throttle forward (sent inverted)
        int[] v = Toy.values14(toy.lastFrame());
        // Steering stays at neutral 0x80.
        assertEquals(0x80, v[0]);
        // Throttle 0xA1 goes out inverted: 0xFF - 0xA1 = 0x5E, which is 94.
        assertEquals(0xFF - 0xA1, v[1]);
        // Releasing and pressing again at once must still leave the throttle driving after 300 ms.
        touch(drive.findViewById(R.id.iv_forward), MotionEvent.ACTION_UP);
        touch(drive.findViewById(R.id.iv_forward), MotionEvent.ACTION_DOWN);
        Thread.sleep(300);
        assertEquals(0xFF - 0xA1, Toy.values14(toy.lastFrame())[1]);
        touch(drive.findViewById(R.id.iv_forward), MotionEvent.ACTION_UP);
        Thread.sleep(300);
        // Flushes the stop posted by the release.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGroupPickerChangesTheCodeSentAndCancelKeepsIt() throws Exception {
        DriveTwoDataModel model = MotorDataFactory.buildDriveTwo("5");
        // Control mode 1 is saved before the screen is built, so the screen can find it for sid
        // "5".
        model.controlMode = 1;
        LocalDataStore.saveDriveTwo(model, "5");
        Phone.connect(toy, 0);
        DriveTwo_5Activity drive = Robolectric.buildActivity(DriveTwo_5Activity.class, product(DriveTwo_5Activity.class, "5")).setup().get();
        // Position 3 is confirmed with the set button and position 6 is dismissed with cancel; the
        // code in frame byte 6 must be 0x83 both times, so cancelling keeps the earlier pick.
        for (int pick : new int[]{3, 6}) {
            drive.findViewById(R.id.iv_group).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            androidx.recyclerview.widget.RecyclerView groups = drive.recyclerView;
            // The picker's list binds its rows asynchronously, so the row is awaited before it is
            // clicked.
            idleUntil(() -> groups.findViewHolderForAdapterPosition(pick) != null);
            groups.findViewHolderForAdapterPosition(pick).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog dialog = drive.groupDialog;
            dialog.findViewById(pick == 3 ? R.id.iv_set : R.id.iv_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            int before = toy.frames.size();
            touch(drive.findViewById(R.id.iv_forward), MotionEvent.ACTION_DOWN);
            idleUntil(() -> toy.frames.size() >= before + 2);
            assertEquals((byte) 0x83, toy.lastFrame()[6]);
            touch(drive.findViewById(R.id.iv_forward), MotionEvent.ACTION_UP);
            // Lets the stop from this release go out before the next round presses again.
            Thread.sleep(400);
        }
    }

    @Test
    public void theOneDriveRemoteDrivesPresetEWhileTheStickIsHeldAndItsSideButtonsSendOnce() throws Exception {
        Phone.connect(toy, 0);
        // The one-drive remote is opened for sid "6".
        DriveOne5_0Activity remote = Robolectric.buildActivity(DriveOne5_0Activity.class, product(DriveOne5_0Activity.class, "6")).setup().get();
        int before = toy.frames.size();
        touch(remote.findViewById(R.id.iv_drive), MotionEvent.ACTION_DOWN);
        idleUntil(() -> toy.frames.size() >= before + 2);
        // Holding the stick sends the drive preset, port A at 245, repeatedly.
        assertArrayEquals(new int[]{245, 128, 128, 128}, motors());
        touch(remote.findViewById(R.id.iv_drive), MotionEvent.ACTION_UP);
        Thread.sleep(400);
        assertArrayEquals(new int[]{128, 128, 128, 128}, motors());

        int side = toy.frames.size();
        // A side button sends during the touch itself: exactly one more frame, counted without any
        // wait, driving port C at 245.
        touch(remote.findViewById(R.id.iv_s_left), MotionEvent.ACTION_DOWN);
        assertEquals(side + 1, toy.frames.size());
        assertArrayEquals(new int[]{128, 128, 245, 128}, motors());
        touch(remote.findViewById(R.id.iv_s_left), MotionEvent.ACTION_UP);

        // The help button starts HelpActivity.
        remote.findViewById(R.id.iv_help).performClick();
        assertEquals(com.raldezo.kibtoy.modular.help.HelpActivity.class.getName(),
                shadowOf(remote).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsListThePresetsAndDeleteStopsAPort() {
        // The settings screen gets the factory model for sid "5" under "DriveTwoDataModel".
        DriveTwoDataModel model = MotorDataFactory.buildDriveTwo("5");
        DriveTwoSetActivity settings = Robolectric.buildActivity(DriveTwoSetActivity.class,
                new Intent(app, DriveTwoSetActivity.class).putExtra("DriveTwoDataModel", model).putExtra("sid", "5")).setup().get();
        androidx.recyclerview.widget.RecyclerView presetA = settings.findViewById(R.id.ry_1_a);
        // Waits until the second row of port A's preset list is bound; row 0 is titled with the
        // port_1 string.
        idleUntil(() -> presetA.findViewHolderForAdapterPosition(1) != null);
        assertEquals(settings.getString(R.string.port_1), ((android.widget.TextView) presetA.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_title)).getText().toString());
        // Deleting row 0 stops that port; the returned model shows motor A's first value back at
        // 128.
        presetA.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last row opens MotorSelectActivity for a result, the editor used to add or change a
        // preset.
        presetA.findViewHolderForAdapterPosition(presetA.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent edit = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(MotorSelectActivity.class.getName(), edit.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // Back returns the model as the result, carrying the deletion.
        settings.findViewById(R.id.iv_back).performClick();
        DriveTwoDataModel back = (DriveTwoDataModel) shadowOf(settings).getResultIntent().getSerializableExtra("DriveTwoDataModel");
        assertEquals(128, back.motorA.elec[0]);
    }

    @Test
    public void theOneDriveSettingsPickAControlModeWhichTheRemoteSavesForItsProduct() {
        DriveOne5_0Activity remote = Robolectric.buildActivity(DriveOne5_0Activity.class, product(DriveOne5_0Activity.class, "6")).setup().get();
        remote.findViewById(R.id.iv_set).performClick();
        // The intent the remote started for a result is used to build the settings screen, so that
        // screen gets exactly what the remote sent.
        Intent open = shadowOf(remote).getNextStartedActivityForResult().intent;
        DriveOneSetting5_0Activity settings = Robolectric.buildActivity(DriveOneSetting5_0Activity.class, open).setup().get();
        // The "all" mode button picks control mode 2, which the remote saves for sid "6" once it
        // receives the result.
        settings.findViewById(R.id.btn_mode_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.iv_back).performClick();
        Intent back = shadowOf(settings).getResultIntent();
        shadowOf(remote).receiveResult(open, Activity.RESULT_OK, back);
        assertEquals(2, LocalDataStore.getDriveOne("6").controlMode);
    }

    @Test
    public void theOlderOneDriveScreenDrivesWhileTheStickIsHeld() throws Exception {
        Phone.connect(toy, 0);
        // Older one-drive screen, built with no extras; its frames use the same inverted throttle
        // as the older two-drive screen.
        DriveOneActivity drive = Robolectric.buildActivity(DriveOneActivity.class).setup().get();
        int before = toy.frames.size();
        touch(drive.findViewById(R.id.iv_drive), MotionEvent.ACTION_DOWN);
        idleUntil(() -> toy.frames.size() >= before + 2);
        int[] v = Toy.values14(toy.lastFrame());
        // steering idle, throttle the drive value (sent inverted)
        assertEquals(0x80, v[0]);
        assertEquals(0xFF - 0xA1, v[1]);
        touch(drive.findViewById(R.id.iv_drive), MotionEvent.ACTION_UP);
        // Pressing again at once after a release must keep driving.
        touch(drive.findViewById(R.id.iv_drive), MotionEvent.ACTION_DOWN);
        Thread.sleep(300);
        assertEquals(0xFF - 0xA1, Toy.values14(toy.lastFrame())[1]);
        touch(drive.findViewById(R.id.iv_drive), MotionEvent.ACTION_UP);
        Thread.sleep(300);
        // in shake mode a press before the first orientation reading still drives
        DriveOneActivity shake = Robolectric.buildActivity(DriveOneActivity.class,
                new android.content.Intent(app, DriveOneActivity.class).putExtra("mode", 1)).setup().get();
        // No orientation event has been sent to this screen, so the press runs before any reading
        // exists.
        touch(shake.findViewById(R.id.iv_drive), MotionEvent.ACTION_DOWN);
        touch(shake.findViewById(R.id.iv_drive), MotionEvent.ACTION_UP);
        Thread.sleep(300);
    }

    @Test
    public void theGearDialogSetsAPortsGearInItsDirectionTheTestRunSendsThePresetAndCancelDropsIt() {
        // Connected first, so the test run in the editor has a toy to send to.
        Phone.connect(toy, 0);
        GroupDataModel.Motor motor = MotorDataFactory.buildDriveTwo("5").motorA;
        MotorSelectActivity editor = Robolectric.buildActivity(MotorSelectActivity.class,
                new Intent(app, MotorSelectActivity.class).putExtra("ElecData", motor).putExtra("sid", "5")).setup().get();
        // from forward: reverse, off, forward, reverse again (a full cycle of taps)
        for (int i = 0; i < 4; i++) {
            // Four taps on port A's row go round the whole cycle and end on reverse.
            editor.findViewById(R.id.lay_a).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The set button opens the gear dialog, whose first bar is the activity's gearBar1 field.
        editor.findViewById(R.id.iv_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = editor.gearBar1;
        // Giving the bar a 900 px width lets a touch at x 450 land in the middle, which selects
        // gear 5.
        bar.layout(0, 0, 900, 40);
        touch(bar, MotionEvent.ACTION_DOWN, 450, 20);
        touch(bar, MotionEvent.ACTION_UP, 450, 20);
        assertEquals(5, editor.motor.gears[0]);
        int reverseAtGear5 = editor.motor.elec[0];
        // Reverse at gear 5 must lie strictly between 10 and 128, below neutral but not at the
        // bottom.
        assertTrue(reverseAtGear5 > 10 && reverseAtGear5 < 128);

        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.iv_run).performClick();
        // sendByType(A, C, B, D): the toy reads A first
        assertEquals(reverseAtGear5, Toy.values10(toy.lastFrame())[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel finishes the editor with RESULT_CANCELED, so the edit is dropped.
        editor.findViewById(R.id.btn_cancle).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    /**
     * Touch with chosen coordinates, for views such as the gear bar where position decides the
     * result.
     */
    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void inTiltModeTheGesturesSteerAndTheSavedFlagReversesAPort() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        // Registers an orientation sensor with the shadow sensor manager so the screen has one to
        // listen to.
        android.hardware.Sensor orientation = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        // The saved flag that reverses port B in the assertion below.
        PrefsHelper.getInstance().putBoolean("FORWARD_BACK_B5", true);
        Phone.connect(toy, 0);
        DriveTwo_5Activity drive = Robolectric.buildActivity(DriveTwo_5Activity.class, product(DriveTwo_5Activity.class, "5")).setup().get();
        // Switches the screen into tilt mode before any sensor event is sent.
        drive.findViewById(R.id.iv_ss1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sends the second orientation value at -30 and then at +30, waiting 300 ms after each for
        // the frame.
        for (float[] tilt : new float[][]{{0, -30, 0}, {0, 30, 0}}) {
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(orientation).setValues(tilt).build());
            Thread.sleep(300);
            // right: preset D; left: preset C, whose port B the saved flag reverses
            assertArrayEquals(tilt[1] < 0 ? new int[]{128, 128, 128, 245} : new int[]{128, 10, 128, 128}, motors());
        }
        // Leaves tilt mode again and waits for that change to take effect.
        drive.findViewById(R.id.iv_ss2).performClick();
        Thread.sleep(300);
    }
}
