/*
 * Runs a block-style program, a tree of NormalBlueDataModel nodes, on a background worker thread.
 * It turns motion, wait, sound and control blocks into five-port speed frames sent through
 * BleSender. start() replaces any running worker with one that calls runProgram. runProgram may
 * register the accelerometer, walks the tree through runList and its control helpers, then resets
 * state and reports completion through the sound callback. The volatile stopped flag is shared
 * between caller and worker: the execution loops poll it, and stop() sets it and interrupts the
 * worker. Speeds, mode, codeIndex and trackMode are fields that blocks change during a run and
 * that each frame reads.
 */
package app.norlatec;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.raldezo.kibtoy.modular.program.NormalBlueDataModel;

import app.data.CommonUtils;
import app.ble.BleSender;
import app.audio.SoundCallback;
import app.data.Logger;

import java.util.ArrayList;
import java.util.List;

public class SensorMotionRunner {

	/**
	 * Program tree executed by runProgram; start replaces it on each call.
	 */
	public List<NormalBlueDataModel> models = new ArrayList<>();
	/**
	 * mode 0 sends frames through sendFrameByType, mode 1 through sendFrameWithCode with
	 * codeIndex; any other value sends nothing.
	 */
	public int mode, codeIndex;
	/**
	 * 128 is the neutral value sent to stop a port, so values above it drive forward and below it
	 * backward; these defaults equal a velocity block with parameter "10".
	 */
	public int forwardSpeed = 245;
	public int backwardSpeed = 10;
	/**
	 * Sent with every frame; setTrackMode sets 1, 4 or 8, and any value above 0 makes runProgram
	 * wait for an explicit stop.
	 */
	public int trackMode = 0;
	public SoundCallback callback;
	public int distance = 0;

	public SoundPlayer soundPlayer;
	public SensorManager sensorManager;

	/**
	 * Latest accelerometer values array, null until the first event arrives; read by every tilt
	 * check.
	 */
	public float[] lastSensorValues;
	public boolean sensorRegistered = false;

