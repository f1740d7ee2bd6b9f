/*
 * Connects ControlActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id, assigns the typed ones to the activity's public fields,
 * and attaches debounced click listeners that all forward to onViewClicked. It keeps its own
 * references to the clickable views. unbind reverses this exactly once, clearing the activity's
 * fields and detaching each listener.
 */
package com.raldezo.kibtoy.modular.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class ControlActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind, so null marks the bindings as already released.
     */
    public ControlActivity target;

    /**
     * Every clickable view is kept here, including those with no activity field, so unbind can
     * remove its listener.
     */
    public View viewDelete;
    public View viewMusic;
    public View viewMenu;
    public View viewBlue;
    public View viewChange;
    public View viewSet;
    public View viewVoice;

    public View viewBack;
    public View viewGyro;
    public View viewPath;

    public ControlActivity_ViewBinding(final ControlActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is missing from the layout,
        // and castView checks the view's type before the field is assigned.
        view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
        target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
        viewBlue = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks, then passes the view to
        // onViewClicked, which dispatches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Rockers, dials and speed texts are bound only as fields and get no click listener here.
        target.rockA = Utils.findRequiredViewAsType(source, R.id.rock_a, "field 'rockA'", RockerView.class);
        target.rockB = Utils.findRequiredViewAsType(source, R.id.rock_b, "field 'rockB'", RockerView.class);
        target.rockC = Utils.findRequiredViewAsType(source, R.id.rock_c, "field 'rockC'", RockerView.class);
        view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
        target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvSpeedLeft = Utils.findRequiredViewAsType(source, R.id.tv_pointer_left, "field 'tvSpeedLeft'", TextView.class);
        target.tvSpeedRight = Utils.findRequiredViewAsType(source, R.id.tv_pointer_right, "field 'tvSpeedRight'", TextView.class);
        target.iv_pointer_left = Utils.findRequiredViewAsType(source, R.id.iv_pointer_left, "field 'iv_pointer_left'", SpeedView.class);
        target.iv_pointer_right = Utils.findRequiredViewAsType(source, R.id.iv_pointer_right, "field 'iv_pointer_right'", SpeedView.class);
        target.iv_remote = Utils.findRequiredView(source, R.id.iv_remote, "field 'iv_remote'");
        target.btn_c_left = Utils.findRequiredView(source, R.id.btn_c_left, "field 'btn_c_left'");
        target.btn_c_right = Utils.findRequiredView(source, R.id.btn_c_right, "field 'btn_c_right'");

        // From here on, views are bound for clicks only and have no field in the activity.
        view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_music, "method 'onViewClicked'");
        viewMusic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
        viewSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_change, "method 'onViewClicked'");
        viewChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_gyro, "method 'onViewClicked'");
        viewGyro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_path, "method 'onViewClicked'");
        viewPath = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_voice, "method 'onViewClicked'");
        viewVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local first so the activity's fields can still be nulled after target is
        // cleared.
        ControlActivity target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulling the fields and listeners drops the references between the views and the
            // activity in both directions, so every bound field is null afterwards.
            target.ivBlue = null;
            target.rockA = null;
            target.rockB = null;
            target.rockC = null;
            target.ivMenu = null;
            target.tvSpeedLeft = null;
            target.tvSpeedRight = null;
            target.iv_pointer_left = null;
            target.iv_pointer_right = null;
            target.iv_remote = null;
            target.btn_c_left = null;
            target.btn_c_right = null;
            viewBlue.setOnClickListener(null);
            viewBlue = null;
            viewMenu.setOnClickListener(null);
            viewMenu = null;
            viewDelete.setOnClickListener(null);
            viewDelete = null;
            viewBack.setOnClickListener(null);
            viewBack = null;
            viewMusic.setOnClickListener(null);
            viewMusic = null;
            viewSet.setOnClickListener(null);
            viewSet = null;
            viewChange.setOnClickListener(null);
            viewChange = null;
            viewGyro.setOnClickListener(null);
            viewGyro = null;
            viewPath.setOnClickListener(null);
            viewPath = null;
            viewVoice.setOnClickListener(null);
            viewVoice = null;

        }
    }
}
