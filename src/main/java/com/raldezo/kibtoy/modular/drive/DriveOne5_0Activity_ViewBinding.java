/*
 * Binds the remote control screen's views to the activity's fields and routes clicks on the
 * connect, fast, group, back, help and settings buttons to onViewClicked. The constructor looks up
 * each required view by id and casts it where a typed field needs it. It keeps the clickable views
 * in its own fields so that unbind can detach their listeners. unbind nulls the activity's fields
 * and throws if called a second time. The stick and side-button touch handling is set up by the
 * activity itself, not here.
 */
package com.raldezo.kibtoy.modular.drive;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

/**
 * 遥控器1
 */
public class DriveOne5_0Activity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, which is how a repeated unbind is detected.
   */
  public DriveOne5_0Activity target;

  public View ivBlueView;
  public View ivFastView;
  public View ivGroupView;
  public View backView;
  public View helpView;
  public View setView;

  public DriveOne5_0Activity_ViewBinding(final DriveOne5_0Activity target, View source) {
    this.target = target;

    View view;
    // The text passed along names the field and method this view serves.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    ivBlueView = view;
    // Every click listener forwards to the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View viewView) {
        target.onViewClicked(viewView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fast, "field 'ivFast' and method 'onViewClicked'");
    target.ivFast = Utils.castView(view, R.id.iv_fast, "field 'ivFast'", ImageView.class);
    ivFastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View viewView) {
        target.onViewClicked(viewView);
      }
    });
    target.ivDirveBg = Utils.findRequiredViewAsType(source, R.id.iv_dirve_bg, "field 'ivDirveBg'", ImageView.class);
    // Bound as a plain View without a cast, matching the View-typed ivDrive field.
    target.ivDrive = Utils.findRequiredView(source, R.id.iv_drive, "field 'ivDrive'");
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.ivSLeft = Utils.findRequiredViewAsType(source, R.id.iv_s_left, "field 'ivSLeft'", ImageView.class);
    target.ivSRight = Utils.findRequiredViewAsType(source, R.id.iv_s_right, "field 'ivSRight'", ImageView.class);
    target.ivBackword = Utils.findRequiredViewAsType(source, R.id.iv_backword, "field 'ivBackword'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_group, "field 'ivGroup' and method 'onViewClicked'");
    target.ivGroup = Utils.castView(view, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    ivGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View viewView) {
        target.onViewClicked(viewView);
      }
    });
    // Back, help and settings have no field in the activity; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View viewView) {
        target.onViewClicked(viewView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View viewView) {
        target.onViewClicked(viewView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View viewView) {
        target.onViewClicked(viewView);
      }
    });
  }

  @Override
  public void unbind() {
    DriveOne5_0Activity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlue = null;
    target.ivFast = null;
    target.ivDirveBg = null;
    target.ivDrive = null;
    target.frameLayout = null;
    target.ivSLeft = null;
    target.ivSRight = null;
    target.ivBackword = null;
    target.ivGroup = null;

    // Removing the listeners drops the anonymous classes, which hold the activity through the
    // captured target.
    ivBlueView.setOnClickListener(null);
    ivBlueView = null;
    ivFastView.setOnClickListener(null);
    ivFastView = null;
    ivGroupView.setOnClickListener(null);
    ivGroupView = null;
    backView.setOnClickListener(null);
    backView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    setView.setOnClickListener(null);
    setView = null;
  }
}
