/*
 * Checks BleSender against a toystub Toy. Before each test, Phone.fresh resets the Bluetooth
 * singletons and puts a new toy in range. Phone.connect then pairs with the toy at a chosen
 * protocol and idles the main looper, and each test reads back the frames the toy recorded.
 * Listener events are noted in heard in the order they arrive, so a test can check both which
 * events came and that none came early.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import toystub.Toy;

@RunWith(RobolectricTestRunner.class)
public class BleSenderTest {
    /**
     * Filled only by the listener below; the first test clears it between its two pairings.
     */
    private final List<String> heard = new ArrayList<>();
    private BleSender sender;
    private Toy toy;

    @Before
    public void freshPhoneAndToy() {
        toy = Phone.fresh();
        // BleSender is a singleton that Phone.fresh has just re-initialised, so the listener is
        // set again for every test.
        sender = BleSender.getInstance();
        sender.setListener(new ConnectionListener() {
            @Override
            public void onConnected() {
                heard.add("connected");
            }

            @Override
            public void onConnectFailed() {
                heard.add("failed");
            }

            @Override
            public void onDisconnected() {
                heard.add("disconnected");
            }
        });
    }

    private void connect(int protocol) {
        Phone.connect(toy, protocol);
    }

    @Test
    public void connectsWhenTheToyAnswersAndFailsWhenItDoesNot() {
        connect(2);
        assertEquals(List.of("connected"), heard);
        assertTrue(sender.isConnected());
        // the init frame carries the user's eid 1030 = 4 * 255 + 10
        assertArrayEquals(new int[]{0xFE, 0xFF, 0, 0}, Toy.values10(toy.frames.get(0)));
        // Raw bytes 2 and 3 of that frame are where the eid's two values sit.
        assertEquals(4, toy.frames.get(0)[2]);
        assertEquals(10, toy.frames.get(0)[3]);

        // Lets any delayed main-looper work left from the first pairing run out before the toy
        // stops answering.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        heard.clear();
        toy.answers = false;
        connect(2);
        // Nothing is reported at once; the failure only comes once ten seconds of looper time have
        // passed.
        assertEquals(List.of(), heard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("failed"), heard);
        assertFalse(sender.isConnected());
    }

    @Test
    public void sendsEachCommandInTheFrameOfTheToysProtocol() {
        connect(0);
        sender.sendByType(1, 2, 3, 4);
        assertArrayEquals(new int[]{1, 2, 3, 4}, Toy.values10(toy.lastFrame()));
        // On protocol 0 the frame starts with the toy's headerA.
        assertEquals(toy.headerA, toy.lastFrame()[0]);
        sender.sendFrameWithCode(1, 2, 3, 4, 128, 5, 0);
        // The code argument 5 is or'ed with 0x80 into raw byte 6: 128 + 5 = 133 = 0x85.
        assertEquals((byte) 0x85, toy.lastFrame()[6]);
        assertArrayEquals(new int[]{1, 2, 3, 4}, Toy.values10(toy.lastFrame()));

        connect(2);
        sender.sendByType(10, 20, 30, 40);
        // Protocol 2 frames are read with values14. The first two values come back as 255 − 10 and
        // 255 − 20, followed by 255, 30, 40 and the defaults 0 and 128.
        assertArrayEquals(new int[]{245, 235, 255, 30, 40, 0, 128}, Toy.values14(toy.lastFrame()));
        sender.sendFrameByType(10, 20, 30, 40, 99, 7);
        // The last two arguments land in the last two places in reverse order: 7, then 99.
        assertArrayEquals(new int[]{245, 235, 255, 30, 40, 7, 99}, Toy.values14(toy.lastFrame()));
        sender.sendFrameWithCode(10, 20, 30, 40, 99, 3, 7);
        // With a code, the third value becomes 0x80 | 3 = 0x83 instead of 255.
        assertArrayEquals(new int[]{245, 235, 0x83, 30, 40, 7, 99}, Toy.values14(toy.lastFrame()));
        sender.sendRawFrame(5, 6, 7, 8);
        // A raw frame is read as a 10-byte frame even though the toy reports protocol 2.
        assertArrayEquals(new int[]{5, 6, 7, 8}, Toy.values10(toy.lastFrame()));
        sender.sendInvertedFrame((byte) 0x30, (byte) 0x40);
        // The second byte is sent inverted: 0x40 becomes 0xBF.
        assertArrayEquals(new int[]{0x30, 0xBF, 0, 0x80, 0x80, 0, 0}, Toy.values14(toy.lastFrame()));

        // Pairing again without a fresh phone switches the sender to the toy's newly reported
        // protocol.
        connect(0xFF);
        sender.sendByType(10, 20, 30, 40);
        // Protocol 0xFF places the arguments differently: 255 − 30 and 255 − 40 first, then 0,
        // then 10 and 20.
        assertArrayEquals(new int[]{225, 215, 0, 10, 20, 0, 128}, Toy.values14(toy.lastFrame()));
        assertEquals(toy.headerB, toy.lastFrame()[1]);
    }

    @Test
    public void disconnectsWithTheDefaultFrame() {
        connect(2);
        heard.clear();
        sender.sendConnectFrame();
        // Idles the main looper so the disconnect callback queued there reaches heard before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{255, 255, 255, 255, 255, 255, 255}, Toy.values14(toy.lastFrame()));
        assertEquals(List.of("disconnected"), heard);
        assertFalse(sender.isConnected());
    }
}
