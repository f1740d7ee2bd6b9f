/*
 * Drives the EidModel singleton against a toy that records each frame it receives. The checks rest
 * on frame counts over timed sleeps: a write keeps resending the two axes on a timer until a stop
 * write; the stop frame centres both axes; and the rate setter persists to preferences. Both tests
 * share the singleton, so each starts from Phone.fresh() and counts only frames sent after a
 * baseline it records.
 */
package com.raldezo.kibtoy.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ble.Phone;
import app.locale.BleConstants;
import screen.adapt.PrefsHelper;
import toystub.Toy;

@RunWith(RobolectricTestRunner.class)
public class EidModelTest {

    @Test
    public void resendsTheAxesEvery100msUntilStoppedAndKeepsTheRates() throws Exception {
        Toy toy = Phone.fresh();
        Phone.connect(toy, 2);
        // Counting from this baseline keeps frames sent before the write out of the tally.
        int before = toy.frames.size();
        EidModel model = EidModel.Companion.getInstance();
        model.setBRate(100);

        model.write(BleConstants.DIRECT, BleConstants.REVERSE);
        Thread.sleep(450);
        model.write(BleConstants.STOP, BleConstants.STOP);
        int sent = toy.frames.size() - before;
        // 450 ms at one frame per 100 ms gives about 4 or 5 frames, and the stop frame adds one
        // more; the range up to 8 leaves room for timer jitter.
        assertTrue("frames sent: " + sent, sent >= 4 && sent <= 8);
        // direct passes the value through; reverse at rate 100 is the far end, 0, sent inverted
        assertArrayEquals(new int[]{0xFF, 0xFF, 0, 0x80, 0x80, 0, 0}, Toy.values14(toy.frames.get(before)));
        // The last frame, from the stop write, has both axes at 0x80, midway between 0 and 0xFF.
        assertArrayEquals(new int[]{0x80, 0x80, 0, 0x80, 0x80, 0, 0}, Toy.values14(toy.lastFrame()));
        Thread.sleep(250);
        // No frame arrives in the 250 ms after the stop, so the resend loop has ended.
        assertEquals(before + sent, toy.frames.size());

        model.setBRate(60);
        // The rate is read back under the BRATE key; the default of 100 would come back only if
        // nothing had been stored.
        assertEquals(60, PrefsHelper.getInstance().getPref("BRATE", 100));
    }

    @Test
    public void aNewWriteRightAfterAStopKeepsOneLoopSending() throws Exception {
        Toy toy = Phone.fresh();
        Phone.connect(toy, 2);
        EidModel model = EidModel.Companion.getInstance();
        model.write(BleConstants.DIRECT, BleConstants.REVERSE);
        Thread.sleep(150);
        model.write(BleConstants.STOP, BleConstants.STOP);
        int before = toy.frames.size();
        // A write straight after the stop must not leave the old loop running beside a new one.
        model.write(BleConstants.DIRECT, BleConstants.REVERSE);
        Thread.sleep(450);
        int sent = toy.frames.size() - before;
        model.write(BleConstants.STOP, BleConstants.STOP);
        // One loop sends about 4 or 5 frames in 450 ms; two loops would send about twice that and
        // break the upper bound of 6.
        assertTrue("frames sent: " + sent, sent >= 4 && sent <= 6);
    }
}
