/*
 * Builds block-program XML as strings and feeds it to NorlaTecParser. parseScript runs a program
 * against a toy paired on protocol 0, and the toy's frames and the sounds played are checked once
 * the reset callback fires. parse2 only turns XML into NormalBlueDataModel lists without running
 * anything. The helpers nest every block inside the previous one's next element.
 */
package app.norlatec;

import static com.raldezo.kibtoy.Blocks.num;
import static com.raldezo.kibtoy.Waits.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.raldezo.kibtoy.Blocks;
import com.raldezo.kibtoy.Sounds;
import com.raldezo.kibtoy.modular.program.NormalBlueDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ble.Phone;
import toystub.Toy;

@RunWith(RobolectricTestRunner.class)
public class NorlaTecParserTest {
    /**
     * Leaves the block open for program to close. The seconds go into the ANGLE input, and DELAY
     * is always 0.
     */
    private static String port(String port, String direction, String seconds) {
        return "<block type=\"motion_port" + port + "\">"
                + "<value name=\"STEERING_ENGINE\"><shadow type=\"dir\"><field name=\"D\">" + direction + "</field></shadow></value>"
                + num("ANGLE", seconds) + num("DELAY", "0");
    }

    /**
     * Nests each block inside the previous one's next and closes them all at the end, under a hat
     * block with id go. For blocks A and B the body is
     * <next>A<next>B</block></next></block></next>.
     */
    private static String program(String... blocks) {
        StringBuilder body = new StringBuilder();
        StringBuilder ends = new StringBuilder();
        for (String block : blocks) {
            body.append("<next>").append(block);
            ends.append("</block></next>");
        }
        return "<xml><block type=\"event_whenthisspriteclicked\" id=\"go\">" + body + ends + "</block></xml>";
    }

    private final List<String> events = new ArrayList<>();

    private NorlaTecParser parser() {
        return new NorlaTecParser(RuntimeEnvironment.getApplication(), Blocks.resets(events));
    }

    @Test
    public void runsMotorsSoundsAndRepeatsThenResets() {
        Toy toy = Phone.fresh();
        Phone.connect(toy, 0);
        List<String> sounds = Sounds.played();
        int before = toy.frames.size();
        // Runs port B with direction 0 twice. The statement closes the inner port block and leaves
        // the repeat block open for program to close.
        String repeat = "<block type=\"control_repeat\">" + num("TIMES", "2")
                + "<statement name=\"SUBSTACK\">" + port("b", "0", "0.05") + "</block></statement>";

        parser().parseScript(program(port("a", "1", "0.1"),
                "<block type=\"sound_play\"><value name=\"SOUND_MENU\"><shadow type=\"m\"><field name=\"S\">SOUND_PLAY_1</field></shadow></value>",
                repeat));
        // The run's work is handed back through the main looper, so the looper is idled until the
        // parser's SoundCallback reports reset.
        idleUntil(() -> events.contains("reset"));

        List<int[]> motors = new ArrayList<>();
        // Only frames sent after pairing are read; values10 positions 2, 3, 0 and 1 are motors A,
        // B, C and D.
        for (byte[] frame : toy.frames.subList(before, toy.frames.size())) {
            int[] v = Toy.values10(frame);
            motors.add(new int[]{v[2], v[3], v[0], v[1]});
        }
        // A forward, A stop, then B back and stop twice, each repeat and the whole program ending neutral
        assertArrayEquals(new int[]{245, 128, 128, 128}, motors.get(0));
        assertArrayEquals(new int[]{128, 128, 128, 128}, motors.get(1));
        assertArrayEquals(new int[]{128, 10, 128, 128}, motors.get(2));
        assertArrayEquals(new int[]{128, 128, 128, 128}, motors.get(motors.size() - 1));
        // B reaches 10 exactly once per repeat.
        assertEquals(2, motors.stream().filter(m -> m[1] == 10).count());
        // Sounds.played maps each played resource to its res/raw name: SOUND_PLAY_1 played
        // animal_bear, and no other sound was set up.
        assertEquals(List.of("animal_bear"), sounds);
    }

    @Test
    public void eachParsedProgramKeepsItsOwnList() {
        NorlaTecParser parser = parser();
        // parse2 only builds models; nothing runs, so events stays empty.
        List<NormalBlueDataModel> first = parser.parse2(program(port("a", "1", "1")));
        List<NormalBlueDataModel> second = parser.parse2(program(port("c", "0", "1"), port("d", "1", "1"),
                "<block type=\"sound_stopallsounds\">"));
        // A second parse returns a new list and leaves the first at its one model, so one parser
        // can be reused.
        assertNotSame(first, second);
        assertEquals(1, first.size());
        assertEquals("motion_porta", first.get(0).actionType);
        assertEquals(3, second.size());
        // sound_stopallsounds becomes the action type sound_cleare.
        assertEquals("sound_cleare", second.get(2).actionType);
        assertTrue(events.isEmpty());
    }
}
