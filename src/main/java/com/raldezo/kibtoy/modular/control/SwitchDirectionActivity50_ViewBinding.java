/*
 * Connects SwitchDirectionActivity50 to its layout. It finds lay_a to lay_d, iv_back and iv_set in
 * source and assigns the four layouts to the activity's fields. It keeps its own reference to
 * every view and sends each view's click to target.onViewClicked. unbind undoes all of this and
 * may run only once.
 */
package com.raldezo.kibtoy.modular.control;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class SwitchDirectionActivity50_ViewBinding implements Unbinder {
  public SwitchDirectionActivity50 target;

  /**
   * These references are kept so that unbind can remove every listener, including those on iv_back
   * and iv_set, for which the activity has no fields.
   */
  public View viewLayA;

  public View viewLayB;

  public View viewLayC;

  public View viewLayD;

  public View viewBack;

  public View viewSet;

  public SwitchDirectionActivity50_ViewBinding(final SwitchDirectionActivity50 target,
      View source) {
    this.target = target;

    View view;
    // This throws if source has no lay_a. The description string names both the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.lay_a, "field 'lay_a' and method 'onViewClicked'");
    target.lay_a = view;
    viewLayA = view;
    // The debouncing listener filters out near-simultaneous repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_b, "field 'lay_b' and method 'onViewClicked'");
    target.lay_b = view;
    viewLayB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_c, "field 'lay_c' and method 'onViewClicked'");
    target.lay_c = view;
    viewLayC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_d, "field 'lay_d' and method 'onViewClicked'");
    target.lay_d = view;
    viewLayD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_back only routes clicks, so no activity field is assigned for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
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
  }

  @Override
  public void unbind() {
    SwitchDirectionActivity50 target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding views after unbinding.
    target.lay_a = null;
    target.lay_b = null;
    target.lay_c = null;
    target.lay_d = null;

    // Removing the listeners means these views no longer call into the activity.
    viewLayA.setOnClickListener(null);
    viewLayA = null;
    viewLayB.setOnClickListener(null);
    viewLayB = null;
    viewLayC.setOnClickListener(null);
    viewLayC = null;
    viewLayD.setOnClickListener(null);
    viewLayD = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSet.setOnClickListener(null);
    viewSet = null;
  }
}
