/*
 * Covers the block-programming screens: the program list, the block editor with its run, save and
 * connect buttons, the program picker, the tilt-driven single-hand slots with their settings, and
 * the type menu with the remote editor. Programs are seeded on the shared fake server with
 * ApiFixture.program and read back from its programs map. The editor's web view is reached through
 * a shadow whose edit and program calls write and read the page's program. Toy frames are compared
 * only after a recorded count, and location permissions are granted before every test.
 */
package com.raldezo.kibtoy.modular.program;

import static com.raldezo.kibtoy.Waits.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.kibtoy.ApiFixture;
import com.raldezo.kibtoy.modular.help.HelpActivity;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.zhengzhuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import com.raldezo.kibtoy.Toasts;

import java.util.ArrayList;
import java.util.List;

import app.ble.Phone;
import app.data.DesCipher;
import app.data.LocalDataStore;
import app.norlatec.MotorDataFactory;
import toystub.Toy;
import webstub.ShadowEditorWebView;

@RunWith(RobolectricTestRunner.class)
public class ProgramScreensTest extends ApiFixture {
    /**
     * A flag-start program with one motor block whose TIME is 1; ">1<" occurs only in that number
     * field, so replacing it changes only the time.
     */
    static final String FORWARD = "<xml><block type=\"event_whenflagclicked\" id=\"go\"><next>"
            + "<block type=\"wedo_motor_operators_a1\" id=\"a\"><value name=\"TIME\"><shadow type=\"math_number\">"
            + "<field name=\"NUM\">1</field></shadow></value></block></next></block></xml>";

    @Before
    public void grant() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * Builds a series model that carries only a sid; the screens take it as the "ProductListModel"
     * extra.
     */
    static ProductSeriesModel series(String sid) {
        ProductSeriesModel series = new ProductSeriesModel();
        series.sid = sid;
        return series;
    }

