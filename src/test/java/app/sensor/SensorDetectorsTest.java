/*
 * Drives the two sensor detectors with fake readings through Robolectric's SensorManager shadow,
 * which hands each event to every registered listener synchronously. SensorGestureDetector turns
 * orientation readings into direction codes starting at 300. ShakeDetector counts a fast change in
 * acceleration as one shake.
 */
package app.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import app.sensor2.ShakeDetector;

@RunWith(RobolectricTestRunner.class)
public class SensorDetectorsTest {
    private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.SENSOR_SERVICE);

    private void send(Sensor sensor, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    @Test
    public void tiltsBecomeGestureCodesOncePerDirection() {
        // Added before the detector is built and registered, so the sensor is there when the
        // detector looks for it.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        SensorGestureDetector detector = new SensorGestureDetector(RuntimeEnvironment.getApplication());
        List<Integer> codes = new ArrayList<>();
        detector.setListener((direction, degree) -> codes.add(direction));
        detector.register();

        // Each reading is azimuth, pitch and roll. A code is only emitted when the direction
        // changes: the -40 roll repeats the -30 roll's code and adds nothing, the 120 roll adds
        // nothing either, and the final small tilt returns to 300.
        float[][] tilts = {{0, 0, 0}, {0, 0, -30}, {0, 0, -40}, {0, 0, 30}, {0, 30, 0}, {0, -30, 0},
                {0, 20, -30}, {0, -20, -30}, {0, 20, 30}, {0, -20, 30}, {0, 0, 120}, {0, 2, 3}};
        for (float[] tilt : tilts) send(orientation, tilt);

        assertEquals(List.of(300, 301, 302, 303, 304, 305, 306, 307, 308, 300), codes);
    }

    @Test
    public void aQuickJoltIsAShakeAndASlowDriftIsNot() throws InterruptedException {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The detector gets no register call; the shake count below shows it receives the events
        // anyway.
        ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());
        int[] shakes = {0};
        detector.setListener(() -> shakes[0]++);

        // Real sleeps put wall-clock time between readings. Going from 1 to 2 is no shake, going
        // from 2 to 60 is one, and -60 sent right after adds none.
        Thread.sleep(60);
        send(accelerometer, 1, 0, 0);
        Thread.sleep(60);
        send(accelerometer, 2, 0, 0);
        assertEquals(0, shakes[0]);
        Thread.sleep(60);
        send(accelerometer, 60, 0, 0);
        assertEquals(1, shakes[0]);
        send(accelerometer, -60, 0, 0);
        assertEquals(1, shakes[0]);
    }
}
