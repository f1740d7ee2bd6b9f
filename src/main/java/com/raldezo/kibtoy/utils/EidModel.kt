/*
 * Holds the state of two control axes and keeps sending it over BLE. write stores the requested
 * axis values and then calls either stop or, if no loop is running, start. start sends one frame
 * at once, then a background thread resends a frame built by getFixA and getFixB every 100 ms
 * while sending is true. Each frame reads the current axis values, so a later write changes what
 * the running loop sends. One shared object is reached through instance.
 */
package com.raldezo.kibtoy.utils

import screen.adapt.PrefsHelper
import app.locale.BleConstants
import app.ble.BleSender
import java.io.Serializable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor

class EidModel : Serializable {
    var last: Long = 0
    @Volatile
    var sending: Boolean = false
    private var executor: ExecutorService? = null
    private var ses: ScheduledThreadPoolExecutor? = null
    /**
     * 该属性表示第一对按钮当前执行的状态
     */
    private var axisA=BleConstants.STOP
    /**
     * 该属性表示第二对按钮当前执行的状态
     */
    private var axisB=BleConstants.STOP
    /**
     * Starts from the stored "BRATE" preference (default 100), and each assignment writes the new
     * value back to it.
     */
    var bRate: Int = PrefsHelper.getInstance().getPref("BRATE", 100)
        set(bRate) {
            field = bRate
            PrefsHelper.getInstance().setPref("BRATE", field)
        }
    /**
     * 该属性表示当前执行的是什么动作
     */
    private var action: String? = null


    var aRate: Int = PrefsHelper.getInstance().getPref("ARATE", 100)

    private fun setAction(action: String) {
        // Only a change of action resets last and halts sending; repeating the same action leaves
        // the running loop alone.
        if (this.action != action) {
            last = 0
            stop()
        }
        this.action = action
    }

    /**
     * 将值校正至0~255，0对应128
     */
    fun fix(value:Byte): Byte {
        // Below zero maps linearly onto 0..108 and above zero onto 148..255, with integer division
        // truncating toward zero: -100 gives 0, -1 gives 107, 1 gives 149, 50 gives 201, 100 gives
        // 255. The result is returned as a signed byte, so 255 comes back as -1.
        var p:Int=value.toInt()
        if (p < 0){
            if (p < -100){
                p=0
            }else{
                p=108 + p * 108 / 100
            }

        }else if (p > 0){
            if (p > 100){
                p=255
            }
            else {
                p = 148 + p * 107 /100
            }

        }else{
            p=128
        }
        return p.toByte()
    }

    fun getFixA(): Byte {
        // In a pass-through state passThrough is true, so the raw axisA byte is returned. REVERSE
        // sends fix(-aRate), so with aRate 100 it sends 0. Any other value sends fix(aRate), which
        // is 255.
        return when (axisA) {
            BleConstants.DIRECT, BleConstants.DIRECT_ALT -> if (!passThrough) {
                if (axisA == BleConstants.REVERSE){
                    fix((-1*aRate).toByte())
                }else{
                    fix(aRate.toByte())
                }
            } else {
                axisA
            }
            BleConstants.REVERSE -> fix((-1*aRate).toByte())
            else -> fix(aRate.toByte())
        }
    }

    fun getFixB(): Byte {
        // Same mapping as getFixA, applied to axisB and bRate.
        return when (axisB) {
            BleConstants.DIRECT, BleConstants.DIRECT_ALT -> if (!passThrough) {
                if (axisB == BleConstants.REVERSE){
                    fix((-1*bRate).toByte())
                }else{
                    fix(bRate.toByte())
                }
            } else {
                axisB
            }
            BleConstants.REVERSE -> fix((-1*bRate).toByte())
            else -> fix(bRate.toByte())
        }
    }

    /**
     * 任一按钮处于直通状态时，原值直接发送
     */
    val passThrough: Boolean
        get() {
            return (axisA == BleConstants.DIRECT
                    || axisA == BleConstants.DIRECT_ALT
                    || axisB == BleConstants.DIRECT
                    || axisB == BleConstants.DIRECT_ALT)
        }

    fun start() {
        if (ses != null) {
            ses!!.shutdownNow()
        }

        // Set before the first frame so that a write arriving meanwhile does not call start a
        // second time.
        sending = true
        BleSender.getInstance().sendInvertedFrame(getFixA(), getFixB())

        if (executor != null) {
            // Interrupts any earlier loop so that only one thread sends frames.
            executor!!.shutdownNow()
        }
        executor = Executors.newSingleThreadExecutor()
        if (executor != null) {//每100ms重复发送当前值
            executor!!.execute(Runnable {
                if (!Thread.currentThread().isInterrupted) sending = true
                while (sending && !Thread.currentThread().isInterrupted) {
                    BleSender.getInstance().sendInvertedFrame(getFixA(), getFixB())
                    try {
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                }
                // An interrupted thread leaves the flag alone, because start may already have set
                // it for a newer loop.
                if (!Thread.currentThread().isInterrupted) sending = false
            })

        }
    }

    fun stop() {
        // The explicit STOP frame is sent first, because the loop may be mid-sleep when it is shut
        // down.
        BleSender.getInstance().sendInvertedFrame(BleConstants.STOP, BleConstants.STOP)
        sending = false
        if (ses != null) {
            ses!!.shutdownNow()
        }
        ses = null
        if (executor != null) {
            executor!!.shutdownNow()
        }
        executor = null
    }

    fun write(a: Byte, b: Byte) {
        this.axisA=a
        this.axisB=b
        if ((a==BleConstants.STOP)&&(b==BleConstants.STOP)){//停止所有动作
            this.stop()
        }
        else{
            // A running loop already picks up the new axis values, so start runs only when nothing
            // is sending.
            if (!sending){
                start()
            }
        }
    }




    companion object {

        private val serialVersionUID = 7429992211105699529L
        @Volatile
        private var singleInstance: EidModel? = null
        val instance: EidModel
            get() {
                // Double-checked locking: the volatile field plus the second check inside the lock
                // ensure only one EidModel is created.
                if (singleInstance == null) {
                    synchronized(EidModel::class.java) {
                        if (singleInstance == null) {
                            singleInstance = EidModel()
                        }
                    }
                }
                return singleInstance!!
            }
    }


}
