/*
 * Wires a PathActivity to its layout. Each view id is looked up in the source view, the matching
 * widgets are stored into the activity's fields, and clicks on six controls are routed to
 * onViewClicked. The view fields here exist so that unbind can later detach those listeners and
 * clear every reference, whether or not the activity keeps the view itself.
 */
package com.raldezo.kibtoy.modular.path;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaygoo.widget.VerticalRangeSeekBar;
import com.raldezo.zhengzhuan.R;

public class PathActivity_ViewBinding implements Unbinder {
    /**
     * Set on construction and nulled by unbind. A null value marks the bindings as already
     * cleared.
     */
    public PathActivity target;

    /**
     * Kept only so unbind can remove click listeners. Back and settings have no field on the
     * activity and are reachable only through these references.
     */
    public View viewMode;
    public View viewBlue;
    public View viewBack;
    public View viewStatr;
    public View viewSetting;
    public View viewRestart;

    public PathActivity_ViewBinding(final PathActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails here with the quoted field name if the id is missing or the view
        // has another type.
        target.pathView = Utils.findRequiredViewAsType(source, R.id.pahtview, "field 'pathView'", PathModeView.class);
        view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
        target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
        viewBlue = view;
        // The debouncing listener drops rapid repeat clicks, so one tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.verticalSeekbar = Utils.findRequiredViewAsType(source, R.id.vertical_seekbar, "field 'verticalSeekbar'", VerticalRangeSeekBar.class);
        target.ivAxis = Utils.findRequiredViewAsType(source, R.id.iv_axis, "field 'ivAxis'", ImageView.class);
        target.tvRectf = Utils.findRequiredViewAsType(source, R.id.tv_rectf, "field 'tvRectf'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_restart, "field 'ivRestart' and method 'onViewClicked'");
        target.ivRestart = Utils.castView(view, R.id.iv_restart, "field 'ivRestart'", ImageView.class);
        viewRestart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_statr, "field 'ivStatr' and method 'onViewClicked'");
        target.ivStatr = Utils.castView(view, R.id.iv_statr, "field 'ivStatr'", ImageView.class);
        viewStatr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mode, "field 'ivMode' and method 'onViewClicked'");
        target.ivMode = Utils.castView(view, R.id.iv_mode, "field 'ivMode'", ImageView.class);
        viewMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PathActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields and then the listeners leaves no reference from either
        // side to the other.
        target.pathView = null;
        target.ivBlue = null;
        target.verticalSeekbar = null;
        target.ivAxis = null;
        target.tvRectf = null;
        target.ivRestart = null;
        target.ivStatr = null;
        target.ivMode = null;

        viewBlue.setOnClickListener(null);
        viewBlue = null;
        viewRestart.setOnClickListener(null);
        viewRestart = null;
        viewStatr.setOnClickListener(null);
        viewStatr = null;
        viewMode.setOnClickListener(null);
        viewMode = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
    }
}