    /**
     * Waits until the row is bound, clicks it, then runs the looper so the click's posted work is
     * done before the caller checks results.
     */
    public static void tap(RecyclerView list, int position) {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the editor and runs the looper once so its start-up work is done before the test
     * acts.
     */
    private ProgramWeb5_0Activity editor(Intent intent) {
        ProgramWeb5_0Activity editor = Robolectric.buildActivity(ProgramWeb5_0Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static ShadowEditorWebView page(ProgramWeb5_0Activity editor) {
        return Shadow.extract(editor.webView);
    }

    @Test
    public void theListShowsOpensDeletesAndAddsPrograms() {
        ApiFixture.program("1", "Forward", FORWARD);
        ApiFixture.program("1", "Spin", FORWARD);
        ApiFixture.program("2", "Other series", FORWARD);
        ProgramListActivity list = Robolectric.buildActivity(ProgramListActivity.class, new Intent(app, ProgramListActivity.class)
                .putExtra("BLUE_VERSION", 4).putExtra("ProductListModel", series("1"))).setup().get();
        RecyclerView grid = list.findViewById(R.id.recy);
        // Three rows for series 1: position 0 is the add tile, which opens an empty editor below,
        // followed by "Forward" and "Spin"; the series 2 program is not listed.
        idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        idleUntil(() -> grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Spin", ((TextView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title)).getText());

        tap(grid, 1);
        Intent opened = next(list);
        assertEquals(ProgramWeb5_0Activity.class.getName(), opened.getComponent().getClassName());
        // Opening a row passes its program model with the stored XML unchanged.
        assertEquals(FORWARD, ((DiyCommandInfoModel) opened.getSerializableExtra("DiyCommandInfoModel")).getXmlData());

        // Long-pressing "Spin" asks for confirmation; confirming deletes it on the server, leaving
        // two of the three programs, and the list drops to two rows.
        grid.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ApiFixture.server.programs.size() == 2);
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);

        tap(grid, 0);
        Intent empty = next(list);
        assertEquals(ProgramWeb5_0Activity.class.getName(), empty.getComponent().getClassName());
        // The add tile opens the editor without a program model.
        assertNull(empty.getSerializableExtra("DiyCommandInfoModel"));
    }

    @Test
    public void runSendsTheEditedProgramToTheToyAndStopsIt() {
        ProgramWeb5_0Activity editor = editor(new Intent(app, ProgramWeb5_0Activity.class).putExtra("ProductListModel", series("1")));
        // The edit sets TIME to 5 before the first start; with no toy connected, that start only
        // shows the toast and leaves the presenter idle.
        page(editor).edit(FORWARD.replace(">1<", ">5<"));
        editor.findViewById(R.id.iv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.getString(R.string.qxljky), Toasts.latest());
        assertFalse(editor.presenter.isRunning());

        Phone.connect(toy, 0);
        int before = toy.frames.size();
        editor.findViewById(R.id.iv_start).performClick();
        // Once connected, running sends frames until the last one carries 10 at index 1, and the
        // start button shows as selected; clicking again stops the run, and the last frame then
        // carries 128 there.
        idleUntil(() -> toy.frames.size() > before && Toy.values10(toy.lastFrame())[1] == 10);
        assertTrue(editor.findViewById(R.id.iv_start).isSelected());
        editor.findViewById(R.id.iv_start).performClick();
        idleUntil(() -> !editor.findViewById(R.id.iv_start).isSelected());
        assertEquals(128, Toy.values10(toy.lastFrame())[1]);
    }

    @Test
    public void saveAddsANewProgramAndEditsAnOpenedOne() {
        ProgramWeb5_0Activity editor = editor(new Intent(app, ProgramWeb5_0Activity.class).putExtra("ProductListModel", series("1")));
        // The save dialog is created asynchronously, so the test waits for it before clicking
        // save.
        idleUntil(() -> editor.saveDailog != null);
        page(editor).edit(FORWARD);
        editor.findViewById(R.id.iv_save).performClick();
        idleUntil(() -> editor.saveDailog.isAdded());
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with an empty name shows this toast and saves nothing; the name is typed
        // afterwards.
        editor.saveDailog.getView().findViewById(R.id.btn_confirm).performClick();
        assertEquals(editor.getString(R.string.qsrxmmc), Toasts.latest());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.saveDailog.getView().findViewById(R.id.ed_name)).setText("Go");
        editor.saveDailog.getView().findViewById(R.id.btn_confirm).performClick();
        // The server then holds exactly one program, with the typed title and the editor's XML;
        // its id is kept to reopen it.
        idleUntil(() -> ApiFixture.server.programs.size() == 1);
        String id = ApiFixture.server.programs.keySet().iterator().next();
        assertEquals("Go", ApiFixture.server.programs.get(id).get("commandTitle").getAsString());
        assertEquals(FORWARD, ApiFixture.server.programs.get(id).get("xmlData").getAsString());

        DiyCommandInfoModel opened = new DiyCommandInfoModel();
        opened.id = id;
        opened.commandTitle = "Go";
        // Line breaks between tags check that the editor loads the stored XML exactly as given.
        opened.xmlData = FORWARD.replace("><", ">\n<");
        ProgramWeb5_0Activity again = editor(new Intent(app, ProgramWeb5_0Activity.class)
                .putExtra("ProductListModel", series("1")).putExtra("DiyCommandInfoModel", opened));
        assertEquals(opened.xmlData, page(again).program());
        idleUntil(() -> again.saveDailog != null);
        // Saving the opened program updates its server entry instead of adding one, so the count
        // stays at 1 while its XML gains b1.
        page(again).edit(FORWARD.replace("a1", "b1"));
        again.findViewById(R.id.iv_save).performClick();
        idleUntil(() -> again.saveDailog.isAdded());
        shadowOf(Looper.getMainLooper()).idle();
        again.saveDailog.getView().findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> ApiFixture.server.programs.get(id).get("xmlData").getAsString().contains("b1"));
        assertEquals(1, ApiFixture.server.programs.size());
    }

    @Test
    public void theBluetoothButtonConnectsAndHelpOpens() {
        ProgramWeb5_0Activity editor = editor(new Intent(app, ProgramWeb5_0Activity.class).putExtra("ProductListModel", series("1")));
        editor.findViewById(R.id.iv_bluetooth).performClick();
        // The bluetooth button toggles the connection, shown by its selected state turning on and
        // then off.
        idleUntil(() -> editor.findViewById(R.id.iv_bluetooth).isSelected());
        editor.findViewById(R.id.iv_bluetooth).performClick();
        idleUntil(() -> !editor.findViewById(R.id.iv_bluetooth).isSelected());

        editor.findViewById(R.id.iv_introdu).performClick();
        assertEquals(HelpActivity.class.getName(), next(editor).getComponent().getClassName());
    }

