/*
 * Broadcasts payloads from BleSender as BLE advertisements, each as manufacturer data under id
 * 0x1C200, and tracks whether a device has paired. Three callbacks keep pairing, code-sending and
 * connect advertisements apart, so each can be stopped on its own. A pairing in mode 4 scans for a
 * reply whose data echoes the packet's eid bytes, then copies that reply's header bytes and
 * protocol into the shared BlePacket. Any other mode is treated as connected after 2 seconds.
 * State lives in singleton fields (connected, advertising, scanning, mode) and in delayed handler
 * tasks that startPairing cancels. initBluetooth must run first; until then advertiser is null and
 * senders report onConnectFailed.
 */
package app.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.raldezo.kibtoy.base.BaseApplication;
import com.raldezo.zhengzhuan.R;

import app.data.Logger;
import app.data.ToastHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

/**
 * ble 发码，开启广播
 */
public class BluetoothManager {

    /**
     * The same object BleSender builds frames from; onScanResult writes its header bytes and
     * protocol.
     */
    public BlePacket packet;

    public BluetoothAdapter adapter; //蓝牙适配器
    public BluetoothLeAdvertiser advertiser; //广播器
    public AdvertiseSettings advertiseSettings; //广播配置
    public AdvertiseData advertiseData;//广播的数据包

    /**
     * Only startConnectAdvertising sets this true; connectCallback acts only while it is true, and
     * every other start or stop path clears it.
     */
    public boolean advertising; //是否正在连接广播
    public ConnectionListener listener;//连接监听

    /**
     * Only stores the packet; adapter and advertiser stay null until initBluetooth.
     */
    public void init(Application application, BlePacket packet) {
        this.packet = packet;
    }

    //还原广播和连接的状态
    public void closeAdvertising() {
        // Stops all three advertisement kinds and drops the settings, so the next sendCode or
        // startConnectAdvertising rebuilds them. All three stops share one try, so a throw on the
        // first skips the rest and leaves advertiseSettings set. connected is cleared in every
        // case.
        if (advertiser != null) {
            try {
                advertiser.stopAdvertising(sendCodeCallback);
                advertiser.stopAdvertising(pairingCallback);
                advertiser.stopAdvertising(connectCallback);
                advertiseSettings = null;
            } catch (IllegalStateException exception) {
                Logger.logTagged("BluetoothManager", "closeAdvertiError: " + exception);
            }
        }
        if (advertiseData != null) {
            advertiseData = null;
        }
        connected = false;
    }

    /**
     * Stops only the pairing advertisement; code and connect advertisements keep running.
     */
    public final void stopPairingAdvertising() {
        if (advertiser != null) {
            try {
                advertiser.stopAdvertising(pairingCallback);
                Logger.logTagged("BluetoothManager", "closeConnectSuccess");

            } catch (IllegalStateException exception) {
                Logger.logTagged("BluetoothManager", "closeConnectError: " + exception);
            }
        }
    }


