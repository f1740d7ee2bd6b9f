/*
 * Base class for the app's activities. It forces the locale from BleConstants.language when the
 * context is attached and keeps the configuration consistent with that base context. It gives
 * subclasses toasts, a permission request with granted and denied hooks, and one BaseDialog per
 * activity shown under the tag "base". The dialog is created in onCreate, so the show and dismiss
 * methods have no effect before super.onCreate has run.
 */
package com.raldezo.kibtoy.base;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.raldezo.zhengzhuan.R;

import app.locale.BleConstants;
import app.locale.LocaleContextWrapper;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    public BaseDialog dialog;
    public String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Both hooks default to no-ops; subclasses override them to react to requestPermissions.
     */
    public void onPermissionGranted(String[] permission) {}

    public void onPermissionDenied(String[] permission) {}

    public void requestPermissions(final String[] permissions) {
        // Below Android 6.0, permissions are granted at install time, so granted is reported
        // immediately and synchronously.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(this).request(permissions).subscribe((Consumer<Boolean>) granted -> {
                // A single Boolean decides the outcome for the whole array, and each hook receives
                // the full permissions array.
                if (granted) {
                    onPermissionGranted(permissions);
                } else {
                    onPermissionDenied(permissions);
                }
            });
        }else{
            onPermissionGranted(permissions);
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Only the incoming uiMode survives. Every other field, locale included, is copied from
        // the configuration of the base context that attachBaseContext wrapped.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void attachBaseContext(Context context) {
        Locale local;
        // BaseApplication.onCreate sets language from the saved language. A value of 1 selects
        // Locale.CHINA; any other value selects English.
        if (BleConstants.language == 1) {
            local = Locale.CHINA;
        } else {
            local = Locale.ENGLISH;
        }
        Context wrap = LocaleContextWrapper.wrapWithLocale(context, local);
        super.attachBaseContext(wrap);
    }


    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        app.data.ToastHelper.showToast(getApplicationContext(), message);
    }

    public void showDialogWithTitle(String title) {
        // Nothing is shown when the dialog is added, when the state is saved, or when a "base" fragment
        // already exists.
        if (dialog != null && !dialog.isAdded()) {
            dialog.setTitle(title);
            if (getSupportFragmentManager().isStateSaved()) return;
            Fragment prev = getSupportFragmentManager().findFragmentByTag("base");
            if (prev == null) {
                dialog.show(getSupportFragmentManager(), "base");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new BaseDialog();
        dialog.setCancelable(false);
        // dialog style and theme
        dialog.setStyle(1, R.style.NobackDialog);
    }

    public void dismissDialog() {
        try {
            // Any exception from dismiss, including one caused by a null dialog, is printed and
            // swallowed, so callers need no checks.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog() {
        if (dialog != null && !dialog.isAdded()) {
            // A null title lets BaseDialog hide its title view, because it shows tvTitle only when
            // CommonUtils.isBlank(title) is false.
            dialog.setTitle(null);
            if (getSupportFragmentManager().isStateSaved()) return;
            Fragment prev = getSupportFragmentManager().findFragmentByTag("base");
            if (prev == null) {
                dialog.show(getSupportFragmentManager(), "base");
            }
        }
    }
}
