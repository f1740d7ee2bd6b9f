/*
 * Shows short toasts through ToastUtils. The Context is used only by the overload that turns a
 * string resource id into text.
 */
package app.data;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 提示辅助
 */
public class ToastHelper {

    /**
     * 消息提示
     */
    public static void showToast(Context context, String message) {
        ToastUtils.showShort(message);
    }

    /**
     * 消息提示
     */
    public static void showToast(Context context, int content) {
        ToastUtils.showShort(context.getString(content));
    }
}
