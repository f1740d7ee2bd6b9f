/*
 * Wires DriveOneActivity's views by id in the constructor and undoes the wiring in unbind. Four
 * views (iv_blue, iv_fast, iv_back, iv_help) get debounced click listeners that all forward to
 * onViewClicked, which switches on the id. The other five are only assigned to fields, and each
 * clickable view is kept in view1 to view4 so unbind can detach its listener.
 */
package com.raldezo.kibtoy.modular.drive;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class DriveOneActivity_ViewBinding implements Unbinder {
  public DriveOneActivity target;

  public View view1;

  public View view2;

  public View view3;

  public View view4;

  public DriveOneActivity_ViewBinding(final DriveOneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so a mismatched id fails at
    // bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fast, "field 'ivFast' and method 'onViewClicked'");
    target.ivFast = Utils.castView(view, R.id.iv_fast, "field 'ivFast'", ImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDrive = Utils.findRequiredViewAsType(source, R.id.iv_drive, "field 'ivDrive'", ImageView.class);
    target.ivSLeft = Utils.findRequiredViewAsType(source, R.id.iv_s_left, "field 'ivSLeft'", ImageView.class);
    target.ivSRight = Utils.findRequiredViewAsType(source, R.id.iv_s_right, "field 'ivSRight'", ImageView.class);
    target.ivBackword = Utils.findRequiredViewAsType(source, R.id.iv_backword, "field 'ivBackword'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DriveOneActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlue = null;
    target.ivFast = null;
    target.ivDrive = null;
    target.ivSLeft = null;
    target.ivSRight = null;
    target.ivBackword = null;
    target.tvTitle = null;

    // Detaching the listeners releases the anonymous classes that capture target.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
