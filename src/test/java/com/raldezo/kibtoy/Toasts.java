/*
 * Returns the text of the latest toast from Robolectric's ShadowToast. When the shadow holds no
 * text, it falls back to the first TextView inside the toast's view; it returns null when no toast
 * was shown.
 */
package com.raldezo.kibtoy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** The text of the latest toast, also when blankj's ToastUtils put it in a view of its own. */
public final class Toasts {
    public static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        return text != null && !text.isEmpty() ? text : textIn(toast.getView());
    }

    private static String textIn(View view) {
        // The search is depth-first in child order, and the first TextView found wins even if its
        // text is empty.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
