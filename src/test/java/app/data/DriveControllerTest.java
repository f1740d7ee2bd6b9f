/*
 * Pairs with a fresh toy on protocol 0 and checks the last frame DriveController sends for each
 * move, read back as motors A to D. 128 is the neutral value that stopMotors sends to every motor.
 * A saved FORWARD_BACK flag for a series swaps one motor's forward and backward values for that
 * series only.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ble.Phone;
import screen.adapt.PrefsHelper;
import toystub.Toy;

@RunWith(RobolectricTestRunner.class)
public class DriveControllerTest {
    private Toy toy;

    @Before
    public void pairedOnProtocolZero() {
        toy = Phone.fresh();
        Phone.connect(toy, 0);
    }

    /** What the toy read as motors A, B, C, D (the frame carries B, D, C, A). */
    private int[] motors() {
        int[] v = Toy.values10(toy.lastFrame());
        return new int[]{v[3], v[0], v[2], v[1]};
    }

    @Test
    public void movesSendTheirSpeedsReversedWhereTheSeriesSaysSo() {
        DriveController.moveForward("7");
        assertArrayEquals(new int[]{245, 128, 128, 128}, motors());
        DriveController.turnRight("7");
        assertArrayEquals(new int[]{10, 128, 10, 128}, motors());
        DriveController.moveBackwardLeft("7");
        assertArrayEquals(new int[]{128, 128, 245, 128}, motors());

        // Only series 7 is flagged: turnLeft gives A 245 for series 7 but 10 for series 8, while C
        // is 245 for both.
        PrefsHelper.getInstance().putBoolean("FORWARD_BACK_A7", true);
        DriveController.turnLeft("7");
        assertArrayEquals(new int[]{245, 128, 245, 128}, motors());
        DriveController.turnLeft("8");
        assertArrayEquals(new int[]{10, 128, 245, 128}, motors());
        DriveController.stopMotors();
        assertArrayEquals(new int[]{128, 128, 128, 128}, motors());
    }
}
