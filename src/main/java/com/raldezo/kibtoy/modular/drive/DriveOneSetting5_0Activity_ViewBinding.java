/*
 * Binds DriveOneSetting5_0Activity's layout views into its fields and sends clicks on three mode
 * buttons and the back icon to its onViewClicked. The constructor does every lookup at once.
 * unbind reverses this: it clears the target's fields and removes the four listeners it kept
 * references to. A binding works once; after unbind the target is null and a second call throws.
 */
package com.raldezo.kibtoy.modular.drive;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class DriveOneSetting5_0Activity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; its null value marks the binding as already cleared.
     */
    public DriveOneSetting5_0Activity target;

    /**
     * Raw View references kept for the four clickable views so unbind can remove their listeners;
     * the back icon has no matching field on the target.
     */
    public View btnModeSingelView;
    public View btnModeGroupView;
    public View btnModeAllView;
    public View ivBackView;

    public DriveOneSetting5_0Activity_ViewBinding(final DriveOneSetting5_0Activity target, View source) {
        this.target = target;

        View view;
        // The findRequiredView calls throw IllegalStateException naming the quoted field when the
        // id is missing from the layout, so a removed view fails at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_mode_singel, "field 'btnModeSingel' and method 'onViewClicked'");
        target.btnModeSingel = Utils.castView(view, R.id.btn_mode_singel, "field 'btnModeSingel'", Button.class);
        btnModeSingelView = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession;
        // all four clickable views share one handler, which must tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mode_group, "field 'btnModeGroup' and method 'onViewClicked'");
        target.btnModeGroup = Utils.castView(view, R.id.btn_mode_group, "field 'btnModeGroup'", Button.class);
        btnModeGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mode_all, "field 'btnModeAll' and method 'onViewClicked'");
        target.btnModeAll = Utils.castView(view, R.id.btn_mode_all, "field 'btnModeAll'", Button.class);
        btnModeAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The six RecyclerView fields are filled for the activity's use only and get no listeners
        // here.
        target.ry1A = Utils.findRequiredViewAsType(source, R.id.ry_1_a, "field 'ry1A'", androidx.recyclerview.widget.RecyclerView.class);
        target.ry1B = Utils.findRequiredViewAsType(source, R.id.ry_1_b, "field 'ry1B'", androidx.recyclerview.widget.RecyclerView.class);
        target.ry1C = Utils.findRequiredViewAsType(source, R.id.ry_1_c, "field 'ry1C'", androidx.recyclerview.widget.RecyclerView.class);
        target.ry1D = Utils.findRequiredViewAsType(source, R.id.ry_1_d, "field 'ry1D'", androidx.recyclerview.widget.RecyclerView.class);
        target.ry1E = Utils.findRequiredViewAsType(source, R.id.ry_1_e, "field 'ry1E'", androidx.recyclerview.widget.RecyclerView.class);
        target.ry1F = Utils.findRequiredViewAsType(source, R.id.ry_1_f, "field 'ry1F'", androidx.recyclerview.widget.RecyclerView.class);
        // The back icon is looked up only to attach its click handler.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DriveOneSetting5_0Activity target = this.target;
        // target is nulled right after this check, so only the first unbind gets past it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields stops the activity from holding the old view tree after unbind.
        target.tvTitle = null;
        target.btnModeSingel = null;
        target.btnModeGroup = null;
        target.btnModeAll = null;
        target.ry1A = null;
        target.ry1B = null;
        target.ry1C = null;
        target.ry1D = null;
        target.ry1E = null;
        target.ry1F = null;

        // The anonymous listeners capture the final target, so detaching them stops the views from
        // keeping the activity reachable.
        btnModeSingelView.setOnClickListener(null);
        btnModeSingelView = null;
        btnModeGroupView.setOnClickListener(null);
        btnModeGroupView = null;
        btnModeAllView.setOnClickListener(null);
        btnModeAllView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
