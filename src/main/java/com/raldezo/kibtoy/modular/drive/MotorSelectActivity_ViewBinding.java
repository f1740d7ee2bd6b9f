/*
 * Wires a MotorSelectActivity to its inflated views. The constructor looks up each id, stores the
 * views the activity keeps as fields, and gives every clickable view a debounced listener that
 * forwards to onViewClicked, where the view id picks the action. The looked-up views are also kept
 * here, so unbind can detach their listeners, clear the activity's fields and drop the target;
 * unbind works only once per binding.
 */
package com.raldezo.kibtoy.modular.drive;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class MotorSelectActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, which checks for null to detect a second call.
     */
    public MotorSelectActivity target;

    /**
     * Each view that received a click listener, kept so unbind can remove it even after the
     * activity's own fields are cleared.
     */
    public View viewLayA;
    public View viewLayB;
    public View viewLayC;
    public View viewLayD;
    public View viewIvBlue;
    public View viewIvBack;
    public View viewIvRun;
    public View viewIvReset;
    public View viewIvSet;
    public View viewBtnYes;
    public View viewBtnCancle;

    public MotorSelectActivity_ViewBinding(MotorSelectActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when source has no view with this id, and the message names the
        // field and the method, so a layout missing any of these ids fails at bind time rather
        // than on first use.
        view = Utils.findRequiredView(source, R.id.lay_a, "field 'lay_a' and method 'onViewClicked'");
        target.lay_a = view;
        viewLayA = view;
        // DebouncingOnClickListener collapses rapid repeated clicks, so a quick double tap is
        // handled once instead of stepping a port's state twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_b, "field 'lay_b' and method 'onViewClicked'");
        target.lay_b = view;
        viewLayB = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_c, "field 'lay_c' and method 'onViewClicked'");
        target.lay_c = view;
        viewLayC = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_d, "field 'lay_d' and method 'onViewClicked'");
        target.lay_d = view;
        viewLayD = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
        // castView checks that the view is an ImageView before assigning it to ivBlue.
        target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
        viewIvBlue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_run, "field 'ivRun' and method 'onViewClicked'");
        target.ivRun = Utils.castView(view, R.id.iv_run, "field 'ivRun'", ImageView.class);
        viewIvRun = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_reset, "field 'ivReset' and method 'onViewClicked'");
        target.ivReset = Utils.castView(view, R.id.iv_reset, "field 'ivReset'", ImageView.class);
        viewIvReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // iv_set, iv_back, btn_cancle and btn_yes are used only for clicks, so no activity field
        // is set for them.
        viewIvSet = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
        viewIvSet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewIvBack = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewBtnCancle = Utils.findRequiredView(source, R.id.btn_cancle, "method 'onViewClicked'");
        viewBtnCancle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewBtnYes = Utils.findRequiredView(source, R.id.btn_yes, "method 'onViewClicked'");
        viewBtnYes.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MotorSelectActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared first and each listener is removed after, so the views
        // stop forwarding clicks to the activity.
        target.lay_a = null;
        target.lay_b = null;
        target.lay_c = null;
        target.lay_d = null;
        target.ivBlue = null;
        target.ivRun = null;
        target.ivReset = null;

        viewLayA.setOnClickListener(null);
        viewLayA = null;
        viewLayB.setOnClickListener(null);
        viewLayB = null;
        viewLayC.setOnClickListener(null);
        viewLayC = null;
        viewLayD.setOnClickListener(null);
        viewLayD = null;
        viewIvBlue.setOnClickListener(null);
        viewIvBlue = null;
        viewIvRun.setOnClickListener(null);
        viewIvRun = null;
        viewIvReset.setOnClickListener(null);
        viewIvReset = null;
        viewIvSet.setOnClickListener(null);
        viewIvSet = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewBtnCancle.setOnClickListener(null);
        viewBtnCancle = null;
        viewBtnYes.setOnClickListener(null);
        viewBtnYes = null;
    }
}
