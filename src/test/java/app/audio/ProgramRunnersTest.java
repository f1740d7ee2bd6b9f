/*
 * Runs block programs against a stub toy under Robolectric and checks the motor frames it
 * receives, the sounds played and the listener's events. Each test starts from a fresh toy paired
 * on protocol 0 and counts only frames sent after that, decoding each into motors A to D. The
 * editor's ProgramRunner and the older BlockPlayer lay the four values out in different orders,
 * which the flag of motors selects. Each test waits for an event, not a fixed time, before
 * asserting.
 */
package app.audio;

import static com.raldezo.kibtoy.Blocks.num;
import static com.raldezo.kibtoy.Waits.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldezo.kibtoy.Blocks;
import com.raldezo.kibtoy.Sounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ble.Phone;
import toystub.Toy;

@RunWith(RobolectricTestRunner.class)
public class ProgramRunnersTest {
    private Toy toy;
    private int before;
    private final List<String> events = new ArrayList<>();

    @Before
    public void pairedOnProtocolZero() {
        toy = Phone.fresh();
        Phone.connect(toy, 0);
        // Frames already sent while connecting are skipped, because motors starts from this index.
        before = toy.frames.size();
    }

    /** Motors A, B, C, D of each frame the toy received since the test began. */
    private List<int[]> motors(boolean v2) {
        List<int[]> motors = new ArrayList<>();
        // Works on a copy of the new frames, so frames that arrive while decoding do not disturb
        // the loop.
        for (byte[] frame : new ArrayList<>(toy.frames.subList(before, toy.frames.size()))) {
            int[] v = Toy.values10(frame);
            // With v2 (ProgramRunner), A to D are values 1, 0, 3, 2; without it (BlockPlayer),
            // they are 3, 0, 2, 1.
            motors.add(v2 ? new int[]{v[1], v[0], v[3], v[2]} : new int[]{v[3], v[0], v[2], v[1]});
        }
        return motors;
    }

    private IRunProgressListener listener() {
        return new IRunProgressListener() {
            @Override
            public void onFile(String file) {
            }

            @Override
            public void onXmlContent(String xmlContent) {
            }

            @Override
            public void onRunFinished() {
                events.add("finished");
            }

            @Override
            public void onPlayStart(String key) {
                events.add("start " + key);
            }

            @Override
            public void onPlayEnd(String key) {
                events.add("end " + key);
            }
        };
    }

    @Test
    public void theEditorsRunnerDrivesMotorsPlaysAndCountsWithOperators() {
        List<String> sounds = Sounds.played();
        // The add operator computes the repeat count, 1 + 1, so the loop body runs twice.
        String add = "<value name=\"TIMES\"><block type=\"operator_add\">" + num("NUM1", "1") + num("NUM2", "1") + "</block></value>";
        String xml = "<xml><block type=\"event_whenflagclicked\" id=\"go\"><next>"
                + "<block type=\"wedo_motor_operators_a1\" id=\"a\">" + num("TIME", "1") + "<next>"
                + "<block type=\"sound_play\" id=\"s\"><field name=\"SOUND_MENU\">SOUND_PLAY_3</field><next>"
                + "<block type=\"control_repeat\" id=\"r\">" + add + "<statement name=\"SUBSTACK\">"
                + "<block type=\"wedo_motor_operators_b2\" id=\"b\">" + num("TIME", "1") + "</block></statement>"
                + "</block></next></block></next></block></next></block></xml>";

        ProgramRunner runner = new ProgramRunner(RuntimeEnvironment.getApplication(), listener());
        runner.runProgram(xml);
        idleUntil(() -> events.contains("finished"));
        // The hat block and the first motor block report start and end by their ids, in this
        // order.
        assertEquals(List.of("start go", "start a", "end a"), events.subList(0, 3));

        List<int[]> motors = motors(true);
        // The a1 block sets A to 10 and leaves B, C and D at 128; the run ends with an all-128
        // frame.
        assertArrayEquals(new int[]{10, 128, 128, 128}, motors.get(0));
        // At least two, since the loop runs twice; this is checked as a lower bound, not an exact
        // count.
        assertTrue(motors.stream().filter(m -> m[1] == 245).count() >= 2);
        assertArrayEquals(new int[]{128, 128, 128, 128}, motors.get(motors.size() - 1));
        // SOUND_PLAY_3 plays exactly one sound, whose name begins with animal_.
        assertEquals(1, sounds.size());
        assertTrue(sounds.get(0).startsWith("animal_"));

        // an event block with a field is one script, and the declared variables outlive the event blocks
        assertEquals(1, runner.parser.parseProgram("<xml><variables><variable id=\"v\">n</variable></variables>"
                + "<block type=\"event_when_music\" id=\"m\"><field name=\"MUSIC\">1</field><next>"
                + "<block type=\"wedo_motor_stop\"/></next></block></xml>").size());
        assertEquals(1, runner.parser.variables.size());
    }

    @Test
    public void stopAllEndsAForeverLoopWithTheStopFrame() {
        String xml = "<xml><block type=\"event_whenflagclicked\" id=\"go\"><next>"
                + "<block type=\"control_forever\" id=\"f\"><statement name=\"SUBSTACK\">"
                + "<block type=\"wedo_motor_operators_c1\" id=\"c\">" + num("TIME", "1") + "</block>"
                + "</statement></block></next></block></xml>";
        ProgramRunner runner = new ProgramRunner(RuntimeEnvironment.getApplication(), listener());
        runner.runProgram(xml);
        // Waits until the forever loop has driven motor C, so stopAll interrupts a loop that is
        // running.
        idleUntil(() -> motors(true).stream().anyMatch(m -> m[2] == 10));

        runner.stopAll();
        idleUntil(() -> events.contains("finished"));
        // Stopping must still end with an all-128 frame and report onRunFinished.
        assertArrayEquals(new int[]{128, 128, 128, 128}, motors(true).get(motors(true).size() - 1));
    }

    @Test
    public void theOlderPlayerDrivesItsPatternsRepeatsAndPlaysRawSounds() {
        List<String> sounds = Sounds.played();
        String xml = "<xml><block type=\"event_whenflagclicked\" id=\"go\"><next>"
                + "<block type=\"wedo_forward\"><field name=\"T\">0.2</field><next>"
                + "<block type=\"control_repeat\"><value name=\"TIMES\"><shadow><field name=\"NUM\">2</field></shadow></value>"
                + "<statement name=\"SUBSTACK\"><block type=\"wedo_left\"><field name=\"T\">0.1</field></block></statement><next>"
                + "<block type=\"animal_dog\"></block>"
                + "</next></block></next></block></next></block></xml>";
        BlockPlayer player = new BlockPlayer(RuntimeEnvironment.getApplication(), Blocks.resets(events));
        player.loadProgram(xml);
        // The player's listener from Blocks.resets writes into events; the run counts as done once
        // "reset" appears there.
        idleUntil(() -> events.contains("reset"));
        player.dispose();

        List<int[]> motors = motors(false);
        assertArrayEquals(new int[]{245, 128, 128, 128}, motors.get(0));
        // The shadow NUM of 2 repeats wedo_left twice, giving exactly two frames with A at 128 and
        // C at 245.
        assertEquals(2, motors.stream().filter(m -> m[0] == 128 && m[2] == 245).count());
        assertArrayEquals(new int[]{128, 128, 128, 128}, motors.get(motors.size() - 1));
        // The animal_dog block plays the sound of its own name, and it is the only sound.
        assertEquals(List.of("animal_dog"), sounds);
    }
}
