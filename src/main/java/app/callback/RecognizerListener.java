/*
 * Relays each message to the log and posts it to the supplied Handler as what 7001, with the text
 * as obj, so it is handled on that Handler's thread. Errors go to the crash-reporting library
 * instead.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.data.Logger;

import com.tencent.bugly.crashreport.CrashReport;

public class RecognizerListener extends BaseListener {

    public Handler handler ;
    public RecognizerListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onMessage(String input, StatusSource source) {
        super.onMessage(input, source);
        Logger.debug(input);
        Message msg=new Message();
        msg.what=7001;
        msg.obj=input;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(int errorCode, String errorText, StatusSource source) {
        super.onError(errorCode, errorText, source);
        try{
            // Error code 5 with text "busy" is reported as "5=>busy"; a failure while reporting is
            // only printed.
            CrashReport.postCatchedException(new RuntimeException(errorCode+"=>"+errorText));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
