/*
 * Wires GyroActivity's views. The constructor fills the activity's ivBlue, gyro and iv_gyro
 * fields. It also gives iv_blue, iv_back, iv_remote, iv_path and iv_voice click listeners that all
 * forward to onViewClicked. The clickable views are kept in fields so unbind can remove their
 * listeners; unbind also nulls the activity's view fields and may run only once.
 */
package com.raldezo.kibtoy.modular.gyro;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class GyroActivity_ViewBinding implements Unbinder {
    public GyroActivity target;

    public View blueButton;
    public View backButton;
    public View remoteButton;
    public View pathButton;
    public View voiceButton;

    public GyroActivity_ViewBinding(GyroActivity target, View source) {
        this.target = target;

        View view;
        // iv_blue is both the ivBlue field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
        target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
        blueButton = view;
        // Every listener calls target.onViewClicked, which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // gyroscope_view and iv_gyro only fill fields; they get no listener.
        target.gyro = Utils.findRequiredViewAsType(source, R.id.gyroscope_view, "field 'gyro'", GyroscopeView.class);
        target.iv_gyro = Utils.findRequiredView(source, R.id.iv_gyro, "field 'iv_gyro'");
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_remote, "method 'onViewClicked'");
        remoteButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_path, "method 'onViewClicked'");
        pathButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_voice, "method 'onViewClicked'");
        voiceButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        GyroActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeated unbind stops at the null check above.
        this.target = null;

        target.ivBlue = null;
        target.gyro = null;
        target.iv_gyro = null;

        // Removing the listeners means these views no longer call back into the activity.
        blueButton.setOnClickListener(null);
        blueButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
        remoteButton.setOnClickListener(null);
        remoteButton = null;
        pathButton.setOnClickListener(null);
        pathButton = null;
        voiceButton.setOnClickListener(null);
        voiceButton = null;
    }
}