	/**
	 * When true, runProgram registers the accelerometer before running the blocks.
	 */
	public boolean useSensor = false;
	public SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				lastSensorValues = event.values;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	};

	/**
	 * Creates the SoundPlayer bound to this runner and looks up the sensor service; no listener is
	 * registered until startSensor.
	 */
	public SensorMotionRunner(Context context, SoundCallback callback, NorlaTecParser parser) {
		this.callback = callback;
		soundPlayer = new SoundPlayer(context, this);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Thread running runProgram; start interrupts and joins any previous one before replacing it.
	 */
	public Thread worker;
	/**
	 * Starts true so nothing runs before start; volatile so the worker sees writes made by other
	 * threads.
	 */
	public volatile boolean stopped = true;

	/**
	 * Restores per-run defaults after a run; models, useSensor and stopped are left unchanged.
	 */
	public final void reset() {
		trackMode = 0;
		mode = 0;
		codeIndex = 0;
		forwardSpeed = 245;
		backwardSpeed = 10;
		distance = 0;
	}

	/**
	 * Within this class only reset writes distance, setting it to 0.
	 */
	public int getUltrasonicDistance() {
		return distance;
	}

	public void startSensor() {
		// sensorRegistered makes repeated calls register the listener only once.
		if (sensorRegistered) return;
		sensorRegistered = true;
		Sensor accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(sensorListener, accSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public final void stopSensor() {
		if (sensorRegistered) {
			if (sensorManager != null) {
				sensorManager.unregisterListener(sensorListener);
			}
			sensorRegistered = false;
		}
	}

	/**
	 * Polls once per second for at most 100 tries, so it gives up after about 100 s; a waitType
	 * other than 0 or 1 just sleeps out the full time unless stopped.
	 */
	public final void waitUntil(NormalBlueDataModel model) {
		for (int i = 0; i < 100; i++) {
			if (stopped) break;
			boolean conditionMet = false;
			if (model.waitType == 0) {
				if (SoundMappings.isTiltGesture(model.sensEvent, lastSensorValues)) {
					Logger.log("手机传感器事件正确");
					conditionMet = true;
				}
			} else if (model.waitType == 1) {
				if (SoundMappings.matchesCondition(model.parameter1, model.parameter2, getUltrasonicDistance())) {
					Logger.log("超声波传感器事件正确");
					conditionMet = true;
				}
			}
			if (conditionMet) {
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * angle holds the run time and delay the start delay, both in seconds: delay "0.5" and angle
	 * "2" wait 500 ms, drive the port for 2000 ms, then send all-neutral; parameter1 "1" selects
	 * forward, anything else backward.
	 */
	public final void runMotionAction(NormalBlueDataModel model) {
		if (stopped) return;
		String actionType = model.actionType;
		switch (actionType) {
			case "motion_porta":
				try {
					float step_time = Float.parseFloat(model.angle);
					int delay = (int) (Float.parseFloat(model.delay) * 1000);
					Thread.sleep(delay);
					// Checked after the delay so a stop during it never starts the motor.
					if (stopped) break;
					if (model.parameter1.equals("1")) {
						sendMotion(forwardSpeed, 128, 128, 128, 128);
					} else {
						sendMotion(backwardSpeed, 128, 128, 128, 128);
					}
					Thread.sleep((int) (step_time * 1000));
					sendMotion(128, 128, 128, 128, 128);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "motion_portb":
				try {
					float step_time = Float.parseFloat(model.angle);
					int delay = (int) (Float.parseFloat(model.delay) * 1000);
					Thread.sleep(delay);
					if (stopped) break;
					if (model.parameter1.equals("1")) {
						sendMotion(128, forwardSpeed, 128, 128, 128);
					} else {
						sendMotion(128, backwardSpeed, 128, 128, 128);
					}
					Thread.sleep((int) (step_time * 1000));
					sendMotion(128, 128, 128, 128, 128);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "motion_portc":
				try {
					float step_time = Float.parseFloat(model.angle);
					int delay = (int) (Float.parseFloat(model.delay) * 1000);
					Thread.sleep(delay);
					if (stopped) break;
					if (model.parameter1.equals("1")) {
						sendMotion(128, 128, forwardSpeed, 128, 128);
					} else {
						sendMotion(128, 128, backwardSpeed, 128, 128);
					}
					Thread.sleep((int) (step_time * 1000));
					sendMotion(128, 128, 128, 128, 128);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "motion_portd":
				try {
					float step_time = Float.parseFloat(model.angle);
					int delay = (int) (Float.parseFloat(model.delay) * 1000);
					Thread.sleep(delay);
					if (stopped) break;
					if (model.parameter1.equals("1")) {
						sendMotion(128, 128, 128, forwardSpeed, 128);
					} else {
						sendMotion(128, 128, 128, backwardSpeed, 128);
					}
					Thread.sleep((int) (step_time * 1000));
					sendMotion(128, 128, 128, 128, 128);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "motion_porte":
				try {
					float step_time = Float.parseFloat(model.angle);
					int delay = (int) (Float.parseFloat(model.delay) * 1000);
					Thread.sleep(delay);
					if (stopped) break;
					if (model.parameter1.equals("1")) {
						sendMotion(128, 128, 128, 128, forwardSpeed);
					} else {
						sendMotion(128, 128, 128, 128, backwardSpeed);
					}
					Thread.sleep((int) (step_time * 1000));
					sendMotion(128, 128, 128, 128, 128);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "sound_cleare":
				if (soundPlayer != null) {
					soundPlayer.stopAllSounds();
				}
				break;
		}
	}

	public void release() {
		// Clearing the callback first means the finishing worker will not call onReset.
		callback = null;
		stopSensor();
		stop();
    }

	public final void runProgram() {
		if (stopped) return;
		if (useSensor) {
			startSensor();
		}
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		runList(models, null);
		// With tracking on, the worker stays until stopped becomes true or about 1000 s pass.
		if (trackMode > 0) {
			waitUntilStopped();
		}
		// stopped must be true before notifyFinished, which only fires when stopped is set.
		stopped = true;
		reset();
		stopSensor();
		notifyFinished();
		if (worker != null) {
			worker = null;
		}
	}

	/**
	 * Sends an all-neutral frame using the current mode, codeIndex and trackMode.
	 */
	public final void sendCurrentCommand() {
		if (mode == 0) {
			BleSender.getInstance().sendFrameByType(128, 128, 128, 128, 128, trackMode);
		} else if (mode == 1) {
			BleSender.getInstance().sendFrameWithCode(128, 128, 128, 128, 128, codeIndex, trackMode);
		}
	}

	public void stop() {
		if (soundPlayer != null) {
			soundPlayer.release();
		}
		trackMode = 0;
		// Set before the interrupt so the woken worker sees it at its next check.
		stopped = true;
		if (worker != null) {
			worker.interrupt();
		}
	}

	public final void waitUntilStopped() {
		for (int i = 0; i < 1000; i++) {
			Logger.log("==" + stopped);
			Logger.log("==ultrasonic" + distance);
			if (stopped) {
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An empty list calls onReset at once and starts no thread.
	 */
	public void start(List<NormalBlueDataModel> list) {
		models = list;
		if (list.size() == 0) {
			callback.onReset();
			return;
		}
		Runnable run = this::runProgram;
		Thread old = worker;
		// The old worker is stopped and joined before stopped is cleared, otherwise it could see
		// stopped false again and keep running alongside the new one.
		if (old != null) {
			stopped = true;
			old.interrupt();
			CommonUtils.joinQuietly(old);
		}
		stopped = false;
		worker = new Thread(run);
		worker.start();
	}

	/**
	 * Dispatches each block on its action; unknown actions go to runSimpleAction.
	 */
	public final void runList(List<NormalBlueDataModel> list, NormalBlueDataModel parentModel) {
		for (NormalBlueDataModel action : list) {
			if (stopped) break;
			switch (action.action) {
				case "control_repeat":
					runRepeat(action);
					break;
				case "control_forever":
					runForever(action);
					break;
				case "control_if":
					runIf(action);
					break;
				case "control_if_else":
					runIfElse(action);
					break;
				case "control_wait_until":
					waitUntil(action);
					break;
				case "control_repeat_until":
					runRepeatUntil(action);
					break;
				case "control_synchronization":
					runSynchronizedMotion(action);
					break;
				case "control_group_task":
					runGroup(action);
					break;
				case "motion_port":
					runMotionAction(action);
					break;
				default:
					runSimpleAction(action);
					break;
			}
		}
		// Runs after every list, nested ones included, so each block body ends with a neutral
		// frame.
		sendCurrentCommand();
	}

	public final void runRepeat(NormalBlueDataModel model) {
		for (int i = 0; i < model.times; i++) {
			if (stopped) return;
			runList(model.list, model);
		}
	}

	/**
	 * Despite the name, the body runs at most 50 times.
	 */
	public final void runForever(NormalBlueDataModel model) {
        for (int i = 0; i < 50; i++) {
			if (stopped) return;
			runList(model.list, model);
        }
    }

	/**
	 * Only the tilt condition is tested here; waitType is ignored.
	 */
	public final void runIf(NormalBlueDataModel model) {
		if (SoundMappings.isTiltGesture(model.sensEvent, lastSensorValues)) {
			runList(model.list, model);
		}
	}

	public final void runIfElse(NormalBlueDataModel model) {
		if (SoundMappings.isTiltGesture(model.sensEvent, lastSensorValues)) {
			if (model.list1 != null && model.list1.size() > 0) {
				runList(model.list1, model);
			}
		} else {
			if (model.list2 != null && model.list2.size() > 0) {
				runList(model.list2, model);
			}
		}
	}

	/**
	 * The condition is tested before each pass, so the body may run zero times; passes are capped
	 * at 1000.
	 */
	public final void runRepeatUntil(NormalBlueDataModel model) {
		if (model.list == null) { return; }
		for (int i = 0; i < 1000; i++) {
			if (stopped) {
				return;
			}
			boolean shouldStop = false;
			if (model.waitType == 0) {
				if (SoundMappings.isTiltGesture(model.sensEvent, lastSensorValues)) {
					shouldStop = true;
				}
			} else if (model.waitType == 1) {
				if (SoundMappings.matchesCondition(model.parameter1, model.parameter2, getUltrasonicDistance())) {
					shouldStop = true;
					Logger.log("超声波传感器事件正确");
				}
			}
			if (shouldStop) {
				break;
			}
			runList(model.list, model);
		}
	}

	public final int speedFor(String parameter) {
		return parameter.equals("1") ? forwardSpeed : backwardSpeed;
	}

	// Runs all five ports together on a 100 ms tick; each port starts at its delay and runs at least 2 ticks.
	public final void runSynchronizedMotion(NormalBlueDataModel model) {
		// Ticks are 100 ms: delay "0.3" and angle "1.5" give start 3 and end 18; angle "0.1" gives
		// 1 tick, raised to 2.
		if (model.list.size() <= 0) return;
		int maxTime = 0;

		int startA = 0, endA = 0;
		int startB = 0, endB = 0;
		int startC = 0, endC = 0;
		int startD = 0, endD = 0;
		int startE = 0, endE = 0;

		// A port absent from the list keeps start and end 0, so at tick 0 its speed is set and
		// immediately reset to 128; a repeated port overwrites its earlier entry.
		String pa = "", pb = "", pc = "", pd = "", pe = "";

		for (NormalBlueDataModel m : model.list) {
			if (stopped) return;
			if (!m.action.equals("motion_port")) continue;

			try {
				// only the five known ports are timed
				switch (m.actionType) {
					case "motion_porta":
					case "motion_portb":
					case "motion_portc":
					case "motion_portd":
					case "motion_porte":
						break;
					default:
						continue;
				}

				float delaySec = Float.parseFloat(m.delay);
				float durationSec = Float.parseFloat(m.angle);

				int start = (int) (delaySec * 10);
				int end = start + Math.max(2, (int) (durationSec * 10));

				switch (m.actionType) {
					case "motion_porta":
						pa = m.parameter1;
						startA = start;
						endA = end;
						maxTime = Math.max(maxTime, end);
						break;
					case "motion_portb":
						pb = m.parameter1;
						startB = start;
						endB = end;
						maxTime = Math.max(maxTime, end);
						break;
					case "motion_portc":
						pc = m.parameter1;
						startC = start;
						endC = end;
						maxTime = Math.max(maxTime, end);
						break;
					case "motion_portd":
						pd = m.parameter1;
						startD = start;
						endD = end;
						maxTime = Math.max(maxTime, end);
						break;
					case "motion_porte":
						pe = m.parameter1;
						startE = start;
						endE = end;
						maxTime = Math.max(maxTime, end);
						break;
				}
			} catch (Exception e) {
				// A bad number aborts the whole synchronized block before any frame is sent.
				e.printStackTrace();
				return;
			}
		}

		int va = 128, vb = 128, vc = 128, vd = 128, ve = 128;

		// Sends maxTime + 1 frames; since end is always at least start + 2, a listed port's stop
		// never lands on its own start tick.
		for (int t = 0; t < maxTime + 1; t++) {
			if (stopped) return;

			try {
				if (startA == t) va = speedFor(pa);
				if (startB == t) vb = speedFor(pb);
				if (startC == t) vc = speedFor(pc);
				if (startD == t) vd = speedFor(pd);
				if (startE == t) ve = speedFor(pe);

				if (endA == t) va = 128;
				if (endB == t) vb = 128;
				if (endC == t) vc = 128;
				if (endD == t) vd = 128;
				if (endE == t) ve = 128;

				sendMotion(va, vb, vc, vd, ve);
				Thread.sleep(100);

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Switches to mode 1 with the group's codeIndex for the body, then restores mode; codeIndex
	 * keeps the group value.
	 */
	public final void runGroup(NormalBlueDataModel model) {
		if (model.list.size() > 0) {
			int savedMode = mode;
			mode = 1;
			codeIndex = SoundMappings.groupTaskMenuIndex(model.parameter1);
			runList(model.list, model);
			mode = savedMode;
		}
	}

	public final void runSimpleAction(NormalBlueDataModel model) {
		if (stopped) return;
		switch (model.action) {
			case "extension_music_play_note":
				try {
					// parameter2 is seconds; only 100 ms is slept, so the note plays in the
					// SoundPlayer while the program moves on.
					int duration = (int) (Float.parseFloat(model.parameter2) * 1000);
					soundPlayer.enqueue(model.parameter1, duration);
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "control_wait":
				try {
					int delay = (int) (Float.parseFloat(model.parameter1) * 1000);
					Thread.sleep(delay);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "sound_car":
			case "sound_play":
			case "sound_playuntildone":
				// Duration 0 is passed and the program waits a fixed 1 s whatever the sound's
				// length.
				soundPlayer.enqueue(model.parameter1, 0);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "motion_Velocity_value":
				float velocity = Float.parseFloat(model.parameter1);
				// parameter1 "5" gives 0.5, so forwardSpeed = 58 + 128 = 186 and backwardSpeed =
				// 128 - 59 = 69.
				velocity = velocity / 10;
				forwardSpeed = (int) (117 * velocity) + 128;
				backwardSpeed = 128 - (int) (velocity * 118);
				break;
			case "event_whenbackdropswitchesto":
				// Switches to coded frames for the rest of the run, until reset or a group
				// restores the mode.
				mode = 1;
				codeIndex = SoundMappings.groupingIndex(model.parameter1);
				break;
		}
	}

	/**
	 * An unrecognised parameter1 leaves trackMode unchanged; the neutral frame sends the new mode
	 * at once.
	 */
	public void setTrackMode(NormalBlueDataModel model) {
		switch (model.parameter1) {
			case "Ultrasonic":
				trackMode = 1;
				break;
			case "Routing":
				trackMode = 4;
				break;
			case "Follow":
				trackMode = 8;
				break;
		}
		sendMotion(128, 128, 128, 128, 128);
	}

	public final void sendMotion(int portA, int portB, int portC, int portD, int portE) {
		if (mode == 0) {
			// Frame arguments are ordered C, D, A, B, E, not A to E.
			BleSender.getInstance().sendFrameByType(portC, portD, portA, portB, portE, trackMode);
		} else if (mode == 1) {
			BleSender.getInstance().sendFrameWithCode(portC, portD, portA, portB, portE, codeIndex, trackMode);
		}
	}

	public void notifyFinished() {
		if (callback != null && stopped) {
			// onReset is skipped while the SoundPlayer still reports prepared.
			if (!soundPlayer.prepared) callback.onReset();
		}
	}

	public boolean isRunning() {
		// Counts as running while the program runs or the SoundPlayer is prepared.
		return !stopped || soundPlayer.prepared;
	}
}