    /**
     * Both outcomes, while advertising is true, notify onDisconnected and call closeAdvertising.
     * That clears connected and stops every advertisement right after the connect broadcast starts
     * or fails.
     */
    public AdvertiseCallback connectCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            Logger.logTagged("BluetoothManager", "发码failed: " + errorCode);
            if (advertising) {
                ToastHelper.showToast(BaseApplication.getInstance(), R.string.disFail);
                if (listener != null) {
                    listener.onDisconnected();
                }
                BluetoothManager.getInstance().closeAdvertising();
            }
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            Logger.logTagged("BluetoothManager", "发码succeeds: " + settingsInEffect);
            if (advertising) {
                if (listener != null) {
                    listener.onDisconnected();
                }
                BluetoothManager.getInstance().closeAdvertising();
            }
        }
    };


    public boolean isConnected() {
        return connected;
    }

    /**
     * Set true by a non-mode-4 pairing start or by a matching scan reply; cleared by
     * closeAdvertising and by a pairing start failure.
     */
    public boolean connected;
    public AdvertiseCallback pairingCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            Logger.logTagged("BluetoothManager", "发送对码失败: " + errorCode);
            CrashReport.postCatchedException(new RuntimeException("发送对码失败: "));
            connected = false;
            if (listener != null) {
                listener.onConnectFailed();
            }
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            Logger.logTagged("BluetoothManager", "发送对码成功: " + settingsInEffect.toString());
            // Mode 4 waits for the device's reply by scanning, and stopScan ends a scan still
            // unanswered after 10000 ms, reporting onConnectFailed. Every other mode trusts the
            // broadcast, marking connected now and reporting onConnected 2000 ms later.
            if (mode == 4) {
                startScan();
                // startPairing clears all pending handler tasks, so a new pairing cancels this
                // timeout.
                mainHandler.postDelayed(() -> {
                    if (!connected) {
                        try {
                            stopScan();
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            } else {
                connected = true;
                mainHandler.postDelayed(() -> {
                    stopPairingAdvertising();
                    if (listener != null) {
                        listener.onConnected();
                    }
                }, 2000);


            }
        }
    };

    /**
     * Becomes true only when the first scan result arrives, not when startScan runs, so startScan
     * returns early only after results have started.
     */
    public boolean scanning = false;

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public BluetoothLeScanner scanner;

    /**
     * Scans with no filters at low latency; on Android M and later it also matches aggressively
     * and reports every match. Without an adapter it only logs, so no timeout failure comes from
     * here.
     */
    public final void startScan() {
        if (scanning) {
            Logger.logTagged("BluetoothManager", "====mScanning is true");
            return;
        }
        if (adapter != null) {
            scanner = adapter.getBluetoothLeScanner();

            ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
                builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            }
            scanner.startScan(null, builder.build(), scanCallback);
        } else {
            Logger.logTagged("BluetoothManager", "====mBluetoothAdapter is null");
        }
    }

    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);

        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // A failed scan clears scanning, stops the pairing advertisement and reports
            // onConnectFailed.
            scanning = false;
            stopPairingAdvertising();
            CrashReport.postCatchedException(new RuntimeException("onScanFailed: " + errorCode));
            if (listener != null) {
                listener.onConnectFailed();
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Results after pairing has succeeded are ignored, so a second matching reply cannot
            // overwrite the header or protocol.
            if (connected) {
                return;
            }
            scanning = true;

            ScanRecord record = result.getScanRecord();
            if (record == null) {
                return;
            }


            SparseArray<byte[]> msgs = record.getManufacturerSpecificData();
            if (msgs != null) {
                for (int i = 0; i < msgs.size(); i++) {
                    Logger.logTagged("===", "id:" + msgs.keyAt(i) + "  " + BlePacket.toHexString(msgs.valueAt(i)));
                    // 设备回应的对码数据：第2、3字节与当前包头一致时视为对码成功
                    byte[] data = msgs.valueAt(i);
                    // Accepts only manufacturer id 65520 with data longer than 7 bytes, so index 7
                    // is readable; an 8-byte reply passes the length test and a 7-byte one does
                    // not. Bytes 2 and 3 must equal the packet's eid high and low bytes.
                    if (msgs.keyAt(i) == 65520 && data != null && data.length > 7 && data[2] == packet.getHiByte() && data[3] == packet.getLoByte()) {
                        connected = true;
                        packet.setHeaderA(msgs.valueAt(i)[0]);
                        packet.setHeaderB(msgs.valueAt(i)[1]);
                        // Read unsigned, so a reply byte of -1 becomes 255 (0xFF) and selects
                        // BleSender's 0xFF frame path.
                        packet.protocol = msgs.valueAt(i)[7] & 0xFF;
                        if (listener != null) {
                            listener.onConnected();
                        }
                        try {
                            // connected is already true, so stopScan only stops the scan and the
                            // pairing advertisement and reports no failure.
                            stopScan();
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * 开启对码广播
     */
    public void startPairing(byte[] payload, int mode) {
        // Stops the pairing, code and connect advertisements and cancels every pending delayed
        // task. advertising is reset so connectCallback stays inactive, and the mode is stored for
        // pairingCallback. Settings are always rebuilt here, unlike sendCode.
        stopPairingAdvertising();
        stopAdvertising();
        mainHandler.removeCallbacksAndMessages(null);
        advertising = false;
        this.mode = mode;
        advertiseSettings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(true)
                .setTimeout(0)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .build();
        advertiseData = new AdvertiseData.Builder()
                .addManufacturerData(0x1C200, payload)
                .build();
        if (advertiser != null) {
            try {
                advertiser.startAdvertising(advertiseSettings, advertiseData, pairingCallback);
                Logger.logTagged("BluetoothManager", "connecting");
            } catch (Exception e) {
                // If starting throws, or no advertiser exists, the listener hears onConnectFailed
                // right away instead of through pairingCallback.
                if (listener != null) {
                    listener.onConnectFailed();
                }
                Logger.logTagged("BluetoothManager", "connecterror: " + e);
                CrashReport.postCatchedException(new RuntimeException("connecterror: " + e));
            }
        } else {
            if (listener != null) {
                listener.onConnectFailed();
            }
            Logger.logTagged("BluetoothManager", "connect: 不支持");
        }
    }

    /**
     * Read by pairingCallback when the pairing advertisement starts; only 4 switches to scanning
     * for a reply.
     */
    public int mode;


    /**
     * Leaves the pairing advertisement running; only stopPairingAdvertising, closeAdvertising or
     * startPairing end it.
     */
    public void stopAdvertising() {
        advertising = false;
        try {
            if (advertiser != null) {
                advertiser.stopAdvertising(sendCodeCallback);
                advertiser.stopAdvertising(connectCallback);
            }
        } catch (IllegalStateException exception) {
            Logger.logTagged("BluetoothManager", "stopAdvertierror: " + exception);
        }
    }

    /**
     * 发送遥控器码
     */
    public void sendCode(byte[] payload) {
        // Each code replaces the previous code advertisement. Settings from an earlier start are
        // reused unless closeAdvertising has nulled them. sendCodeCallback only logs, so a
        // successful send is not reported to the listener.
        stopAdvertising();
        advertising = false;
        if (advertiseSettings == null) {
            advertiseSettings = new AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setConnectable(true)
                    .setTimeout(0)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .build();
        }
        advertiseData = new AdvertiseData.Builder()
                .addManufacturerData(0x1C200, payload)
                .build();

        if (advertiser != null) {
            try {
                advertiser.startAdvertising(advertiseSettings, advertiseData, sendCodeCallback);
                Logger.logTagged("BluetoothManager", "connecting");
            } catch (Exception e) {
                if (listener != null) {
                    listener.onConnectFailed();
                }
                Logger.logTagged("BluetoothManager", "connecterror: " + e);
                CrashReport.postCatchedException(new RuntimeException("connecterror: " + e));
            }
        } else {
            if (listener != null) {
                listener.onConnectFailed();
            }
            Logger.logTagged("BluetoothManager", "connect: 不支持");
        }
    }

    public AdvertiseCallback sendCodeCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            Logger.logTagged("BluetoothManager", "发码failed: " + errorCode);
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
        }
    };

    /**
     * 开启连接广播
     */
    public void startConnectAdvertising(byte[] payload) {
        stopAdvertising();
        // Set after stopAdvertising, which clears it, so connectCallback sees true when this start
        // completes.
        advertising = true;
        if (advertiseSettings == null) {
            advertiseSettings = new AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setConnectable(true)
                    .setTimeout(0)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .build();
        }
        advertiseData = new AdvertiseData.Builder()
                .addManufacturerData(0x1C200, payload)
                .build();
        if (advertiser != null) {
            try {
                advertiser.startAdvertising(advertiseSettings, advertiseData, connectCallback);
                Logger.logTagged("BluetoothManager", "connecting");
            } catch (Exception e) {
                // Failures here only log and post to crash reporting; the listener is not told.
                Logger.logTagged("BluetoothManager", "connecterror: " + e);
                CrashReport.postCatchedException(new RuntimeException("connecterror: " + e));
            }
        } else {
            Logger.logTagged("BluetoothManager", "connect: 不支持");
        }
    }


    /**
     * 获取Ble广播实例
     */
    public static BluetoothManager getInstance() {
        return BluetoothManagerHolder.getInstance();
    }


    /**
     * 初始化蓝牙
     */
    public void initBluetooth() {
        //初始化蓝牙适配器
        if (adapter == null) {
            // getDefaultAdapter returns null on hardware without Bluetooth, and enable() asks to
            // turn the radio on if it is off. The adapter is fetched once and kept afterwards.
            adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && !adapter.isEnabled()) {
                adapter.enable();
            }
        }
        // Fetched once and kept; it stays null while the adapter is null.
        if (advertiser == null && adapter != null) {
            //初始化广播器
            advertiser = adapter.getBluetoothLeAdvertiser();
        }
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Serves as both the cleanup after a match and the 10-second timeout. It stops the scan and
     * the pairing advertisement, and reports onConnectFailed only when no reply has set connected.
     */
    public final void stopScan() {
        Logger.logTagged("BluetoothManager", "stopScan:" + connected);
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanning = false;
        stopPairingAdvertising();
        if (!connected) {
            CrashReport.postCatchedException(new RuntimeException("stopScan:" + connected));
            if (listener != null) {
                listener.onConnectFailed();
            }
        }
    }

    /**
     * INSTANCE is created when the holder class is first loaded, and getInstance always returns
     * that one object.
     */
    public static class BluetoothManagerHolder {
        public static BluetoothManager INSTANCE = new BluetoothManager();

        public static BluetoothManager getInstance() {
            return INSTANCE;
        }
    }
}
