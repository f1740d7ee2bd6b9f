/*
 * Fills DriveTwoActivity's annotated view fields from its layout and connects six clickable views
 * to the activity's onViewClicked, which chooses its action by view id. ivForward and ivBackwords
 * are bound without click listeners because the activity attaches its own touch listeners to them.
 * unbind reverses the constructor: it clears the twelve target fields, then detaches and drops the
 * six listener references. A second call throws.
 */
package com.raldezo.kibtoy.modular.drive;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class DriveTwoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here makes any repeat unbind throw.
     */
    public DriveTwoActivity target;

    /**
     * Kept only so unbind can remove the listeners; iv_back's view has no matching field on the
     * target.
     */
    public View ivBlueView;
    public View ivSs1View;
    public View ivSs2View;
    public View ivDsms1View;
    public View ivDsms2View;
    public View ivBackView;

    public DriveTwoActivity_ViewBinding(final DriveTwoActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming the field when the layout lacks this id, so the
        // layout and the activity's annotations must stay in step.
        view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
        target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
        ivBlueView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession before
        // passing a click on to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_ss1, "field 'ivSs1' and method 'onViewClicked'");
        target.ivSs1 = Utils.castView(view, R.id.iv_ss1, "field 'ivSs1'", ImageView.class);
        ivSs1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ss2, "field 'ivSs2' and method 'onViewClicked'");
        target.ivSs2 = Utils.castView(view, R.id.iv_ss2, "field 'ivSs2'", ImageView.class);
        ivSs2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_dsms1, "field 'ivDsms1' and method 'onViewClicked'");
        target.ivDsms1 = Utils.castView(view, R.id.iv_dsms1, "field 'ivDsms1'", ImageView.class);
        ivDsms1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_dsms2, "field 'ivDsms2' and method 'onViewClicked'");
        target.ivDsms2 = Utils.castView(view, R.id.iv_dsms2, "field 'ivDsms2'", ImageView.class);
        ivDsms2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The activity only shows, hides or rotates these views, or attaches its own touch
        // listeners, so none of them gets a click listener here.
        target.ivFxp = Utils.findRequiredViewAsType(source, R.id.iv_fxp, "field 'ivFxp'", ImageView.class);
        target.ivForward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'ivForward'", ImageView.class);
        target.ivBackwords = Utils.findRequiredViewAsType(source, R.id.iv_backwords, "field 'ivBackwords'", ImageView.class);
        target.ivQjxs = Utils.findRequiredViewAsType(source, R.id.iv_qjxs, "field 'ivQjxs'", ImageView.class);
        target.ivHtxs = Utils.findRequiredViewAsType(source, R.id.iv_htxs, "field 'ivHtxs'", ImageView.class);
        // gpMode is a ConstraintLayout Group, so when the activity changes its visibility, every
        // view it references changes together.
        target.gpMode = Utils.findRequiredViewAsType(source, R.id.gp_mode, "field 'gpMode'", Group.class);
        // iv_back is looked up only to attach its click handler.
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
        DriveTwoActivity target = this.target;
        // target is nulled right after this check, so only the first unbind gets past it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the old views be collected while the activity object lives on.
        target.ivBlue = null;
        target.tvTitle = null;
        target.ivSs1 = null;
        target.ivSs2 = null;
        target.ivDsms1 = null;
        target.ivDsms2 = null;
        target.ivFxp = null;
        target.ivForward = null;
        target.ivBackwords = null;
        target.ivQjxs = null;
        target.ivHtxs = null;
        target.gpMode = null;

        // Each listener holds the final target, so removing it breaks the link from the views back
        // to the activity.
        ivBlueView.setOnClickListener(null);
        ivBlueView = null;
        ivSs1View.setOnClickListener(null);
        ivSs1View = null;
        ivSs2View.setOnClickListener(null);
        ivSs2View = null;
        ivDsms1View.setOnClickListener(null);
        ivDsms1View = null;
        ivDsms2View.setOnClickListener(null);
        ivDsms2View = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
