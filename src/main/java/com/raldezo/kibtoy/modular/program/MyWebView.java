/*
 * WebView whose every constructor first passes the given context through wrapContext, so the API
 * level check applies however the view is built, from code or from a layout. The overScrollMode
 * override only forwards to the superclass.
 */
package com.raldezo.kibtoy.modular.program;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

    public static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            // On API 21 and 22 the WebView gets a context with a fresh configuration
            return context.createConfigurationContext(new Configuration());
        }
        // Every other API level gets the caller's context back unchanged.
        return context;

    }
    public MyWebView(Context context) {
        super(wrapContext(context));
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(wrapContext(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The privateBrowsing flag is passed through as given, next to the wrapped context.
     */
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(wrapContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
    }
}
