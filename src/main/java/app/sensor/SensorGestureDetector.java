/*
 * Turns device tilt into discrete direction gestures for a GestureListener. Each reading becomes a
 * pitch (x_axis) and a roll (y_axis) in whole degrees. The values come straight from the legacy
 * orientation sensor, or handleOrientation computes them from accelerometer and magnetometer
 * readings. Each pair is sorted into one of nine zones: centre, forward, back, left, right and
 * four diagonals. Shared hit counters make each zone report once until another zone fires.
 * setListener must be called before register(), because a matching reading calls the listener
 * directly.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.raldezo.kibtoy.modular.gyro.GyroscopeView;

import app.data.Logger;

public class SensorGestureDetector implements SensorEventListener {

    public SensorManager sensorManager;
    /**
     * Null on devices without the deprecated orientation sensor; hasSensors() then needs both the
     * accelerometer and the magnetometer.
     */
    public Sensor orientationSensor;
    public Sensor accelerometer;
    public Sensor magnetometer;

    /**
     * The latest reading from each sensor, kept across events because a rotation matrix needs
     * both. Assignment stores the event's own values array, not a copy.
     */
    public float[] accelerometerValues = new float[3];
    public float[] magnetometerValues = new float[3];

    public GestureListener listener;

    public SensorGestureDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public boolean hasSensors() {
        // True if either path can work. Example: no orientation sensor, but an accelerometer and a
        // magnetometer, gives false || (true && true) = true.
        return orientationSensor != null || (accelerometer != null && magnetometer != null);
    }

    public void register() {
        // The choice depends only on the magnetometer: with one, the accelerometer/magnetometer
        // pair is used; without one, the orientation sensor is used. Both run at
        // SENSOR_DELAY_NORMAL.
        if (magnetometer == null) {
            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        // Removes this listener from every sensor it was registered for, so register() can be
        // called again later.
        sensorManager.unregisterListener(this);
    }

    // Each direction fires once; the other counters are reset so they can fire again
    public int centerHits = 0, backHits = 0, forwardHits = 0, leftTurnHits = 0, rightTurnHits = 0;
    /**
     * The diagonal zones' counters follow the same scheme. A value above 1 means the zone is still
     * current and has already been reported.
     */
    public int backRightHits = 0, backLeftHits = 0, frontRightHits = 0, frontLeftHits = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // handleOrientation runs on every event, but it returns at once when there is no
        // magnetometer. register() subscribes to the orientation sensor only in that case, so each
        // instance runs just one of the two classification paths.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magnetometerValues = event.values;
        }
        handleOrientation();
        if (Sensor.TYPE_ORIENTATION == event.sensor.getType()) {
            // For TYPE_ORIENTATION events, values[1] is pitch and values[2] is roll, both in
            // degrees. The int cast truncates toward zero, so 10.9 becomes 10 and still counts as
            // centre.
            final int x_axis = (int) event.values[1];
            final int y_axis = (int) event.values[2];

            // Ignore readings beyond 100 degrees
            boolean invalidValues = x_axis < -100 || x_axis > 100 || y_axis < -100 || y_axis > 100;
            if (invalidValues) return;

            // A 10-degree dead band. A zone other than centre needs the dominant axis to be
            // strictly beyond ±10.
            int offset = 10;
            // Fore/aft zones need the roll to exceed 10 and to outweigh the pitch; the pitch then
            // chooses a diagonal. Example: x=5, y=30 passes (30 > 5), and 5 is neither above 10
            // nor below -10, so TURN_BACK fires with degree 30. In this path, positive roll means
            // back.
            if (y_axis > offset && y_axis > Math.abs(x_axis)) {
                if (x_axis > offset) {
                    backLeftHits++;
                    // Only the first reading in a zone notifies the listener. Later readings in
                    // the same zone just keep counting, until another zone resets this counter to
                    // 0.
                    if (backLeftHits == 1) {
                        Logger.log("\u540e\u5de6: y :" + y_axis + " x: " + x_axis);
                        listener.onGesture(GyroscopeView.TURN_BACK_LEFT, y_axis);
                        backHits = centerHits = forwardHits = leftTurnHits = rightTurnHits = backRightHits = 0;
                        frontLeftHits = frontRightHits = 0;
                    }
                } else if (x_axis + offset < 0) {
                    backRightHits++;
                    if (backRightHits == 1) {
                        Logger.log("\u540e\u53f3: y :" + y_axis + " x: " + x_axis);
                        listener.onGesture(GyroscopeView.TURN_BACK_RIGHT, y_axis);
                        backHits = centerHits = forwardHits = leftTurnHits = rightTurnHits = 0;
                        backLeftHits = frontLeftHits = frontRightHits = 0;
                    }
                } else {
                    backHits++;
                    if (backHits == 1) {
                        Logger.log("\u540e\u9000 " + y_axis);
                        listener.onGesture(GyroscopeView.TURN_BACK, y_axis);
                        centerHits = rightTurnHits = leftTurnHits = forwardHits = 0;
                        backLeftHits = backRightHits = frontLeftHits = frontRightHits = 0;
                    }
                }
            } else if (y_axis < -offset && Math.abs(y_axis) > Math.abs(x_axis)) {
                // Roll below -10, larger in size than the pitch, is the forward side here.
                // Example: x=-20, y=-40 gives TURN_FORWARD_RIGHT.
                if (x_axis + offset < 0) {
                    frontRightHits++;
                    if (frontRightHits == 1) {
                        Logger.log("\u524d\u53f3 y :" + y_axis + " x: " + x_axis);
                        // Forward diagonals report the pitch as the degree (-20 in the example
                        // above), while back diagonals report the roll.
                        listener.onGesture(GyroscopeView.TURN_FORWARD_RIGHT, x_axis);
                        backHits = centerHits = forwardHits = leftTurnHits = rightTurnHits = backLeftHits = backRightHits = 0;
                        frontLeftHits = 0;
                    }
                } else if (x_axis > offset) {
                    frontLeftHits++;
                    if (frontLeftHits == 1) {
                        Logger.log("\u524d\u5de6 y :" + y_axis + " x: " + x_axis);
                        listener.onGesture(GyroscopeView.TURN_FORWARD_LEFT, x_axis);
                        backHits = centerHits = forwardHits = leftTurnHits = rightTurnHits = backLeftHits = backRightHits = 0;
                        frontRightHits = 0;
                    }
                } else {
                    forwardHits++;
                    if (forwardHits == 1) {
                        Logger.log("\u524d\u8fdb: " + y_axis);
                        listener.onGesture(GyroscopeView.TURN_FORWARD, y_axis);
                        centerHits = rightTurnHits = leftTurnHits = backHits = 0;
                        backLeftHits = backRightHits = frontLeftHits = frontRightHits = 0;
                    }
                }
            }

            // Left and right need the pitch to outweigh the roll, which excludes the fore/aft
            // zones. Equal sizes such as x=y=20 fire nothing and leave every counter as it was.
            // Example: x=25, y=20 gives TURN_LEFT, and the degree passed is the roll, 20.
            if (x_axis > offset && x_axis > Math.abs(y_axis)) {
                leftTurnHits++;
                if (leftTurnHits == 1) {
                    Logger.log("\u5de6\u8f6c: " + x_axis);
                    listener.onGesture(GyroscopeView.TURN_LEFT, y_axis);
                    centerHits = rightTurnHits = backHits = forwardHits = 0;
                    backLeftHits = backRightHits = frontLeftHits = frontRightHits = 0;
                }
            } else if (x_axis < -offset && Math.abs(x_axis) > Math.abs(y_axis)) {
                rightTurnHits++;
                if (rightTurnHits == 1) {
                    Logger.log("\u53f3\u8f6c: " + x_axis);
                    listener.onGesture(GyroscopeView.TURN_RIGHT, y_axis);
                    centerHits = leftTurnHits = backHits = forwardHits = 0;
                    backLeftHits = backRightHits = frontLeftHits = frontRightHits = 0;
                }
            }

            // The bounds are inclusive, so x=10, y=-10 is centre. Every other zone needs one axis
            // beyond ±10, so each event fires at most one gesture. The degree reported is the
            // fixed offset of 10, not a reading.
            if (y_axis >= -offset && y_axis <= offset && x_axis >= -offset && x_axis <= offset) {
                centerHits++;
                if (centerHits == 1) {
                    Logger.log("\u4e2d\u4f4d ");
                    listener.onGesture(GyroscopeView.TURN_CENTER, offset);
                    leftTurnHits = rightTurnHits = backHits = forwardHits = 0;
                    backLeftHits = backRightHits = frontLeftHits = frontRightHits = 0;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // Derives the orientation from accelerometer and magnetometer readings
    public final void handleOrientation() {
        // Without a magnetometer, register() used the orientation sensor, and that path handles
        // the event instead.
        if (magnetometer == null) return;
        float[] values = new float[3];
        float[] R = new float[9];
        // getRotationMatrix returns false when the readings cannot give a rotation, for example in
        // free fall. The event is then dropped without touching any counter.
        boolean success = SensorManager.getRotationMatrix(R, null, accelerometerValues, magnetometerValues);
        if (!success) return;
        // getOrientation writes azimuth, pitch and roll in radians. Only pitch and roll drive the
        // zones, after conversion: 0.5 rad becomes 28.6 degrees and then 28.
        SensorManager.getOrientation(R, values);

        values[0] = (float) Math.toDegrees(values[0]);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);
        final int x_axis = (int) values[1];
        final int y_axis = (int) values[2];

        // Ignore readings beyond 100 degrees
        boolean invalidValues = x_axis < -100 || x_axis > 100 || y_axis < -100 || y_axis > 100;
        if (invalidValues) return;

        int offset = 10;
        // Same thresholds as the orientation-sensor path, but here positive roll means forward and
        // negative roll means back; the pitch keeps its left/right meaning. Example: x=15, y=30
        // gives TURN_FORWARD_LEFT with degree 15.
        if (y_axis > offset && y_axis > Math.abs(x_axis)) {
            if (x_axis > offset) {
                frontLeftHits++;
                if (frontLeftHits == 1) {
                    Logger.log("\u524d\u5de6 y :" + y_axis + " x: " + x_axis);
                    listener.onGesture(GyroscopeView.TURN_FORWARD_LEFT, x_axis);
                    backHits = centerHits = forwardHits = leftTurnHits = rightTurnHits = backLeftHits = backRightHits = 0;
                    frontRightHits = 0;
                }
            } else if (x_axis + offset < 0) {
                frontRightHits++;
                if (frontRightHits == 1) {
                    Logger.log("\u524d\u53f3 y :" + y_axis + " x: " + x_axis);
                    listener.onGesture(GyroscopeView.TURN_FORWARD_RIGHT, x_axis);
                    backHits = centerHits = forwardHits = leftTurnHits = rightTurnHits = backLeftHits = backRightHits = 0;
                    frontLeftHits = 0;
                }
            } else {
                forwardHits++;
                if (forwardHits == 1) {
                    Logger.log("\u524d\u8fdb: " + y_axis);
                    listener.onGesture(GyroscopeView.TURN_FORWARD, y_axis);
                    centerHits = rightTurnHits = leftTurnHits = backHits = 0;
                    backLeftHits = backRightHits = frontLeftHits = frontRightHits = 0;
                }
            }
        } else if (y_axis < -offset && Math.abs(y_axis) > Math.abs(x_axis)) {
            // Roll below -10 that outweighs the pitch is the back side in this path. The pitch
            // splits it into back-right, back-left or straight back, as before.
            if (x_axis + offset < 0) {
                backRightHits++;
                if (backRightHits == 1) {
                    Logger.log("\u540e\u53f3: y :" + y_axis + " x: " + x_axis);
                    listener.onGesture(GyroscopeView.TURN_BACK_RIGHT, y_axis);
                    backHits = centerHits = forwardHits = leftTurnHits = rightTurnHits = 0;
                    backLeftHits = frontLeftHits = frontRightHits = 0;
                }
            } else if (x_axis > offset) {
                backLeftHits++;
                if (backLeftHits == 1) {
                    Logger.log("\u540e\u5de6: y :" + y_axis + " x: " + x_axis);
                    listener.onGesture(GyroscopeView.TURN_BACK_LEFT, y_axis);
                    backHits = centerHits = forwardHits = leftTurnHits = rightTurnHits = 0;
                    backRightHits = frontLeftHits = frontRightHits = 0;
                }
            } else {
                backHits++;
                if (backHits == 1) {
                    Logger.log("\u540e\u9000 " + y_axis);
                    listener.onGesture(GyroscopeView.TURN_BACK, y_axis);
                    centerHits = rightTurnHits = leftTurnHits = forwardHits = 0;
                    backLeftHits = backRightHits = frontLeftHits = frontRightHits = 0;
                }
            }
        }

        // Same left/right rule as the orientation-sensor path, and the degree is again the roll.
        if (x_axis > offset && x_axis > Math.abs(y_axis)) {
            leftTurnHits++;
            if (leftTurnHits == 1) {
                Logger.log("\u5de6\u8f6c: " + x_axis);
                listener.onGesture(GyroscopeView.TURN_LEFT, y_axis);
                centerHits = rightTurnHits = backHits = forwardHits = 0;
                backLeftHits = backRightHits = frontLeftHits = frontRightHits = 0;
            }
        } else if (x_axis < -offset && Math.abs(x_axis) > Math.abs(y_axis)) {
            rightTurnHits++;
            if (rightTurnHits == 1) {
                Logger.log("\u53f3\u8f6c: " + x_axis);
                listener.onGesture(GyroscopeView.TURN_RIGHT, y_axis);
                centerHits = leftTurnHits = backHits = forwardHits = 0;
                backLeftHits = backRightHits = frontLeftHits = frontRightHits = 0;
            }
        }

        // Same inclusive ±10 centre band, reported with the fixed degree 10.
        if (y_axis >= -offset && y_axis <= offset && x_axis >= -offset && x_axis <= offset) {
            centerHits++;
            if (centerHits == 1) {
                Logger.log("\u4e2d\u4f4d ");
                listener.onGesture(GyroscopeView.TURN_CENTER, offset);
                leftTurnHits = rightTurnHits = backHits = forwardHits = 0;
                backLeftHits = backRightHits = frontLeftHits = frontRightHits = 0;
            }
        }
    }

    /**
     * direction is one of the GyroscopeView TURN_ constants. degree is the roll for forward, back,
     * back diagonals and left/right turns, the pitch for forward diagonals, and 10 for centre.
     */
    public interface GestureListener {
        void onGesture(int direction, int degree);
    }

}