    @Test
    public void thePickerReturnsTheChosenProgram() {
        ApiFixture.program("3", "Dance", FORWARD);
        Intent ask = new Intent(app, SelectProgramActivity.class).putExtra("sid", "3");
        SelectProgramActivity picker = Robolectric.buildActivity(SelectProgramActivity.class, ask).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recy);
        idleUntil(() -> grid.getAdapter() != null);
        tap(grid, 0);
        // The plain picker finishes with RESULT_OK and returns the chosen program under
        // "CommandModel".
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Dance", ((CommandModel) shadowOf(picker).getResultIntent().getSerializableExtra("CommandModel")).getCommandTitle());

        SelectProgramActivity slot = Robolectric.buildActivity(SelectProgramActivity.class,
                new Intent(ask).putExtra("selectsingelmode", true)).setup().get();
        RecyclerView slotGrid = slot.findViewById(R.id.recy);
        idleUntil(() -> slotGrid.getAdapter() != null);
        tap(slotGrid, 0);
        com.raldezo.kibtoy.modular.single_pro.SingleHandModel chosen = (com.raldezo.kibtoy.modular.single_pro.SingleHandModel)
                shadowOf(slot).getResultIntent().getSerializableExtra("SingelData");
        assertEquals(FORWARD, chosen.xml);
    }

    /**
     * A program in the other block vocabulary, started by a sprite click, with one motion_porta
     * step whose ANGLE is 0.2 and DELAY is 0.
     */
    public static final String V1_FORWARD = "<xml><block type=\"event_whenthisspriteclicked\" id=\"go\"><next>"
            + "<block type=\"motion_porta\"><value name=\"STEERING_ENGINE\"><shadow type=\"d\"><field name=\"D\">1</field></shadow></value>"
            + "<value name=\"ANGLE\"><shadow type=\"math_number\"><field name=\"NUM\">0.2</field></shadow></value>"
            + "<value name=\"DELAY\"><shadow type=\"math_number\"><field name=\"NUM\">0</field></shadow></value>"
            + "</block></next></block></xml>";

    @Test
    public void holdingTheKnobAndTiltingRunsThatDirectionsProgram() {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor orientation = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        com.raldezo.kibtoy.modular.single_pro.SingleProgramActivity first = Robolectric.buildActivity(
                com.raldezo.kibtoy.modular.single_pro.SingleProgramActivity.class).setup().get();
        // A first start leaves six slots in local storage, and that instance is finished before
        // the slots are edited.
        assertEquals(6, LocalDataStore.getSingleHandList().size());
        first.finish();

        List<com.raldezo.kibtoy.modular.single_pro.SingleHandModel> slots = LocalDataStore.getSingleHandList();
        // Slot 0 gets the program and an icon and is saved back, so the next start reads it.
        slots.get(0).xml = V1_FORWARD;
        slots.get(0).icon = "icon";
        LocalDataStore.saveSingleHandList(slots);
        Phone.connect(toy, 0);
        int before = toy.frames.size();
        com.raldezo.kibtoy.modular.single_pro.SingleProgramActivity drive = Robolectric.buildActivity(
                com.raldezo.kibtoy.modular.single_pro.SingleProgramActivity.class, new Intent().putExtra("sid", "1")).setup().get();
        // Pressing the knob and then tilting to -40 on the second orientation value must run slot
        // 0's program, which shows up as a 10-value frame with 245 at index 2.
        drive.findViewById(R.id.iv_drive).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{0, -40, 0}).build());
        idleUntil(() -> new ArrayList<>(toy.frames.subList(before, toy.frames.size())).stream().anyMatch(f -> f.length == 10 && Toy.values10(f)[2] == 245));
    }

    @Test
    public void theSlotSettingsFillSaveAndEmptyASlot() {
        List<com.raldezo.kibtoy.modular.single_pro.SingleHandModel> slots = MotorDataFactory.buildSingleHands();
        // The slot list comes from the same factory, and the cast lets putExtra take it as a
        // Serializable.
        Intent open = new Intent(app, com.raldezo.kibtoy.modular.single_pro.SingleProSettingActivity.class)
                .putExtra("sid", "1").putExtra("SingelList", (java.io.Serializable) slots);
        com.raldezo.kibtoy.modular.single_pro.SingleProSettingActivity settings = Robolectric.buildActivity(
                com.raldezo.kibtoy.modular.single_pro.SingleProSettingActivity.class, open).setup().get();
        settings.findViewById(R.id.iv_xsbd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Until the program mode is chosen with iv_pro, the select button starts nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.iv_pro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.iv_xsbd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After that choice, the select button starts the picker for a result in slot mode, and
        // the result is delivered straight back through the shadow.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SelectProgramActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("selectsingelmode", false));
        com.raldezo.kibtoy.modular.single_pro.SingleHandModel chosen = new com.raldezo.kibtoy.modular.single_pro.SingleHandModel();
        chosen.icon = "http://127.0.0.1/icon.png";
        chosen.xml = V1_FORWARD;
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SingelData", chosen));
        assertEquals(V1_FORWARD, LocalDataStore.getSingleHandList().get(0).xml);
        // Filling the slot stores its XML and exactly one play-list entry.
        assertEquals(1, LocalDataStore.getSingleHandList().get(0).playList.size());

        settings.findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting clears slot 0's XML, and leaving returns all six slots under "SingelList".
        assertNull(LocalDataStore.getSingleHandList().get(0).xml);
        settings.findViewById(R.id.iv_back).performClick();
        assertEquals(6, ((List<?>) shadowOf(settings).getResultIntent().getSerializableExtra("SingelList")).size());
    }

    @Test
    public void theTypeMenuOpensWhatItNamesAndTheRemoteEditorRunsWithTheOlderPlayer() throws Exception {
        ProgramTypeActivity menu = Robolectric.buildActivity(ProgramTypeActivity.class).setup().get();
        menu.findViewById(R.id.iv_list).performClick();
        assertEquals(ProgramListActivity.class.getName(), next(menu).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.iv_csbc).performClick();
        Intent editor = next(menu);
        assertEquals(ProgramWeb5_0Activity.class.getName(), editor.getComponent().getClassName());
        // This menu entry opens the editor with type 2.
        assertEquals(2, editor.getIntExtra("type", 0));

        Phone.connect(toy, 0);
        ProgramWebActivity remote = Robolectric.buildActivity(ProgramWebActivity.class).setup().get();
        ShadowEditorWebView page = Shadow.extract(remote.webView);
        // The remote editor's page address carries a token; its host is checked, and the token is
        // then decrypted with DesCipher's default key and IV.
        android.net.Uri url = android.net.Uri.parse(page.page());
        assertEquals("blocks.editor-service.example", url.getHost());
        String token = url.getQueryParameter("token");
        javax.crypto.Cipher des = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
        DesCipher tokenKey = new DesCipher();
        new DesCipher("another", "otherIV!");
        des.init(javax.crypto.Cipher.DECRYPT_MODE, tokenKey.secretKey, tokenKey.ivSpec);
        // random char, noise length n, n noise chars, the doubled seconds with noise between digits, n noise chars
        String noisy = new String(des.doFinal(android.util.Base64.decode(token, android.util.Base64.DEFAULT)));
        // For example, if the second char is '3', n is 3, so body drops five leading chars and
        // three trailing ones, and the digits sit at the even indices of what remains.
        int n = noisy.charAt(1) - '0';
        String body = noisy.substring(2 + n, noisy.length() - n);
        StringBuilder seconds = new StringBuilder();
        for (int i = 0; i < body.length(); i += 2) seconds.append(body.charAt(i));
        // The digits must equal the current epoch seconds times two within 20, which means within
        // ten seconds of now.
        assertTrue(Math.abs(Long.parseLong(seconds.toString()) - System.currentTimeMillis() / 1000 * 2) <= 20);

        shadowOf(Looper.getMainLooper()).idle();
        int before = toy.frames.size();
        // A one-step forward program run in this editor must produce a 10-value frame with 245 at
        // index 3.
        page.edit("<xml><block type=\"event_whenflagclicked\" id=\"go\"><next><block type=\"wedo_forward\">"
                + "<field name=\"T\">0.2</field></block></next></block></xml>");
        remote.findViewById(R.id.iv_start).performClick();
        idleUntil(() -> new ArrayList<>(toy.frames.subList(before, toy.frames.size())).stream().anyMatch(f -> f.length == 10 && Toy.values10(f)[3] == 245));
    }
}
