/*
 * Finds the activity's views by id, stores them in its fields, and routes clicks on back,
 * Bluetooth, help and settings to onViewClicked through debouncing listeners; unbind undoes all of
 * this.
 */
package com.raldezo.kibtoy.modular.single_pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class SingleProgramActivity_ViewBinding implements Unbinder {
  public SingleProgramActivity target;

  public View viewBlue;

  public View viewBack;

  public View viewHelp;

  public View viewSetting;

  /**
   * findRequiredView fails straight away if the layout lacks one of these ids, so the layout must
   * contain every view used here.
   */
  public SingleProgramActivity_ViewBinding(final SingleProgramActivity target, View source) {
    this.target = target;

    View view;
    // The Bluetooth icon is both a bound field and a click target, so the same view gets both a
    // field and a listener.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    viewBlue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivStop = Utils.findRequiredViewAsType(source, R.id.iv_stop, "field 'ivStop'", ImageView.class);
    target.ivDirveBg = Utils.findRequiredViewAsType(source, R.id.iv_dirve_bg, "field 'ivDirveBg'", ImageView.class);
    target.ivDrive = Utils.findRequiredView(source, R.id.iv_drive, "field 'ivDrive'");
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SingleProgramActivity target = this.target;
    // A second unbind call throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlue = null;
    target.ivStop = null;
    target.ivDirveBg = null;
    target.ivDrive = null;
    target.frameLayout = null;

    // Removes the click listeners so the views no longer hold references back to the activity.
    viewBlue.setOnClickListener(null);
    viewBlue = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
