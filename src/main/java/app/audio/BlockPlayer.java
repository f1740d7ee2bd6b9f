/*
 * Turns a block program given as XML text into a flat list of models, then runs it on a background
 * thread as timed calls to DriveController, with queued sound clips played through one
 * MediaPlayer. loadProgram parses the XML and calls startWorker, whose thread runs runProgram,
 * which walks the models with executeModels. Every timed step first checks the shared stopped
 * flag, and halt sets that flag and interrupts the thread so a run ends early. A separate Handler
 * path, started by startPlayback and ended by cancelPending, sends six BLE frames 500 ms apart.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.raldezo.kibtoy.modular.program.ControlForeverModel;
import com.raldezo.kibtoy.modular.program.ControlRepeatModel;
import com.raldezo.kibtoy.modular.program.NormalBlueDataModel;

import app.locale.BleConstants;
import app.ble.BleSender;
import app.http.callback.JsonUtil;
import app.data.Logger;
import app.data.DriveController;
import app.data.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BlockPlayer {
    
    /**
     * Frame channel bytes, paired by position with commands: the handler sends commands[i] with
     * channels[i] for i from 0 to 5.
     */
    public byte[] channels;
    public byte[] commands;
    /**
     * Gates the handler chain: startPlayback sets it, cancelPending clears it, and a message that
     * arrives while it is false stops the motors instead of sending.
     */
    public boolean running;
    /**
     * Position of the next frame to send, from 0 to 5; startPlayback resets it to 0 and the
     * handler advances it.
     */
    public int index;
    
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * player, so handleMessage runs on that thread and not on the worker.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler;
    
    public BlockPlayer(Context context, SoundCallback listener) {
        // Both arrays hold six entries, because the handler sends exactly indices 0 to 5.
        channels = new byte[]{BleConstants.FRAME_FILL, BleConstants.FRAME_FILL, BleConstants.FRAME_FILL,
                BleConstants.FRAME_FILL, BleConstants.FRAME_FILL, BleConstants.FRAME_DEFAULT};
        commands = new byte[]{BleConstants.FRAME_DEFAULT, BleConstants.FRAME_FIRST, BleConstants.FRAME_DEFAULT,
                BleConstants.FRAME_SECOND, BleConstants.FRAME_DEFAULT, BleConstants.FRAME_DEFAULT};
        
        // Sends the six frames one after another, 500 ms apart, while running
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each message sends the frame at index and, unless that was the last one, posts
                // the next message 500 ms later. For example, index 0 sends at time 0 and index 5
                // sends at 2500 ms.
                if (running && index < 6) {
                    byte cmd = commands[index];
                    byte chn = channels[index];
                    BleSender.getInstance().sendInvertedFrame(cmd, chn);
                    // At index 5 nothing is re-posted, so the chain ends after the sixth frame
                    // without reaching the stop branch below.
                    if (index < 5) {
                        index++;
                        sendEmptyMessageDelayed(0, 500);
                    }
                } else {
                    // Only reached when a message arrives while running is false, or when index is
                    // already past 5.
                    stopMotorsFor(0);
                }
            }
        };
        this.listener = listener;
        this.context = context;
        // Cached for the raw-resource lookups in startSound and prepareSound.
        resources = context.getResources();
    }
    
    /**
     * Calls DriveController.turnRight and holds it for delay ms on the calling thread. The command
     * is left in force for the next step, or for the final stop in runProgram, to replace. It does
     * nothing once stopped is set, and a delay of zero or less issues the command without waiting.
     */
    public final void reverseCurveRightFor(int delay) {
        if (stopped) {
            return;
        }
        DriveController.turnRight(null);
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Starts true, so runProgram and every timed motion method return at once until startWorker
     * clears it; halt and the end of runProgram set it again.
     */
    public boolean stopped = true;
    /**
     * Told through onReset when a run finishes, or when there is nothing to run; dispose sets it
     * to null.
     */
    public SoundCallback listener;
    
    /**
     * Body of the worker thread. It runs the whole model list, always ends with a motor stop,
     * marks the player stopped and clears worker, then reports through onReset. An early halt
     * still reaches this tail, because every step returns as soon as stopped is set.
     */
    public final void runProgram() {
        if (stopped) {
            return;
        }
        Logger.log("===start");
        // Reads the models field once, so a later loadProgram that assigns a new list does not
        // change the list this run is walking.
        executeModels(models);
        stopMotorsFor(0);
        stopped = true;
        Logger.log("===end");
        if (worker != null) {
            worker = null;
        }
        if (listener != null) {
            listener.onReset();
        }
    }
    
    public void resetMotors() {
        DriveController.moveForwardLeft(null);
    }
    
    public void stopMotors() {
        DriveController.moveForwardRight(null);
    }
    
    /**
     * Unlike the other timed methods it ignores stopped. The stop is sent and the wait is kept
     * even after halt, although an interrupt from halt cuts the sleep short. control_wait uses it
     * as a timed pause with the motors stopped.
     */
    public void stopMotorsFor(int delay) {
        DriveController.stopMotors();
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Goes through stopLeftTurn, which calls DriveController.moveBackwardLeft, then holds for
     * delay ms. It returns at once once stopped is set.
     */
    public final void turnLeftFor(int delay) {
        if (stopped) {
            return;
        }
        stopLeftTurn();
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Must run after models is filled. An empty list, for example after a parse failure, skips the
     * thread and calls onReset directly.
     */
    public final void startWorker() {
        if (models.size() == 0) {
            listener.onReset();
            return;
        }
        Runnable run = this::runProgram;
        // Any previous run is halted and passed to CommonUtils.joinQuietly before stopped is
        // cleared. The old runProgram ends by writing stopped = true and worker = null, so if it
        // were still running those writes would cancel the new run.
        Thread old = worker;
        if (old != null) {
            halt();
            CommonUtils.joinQuietly(old);
        }
        stopped = false;
        worker = new Thread(run);
        worker.start();
    }
    
    /**
     * Ends the frame sequence: clearing running and removing pending messages stops the handler
     * chain, and the motors are then stopped.
     */
    public void cancelPending() {
        running = false;
        handler.removeMessages(0);
        stopMotorsFor(0);
    }
    
    /**
     * Setting stopped makes every later step return. The interrupt wakes a Thread.sleep that is in
     * progress, whose catch only prints the trace, so the current step ends early and the checks
     * on stopped end the rest.
     */
    public void halt() {
        stopped = true;
        if (worker != null) {
            worker.interrupt();
        }
    }
    
    /**
     * Thread running runProgram. It is null when idle, and runProgram clears it when it finishes.
     */
    public Thread worker;
    /**
     * Helper for turnLeftFor; calls DriveController.moveBackwardLeft.
     */
    public void stopLeftTurn() {
        DriveController.moveBackwardLeft(null);
    }
    
    /**
     * Helper for turnRightFor; calls DriveController.moveBackwardRight.
     */
    public void stopRightTurn() {
        DriveController.moveBackwardRight(null);
    }
    
    /**
     * Replaces models with a fresh list, parses text into it and then starts a run. Any exception
     * anywhere in parsing clears the list, so a program is run whole or not at all.
     */
    public void loadProgram(String text) {
        models = new ArrayList<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Reject DOCTYPE declarations so no external entities get resolved
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ex) {
                // Taken when the parser does not support the DOCTYPE feature; entity references
                // are then left unexpanded instead.
                dbf.setExpandEntityReferences(false);
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            // getBytes uses the platform default charset, so the XML is decoded with that
            // encoding.
            Document doc = db.parse(new ByteArrayInputStream(text.getBytes()));
            doc.normalize();
            Element root = doc.getDocumentElement();
            NodeList nodes = root.getChildNodes();
            // Only direct children of the root named block are looked at; parseEventBlock then
            // keeps only the event types it accepts.
            for (int j = 0; j < nodes.getLength(); j++) {
                Node node = nodes.item(j);
                if (node.getNodeName().equals("block")) {
                    Element block = (Element) nodes.item(j);
                    parseEventBlock(block);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Clearing here means startWorker sees an empty list and calls onReset without
            // starting a thread.
            models.clear();
        }
        Logger.log(String.valueOf(models));
        startWorker();
    }
    
    /**
     * Accepts only the two event hat types; any other top-level block, and everything attached
     * under it, is dropped. Each element child is handed to parseNextBlocks, which parses only its
     * block children. Several event blocks are appended to models in document order and run one
     * after another.
     */
    public final void parseEventBlock(Element block) {
        if (block.getAttribute("type").equals("event_whenflagclicked") ||
                block.getAttribute("type").equals("event_whenbroadcastreceived")) {
            NodeList nodes = block.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element firstStatement = (Element) nodes.item(i);
                    parseNextBlocks(models, firstStatement);
                }
            }
        }
    }
    
    /**
     * Clears listener before halting, so the run that is ending skips onReset. Pending sounds are
     * also dropped when the player is released.
     */
    public void dispose() {
        listener = null;
        context = null;
        halt();
        releaseMedia();
    }
    
    /**
     * Maps one block to at most one model appended to list; a type not listed here adds nothing.
     * getElementsByTagName searches all descendants, so item(0) is the first field anywhere under
     * the block in document order.
     */
    public final void parseActionBlock(List<NormalBlueDataModel> list, Element block) {
        NodeList nodes = block.getElementsByTagName("field");
        switch (block.getAttribute("type")) {
            case "wedo_forward":
            case "wedo_back":
            case "wedo_left":
            case "wedo_right":
            case "control_wait":
            case "wedo_motorspeed": {
                NormalBlueDataModel model = new NormalBlueDataModel();
                model.action = block.getAttribute("type");
                // Not guarded: a missing field or an empty field throws here, and the exception
                // reaches loadProgram's catch, which discards the whole program.
                model.parameter1 = nodes.item(0).getFirstChild().getNodeValue();
                list.add(model);
                break;
            }
            case "wedo_just_left45":
            case "wedo_back_left45":
            case "wedo_just_left90":
            case "wedo_back_left90":
            case "wedo_just_right45":
            case "wedo_back_right45":
            case "wedo_just_right90":
            case "wedo_back_right90":
            case "motion_stop_left45":
            case "motion_stop_right45":
            case "motion_stop_left90":
            case "motion_stop_right90":
            case "motion_stop_rotate":
            case "motion_stop_rotate2":
            case "motion_stop_random":
            case "wedo_just_semicircle":
            case "wedo_back_semicircle":
            case "wedo_rotate":
            case "wedo_rotate2":
            case "wedo_wave":
            case "wedo_random":
            case "control_stop": {
                NormalBlueDataModel model = new NormalBlueDataModel();
                model.action = block.getAttribute("type");
                try {
                    // Guarded: for these types a missing field only prints the trace, and the
                    // model is still added with parameter1 left as NormalBlueDataModel sets it;
                    // executeAction then falls back to a scale of 1 where it parses one.
                    model.parameter1 = nodes.item(0).getFirstChild().getNodeValue();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                list.add(model);
                break;
            }
            case "animal_cattle":
            case "animal_pig":
            case "animal_tiger":
            case "animal_horse":
            case "animal_monkey":
            case "animal_elephant":
            case "animal_lion":
            case "animal_dog":
            case "animal_walrus":
            case "animal_giraffe":
            case "animal_rhinoceros":
            case "animal_bird":
            case "animal_chicken":
            case "animal_bear":
            case "city_hk":
            case "city_bj":
            case "city_xm":
            case "city_sh":
            case "city_sy":
            case "city_cd":
            case "city_sjz":
            case "city_xa":
            case "city_cq":
            case "city_hz":
            case "city_gz":
            case "city_tj":
            case "city_am":
            case "city_heb":
            case "city_sz":
            case "city_gl":
            case "city_suzhou":
            case "city_qd":
            case "city_ylmq":
            case "country_China":
            case "country_Austria":
            case "country_Australia":
            case "country_Brazil":
            case "country_Korea":
            case "country_Poland":
            case "country_Russia":
            case "country_France":
            case "country_Canada":
            case "country_Usa":
            case "country_Mexico":
            case "country_Norway":
            case "country_Portugal":
            case "country_Japan":
            case "country_Switzerland":
            case "country_Turkey":
            case "country_Italy":
            case "country_India":
            case "country_Britain":
            case "country_Finland":
            case "country_Netherlands":
            case "car_fd":
            case "car_cc":
            case "car_mingdi":
            case "car_sc":
            case "car_zw":
            case "car_bt":
            case "car_overtaking":
            case "sound_car_cs":
            case "sound_car_js":
            case "sound_car_md":
            case "sound_car_sc":
            case "sound_car_tz":
            case "sound_car_xs":
                // Sound blocks all become action music, with the block type kept in parameter1;
                // startSound later uses it, lower-cased, as the raw resource name.
                NormalBlueDataModel model = new NormalBlueDataModel();
                model.action = "music";
                model.parameter1 = block.getAttribute("type");
                list.add(model);
                break;
        }
    }
    
    /**
     * Builds a ControlRepeatModel whose count comes from a value child and whose body comes from a
     * statement child. With no statement child nothing is added.
     */
    public final void parseRepeatBlock(List<NormalBlueDataModel> list, Element block) {
        int repeat = 0;
        NodeList nodes = block.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Each value child that parses overwrites repeat, so the last one wins. One that fails
            // to parse keeps the earlier count, or the initial 0.
            if (nodes.item(i).getNodeName().equals("value")) {
                try {
                    Element value = (Element) nodes.item(i);
                    repeat = Integer.parseInt(value.getElementsByTagName("field").item(0).getFirstChild().getNodeValue());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Negative counts are clamped, so -3 runs the body zero times, the same as 0.
        if (repeat < 0) {
            repeat = 0;
        }
        // Each statement child yields its own model with the same count, so a block with two
        // statements would add two repeat models.
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("statement")) {
                ControlRepeatModel model = new ControlRepeatModel();
                model.action = "control_repeat";
                model.times = repeat;
                model.list = parseStatement((Element) nodes.item(i));
                list.add(model);
            }
        }
    }
    
    /**
     * Goes through coast, which calls DriveController.moveForward, the same call forwardFor makes,
     * and then holds for delay ms.
     */
    public final void pauseFor(int delay) {
        if (stopped) {
            return;
        }
        coast();
        // Rechecks stopped, so a halt that lands after coast skips the sleep.
        if (delay > 0 && !stopped) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Builds the body list of a repeat or forever block from the statement's block child and the
     * next chain hanging off it.
     */
    public final List<NormalBlueDataModel> parseStatement(Element statement) {
        NodeList actions = statement.getChildNodes();
        List<NormalBlueDataModel> list = null;
        for (int j = 0; j < actions.getLength(); j++) {
            Node node = actions.item(j);
            if (node.getNodeName().equals("block")) {
                // A new list is made for each direct block child, so only the last such child's
                // chain is kept.
                list = new ArrayList<>();
                parseBlock(list, (Element) actions.item(j));
            }
        }
        // Returns null when the statement has no block child.
        return list;
    }
    
    /**
     * The single player shared by all queued sounds. It is null when idle, created lazily by
     * startSound and set back to null by releaseMedia.
     */
    public MediaPlayer mediaPlayer;
    
    public Context context;
    /**
     * Resource names waiting to play, head first. The head stays in the list while it plays and is
     * removed by the completion listener. Every change to it happens under this object's monitor.
     */
    public List<String> soundQueue = new ArrayList<>();
    
    /**
     * Synchronized on the same monitor as enqueueSound and the completion listener, so the player
     * is never released halfway through a queue change. If stop or release throws, the remaining
     * steps are skipped and mediaPlayer stays set.
     */
    public final synchronized void releaseMedia() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                soundQueue.clear();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Starts the six-frame BLE sequence from the first frame.
     */
    public void startPlayback() {
        index = 0;
        // The message is only queued here, so when this is called on the handler's looper thread,
        // running is already true by the time handleMessage runs.
        handler.sendEmptyMessage(0);
        running = true;
    }
    
    public Resources resources;
    
    /**
     * Called from the worker thread during a music step; the clip plays without blocking it.
     */
    public final synchronized void enqueueSound(String filename) {
        soundQueue.add(filename);
        startSound();
    }
    
    /**
     * Loads the new queue head into the existing player without setting any listeners. It is
     * called only from the completion listener that startSound installed on this same player,
     * whose prepared listener then starts playback.
     */
    public final void prepareSound() {
        try {
            mediaPlayer.reset();
            // getIdentifier returns 0 when no raw resource has that name, and the URI is then
            // built with 0.
            final int resid = resources.getIdentifier(soundQueue.get(0).toLowerCase(), "raw", context.getPackageName());
            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resid));
            mediaPlayer.prepareAsync();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * One ControlForeverModel per statement child. There is no count here; executeForever supplies
     * the bound.
     */
    public final void parseForeverBlock(List<NormalBlueDataModel> list, Element block) {
        NodeList nodes = block.getChildNodes();
        for (int j = 0; j < nodes.getLength(); j++) {
            if (nodes.item(j).getNodeName().equals("statement")) {
                ControlForeverModel model = new ControlForeverModel();
                model.action = "control_forever";
                model.list = parseStatement((Element) nodes.item(j));
                list.add(model);
            }
        }
    }
    
    /**
     * Begins playing the queue head unless the player is already playing. Playback continues
     * through the completion listener, which plays each next head or releases the player when the
     * queue empties.
     */
    public final synchronized void startSound() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // While a clip is playing, a new name just waits in the queue; the completion listener
        // reaches it later.
        if (!mediaPlayer.isPlaying()) {
            if (soundQueue.size() > 0) {
                final int resid = resources.getIdentifier(soundQueue.get(0).toLowerCase(), "raw", context.getPackageName());
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resid));
                    // prepareAsync returns at once, and start is called from this listener when
                    // preparation finishes.
                    mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        // Takes the same monitor as the synchronized methods, so removing the
                        // finished head and choosing the next step cannot interleave with an
                        // enqueue or a release.
                        synchronized (BlockPlayer.this) {
                            soundQueue.remove(0);
                            if (soundQueue.size() > 0) {
                                prepareSound();
                            } else {
                                releaseMedia();
                            }
                        }
                    });
                    mediaPlayer.prepareAsync();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Runs a list in order, recursing into loop bodies. The stopped check here covers only the
     * entry point; each step inside checks again, so a halt mid-list skips the remaining steps one
     * by one.
     */
    public final void executeModels(List<NormalBlueDataModel> list) {
        if (stopped) {
            return;
        }
        for (NormalBlueDataModel model : list) {
            // Loop models are stored as NormalBlueDataModel list entries and told apart here by
            // their runtime class; every other model is a plain action.
            if (model instanceof ControlForeverModel) {
                executeForever((ControlForeverModel) model);
            } else if (model instanceof ControlRepeatModel) {
                executeRepeat((ControlRepeatModel) model);
            } else {
                executeAction(model);
            }
        }
    }
    
    /**
     * Filled by loadProgram and read by startWorker and runProgram.
     */
    public List<NormalBlueDataModel> models = new ArrayList<>();
    
    /**
     * Runs the body times times, checking stopped before each pass. For example, times = 3 with a
     * body of one 1000 ms forward runs for about 3 seconds, and times = 0 runs nothing.
     */
    public final void executeRepeat(ControlRepeatModel model) {
        for (int i = 0; i < model.times; i++) {
            if (stopped) {
                return;
            }
            executeModels(model.list);
        }
    }
    
    /**
     * Repeats the body up to 50 times, checking stopped before each pass. A body of one 1000 ms
     * forward therefore runs for about 50 seconds unless halted.
     */
    public final void executeForever(ControlForeverModel model) {
        // A "forever" block runs a bounded number of times
        final int times = 50;
        for (int i = 0; i < times; i++) {
            if (stopped) {
                return;
            }
            executeModels(model.list);
        }
    }
    /**
     * Runs one action on the worker thread, blocking for its total duration. Most actions read
     * parameter1 as a float scale that multiplies fixed millisecond durations. A failed parse,
     * including a null parameter1, falls back to a scale of 1, and each result is truncated to
     * int.
     */
    public final void executeAction(NormalBlueDataModel model) {
        if (stopped) {
            return;
        }
        int delay;
        int value;
        float time;
        switch (model.action) {
            case "music": {
                // Stops the motors, queues the sound and then waits a fixed 1000 ms whatever the
                // clip's length; playback itself continues independently.
                stopMotorsFor(0);
                enqueueSound(model.parameter1);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                break;
            }
            // Fixed timings that ignore parameter1: pauses and turns adding up to 4200 ms.
            case "motion_stop_rotate": {
                pauseFor(500);
                turnLeftFor(1000);
                pauseFor(500);
                turnLeftFor(600);
                pauseFor(500);
                turnRightFor(600);
                pauseFor(500);
                break;
            }
            case "motion_stop_rotate2": {
                turnLeftFor(2000);
                break;
            }
            // Fixed sequence totalling 4600 ms that ignores parameter1; the run is the same every
            // time.
            case "motion_stop_random": {
                pauseFor(500);
                turnRightFor(300);
                pauseFor(500);
                turnLeftFor(1400);
                pauseFor(500);
                turnRightFor(1400);
                break;
            }
            case "motion_stop_left45": {
                turnLeftFor(300);
                break;
            }
            case "motion_stop_right45": {
                turnRightFor(300);
                break;
            }
            case "motion_stop_left90": {
                turnLeftFor(600);
                break;
            }
            case "motion_stop_right90": {
                turnRightFor(600);
                break;
            }
            // Example with parameter1 "2": pause 1000, curve left 2800, pause 1000, curve left
            // 1400, pause 1000, curve right 1400 and pause 1000, about 9.6 s in all. Note that
            // delay is reassigned to 700 times the scale before the right curve.
            case "wedo_rotate":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                pauseFor((int) (500 * time));
                delay = (int) (1400 * time);
                curveLeftFor(delay);
                pauseFor((int) (500 * time));
                delay = (int) (700 * time);
                curveLeftFor(delay);
                pauseFor((int) (500 * time));
                curveRightFor(delay);
                pauseFor((int) (500 * time));
                break;
            case "wedo_rotate2":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                pauseFor((int) (500 * time));
                delay = (int) (2500 * time);
                curveLeftFor(delay);
                break;
            // With parameter1 "0.5": pause 250, curve right 200, pause 500, curve left 700, pause
            // 500 and curve right 600.
            case "wedo_random":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                pauseFor((int) (500 * time));
                delay = (int) (400 * time);
                curveRightFor(delay);
                delay = (int) (1000 * time);
                pauseFor(delay);
                delay = (int) (1400 * time);
                curveLeftFor(delay);
                pauseFor((int) (1000 * time));
                delay = (int) (1200 * time);
                curveRightFor(delay);
                break;
            // Alternates right and left curves of 1200 ms times the scale, each followed by a
            // pause of 500 ms times the scale.
            case "wedo_wave":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (1200 * time);
                curveRightFor(delay);
                delay = (int) (500 * time);
                pauseFor(delay);
                delay = (int) (1200 * time);
                curveLeftFor(delay);
                delay = (int) (500 * time);
                pauseFor(delay);
                break;
            case "wedo_motorspeed": {
                switch (model.parameter1) {
                    case "fast":
                        break;
                    case "medium":
                        break;
                    case "slow":
                        break;
                }
                break;
            }
            // A single right curve of 1800 ms times the scale; the back variant below uses
            // reverseCurveRightFor for the same time.
            case "wedo_just_semicircle":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (1800 * time);
                curveRightFor(delay);
                break;
            case "wedo_back_semicircle":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (1800 * time);
                reverseCurveRightFor(delay);
                break;
            // A negative scale gives negative delays, so every wait is skipped while the drive
            // commands are still sent.
            case "wedo_just_left90":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (500 * time);
                pauseFor(delay);
                delay = (int) (700 * time);
                turnLeftFor(delay);
                delay = (int) (500 * time);
                pauseFor(delay);
                break;
            // Brake, a 1000 ms turn through turnRightFor, then brake again, each scaled by
            // parameter1.
            case "wedo_back_left90":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (500 * time);
                brakeFor(delay);
                delay = (int) (1000 * time);
                turnRightFor(delay);
                delay = (int) (500 * time);
                brakeFor(delay);
                break;
            // The first delay of 400 ms times the scale is used for both the pause and the left
            // curve; only the final pause is recomputed as 300 ms.
            case "wedo_just_left45":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (400 * time);
                pauseFor(delay);
                curveLeftFor(delay);
                delay = (int) (300 * time);
                pauseFor(delay);
                break;
            case "wedo_back_left45":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (400 * time);
                brakeFor(delay);
                reverseCurveLeftFor(delay);
                delay = (int) (300 * time);
                brakeFor(delay);
                break;
            // One second per unit of scale: "1.5" turns for 1500 ms.
            case "wedo_right":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (1000 * time);
                turnRightFor(delay);
                break;
            case "wedo_left":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (1000 * time);
                turnLeftFor(delay);
                break;
            case "wedo_just_right90":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (500 * time);
                pauseFor(delay);
                delay = (int) (700 * time);
                turnRightFor(delay);
                delay = (int) (500 * time);
                pauseFor(delay);
                break;
            case "wedo_back_right90":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (500 * time);
                brakeFor(delay);
                delay = (int) (1000 * time);
                turnLeftFor(delay);
                delay = (int) (500 * time);
                brakeFor(delay);
                break;
            case "wedo_just_right45":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (400 * time);
                pauseFor(delay);
                curveRightFor(delay);
                delay = (int) (300 * time);
                pauseFor(delay);
                break;
            case "wedo_back_right45":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (400 * time);
                brakeFor(delay);
                reverseCurveRightFor(delay);
                delay = (int) (300 * time);
                brakeFor(delay);
                break;
            // Scale 1 drives forward for 1000 ms; "3" gives 3000 ms.
            case "wedo_forward":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (1000 * time);
                forwardFor(delay);
                break;
            case "wedo_back":
                try {
                    time = Float.parseFloat(model.parameter1);
                } catch (Exception ex) {
                    time = 1;
                    ex.printStackTrace();
                }
                delay = (int) (1000 * time);
                backFor(delay);
                break;
            // Parsed as a whole number of seconds, so "3" stops the motors for 3000 ms. Text such
            // as "1.5", or a null value, throws NumberFormatException, becomes 0, and the motors
            // are stopped without waiting.
            case "control_wait": {
                try {
                    value = Integer.parseInt(model.parameter1);
                } catch (NumberFormatException ex) {
                    value = 0;
                    ex.printStackTrace();
                }
                delay = value * 1000;
                stopMotorsFor(delay);
                break;
            }
            case "control_stop":
                break;
        }
    }
    
    /**
     * Goes through brake, which calls DriveController.moveBackward, the same call backFor makes,
     * then holds for delay ms. It returns at once once stopped is set.
     */
    public final void brakeFor(int delay) {
        if (stopped) {
            return;
        }
        brake();
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public void brake() {
        DriveController.moveBackward(null);
    }
    
    public void coast() {
        DriveController.moveForward(null);
    }
    
    /**
     * Calls DriveController.moveBackward and holds for delay ms. A delay of zero or less sends the
     * command without waiting.
     */
    public final void backFor(int delay) {
        if (stopped) {
            return;
        }
        DriveController.moveBackward(null);
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Calls DriveController.moveForward and holds for delay ms. The motion is not stopped here;
     * the next step or the final stop in runProgram replaces it.
     */
    public final void forwardFor(int delay) {
        if (stopped) {
            return;
        }
        DriveController.moveForward(null);
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Calls DriveController.turnLeft and holds for delay ms. It is used by the back 45-degree left
     * action.
     */
    public final void reverseCurveLeftFor(int delay) {
        if (stopped) {
            return;
        }
        DriveController.turnLeft(null);
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Calls DriveController.moveForwardLeft and holds for delay ms.
     */
    public final void curveLeftFor(int delay) {
        if (stopped) {
            return;
        }
        DriveController.moveForwardLeft(null);
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Calls DriveController.moveForwardRight and holds for delay ms.
     */
    public final void curveRightFor(int delay) {
        if (stopped) {
            return;
        }
        DriveController.moveForwardRight(null);
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Goes through stopRightTurn, which calls DriveController.moveBackwardRight, then holds for
     * delay ms.
     */
    public final void turnRightFor(int delay) {
        if (stopped) {
            return;
        }
        stopRightTurn();
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Appends the model or models for one block, then follows its next children, so a chain of
     * blocks becomes consecutive entries in the same list. The recursion through parseNextBlocks
     * goes one level deeper for each block in the chain.
     */
    public final void parseBlock(List<NormalBlueDataModel> list, Element block) {
        if (block.getAttribute("type").equals("control_repeat")) {
            parseRepeatBlock(list, block);
        } else if (block.getAttribute("type").equals("control_forever")) {
            parseForeverBlock(list, block);
        } else {
            parseActionBlock(list, block);
        }
        // Runs after the block's own model is added, which keeps the list in chain order: the
        // current block, then what follows it.
        NodeList nodes = block.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("next")) {
                parseNextBlocks(list, (Element) nodes.item(i));
            }
        }
    }
    
    /**
     * Parses every block child of the given element into list, in document order. Children with
     * other names are skipped.
     */
    public final void parseNextBlocks(List<NormalBlueDataModel> list, Element statementNode) {
        NodeList actions = statementNode.getChildNodes();
        for (int j = 0; j < actions.getLength(); j++) {
            Node node = actions.item(j);
            if (node.getNodeName().equals("block")) {
                parseBlock(list, (Element) actions.item(j));
            }
        }
    }
}
