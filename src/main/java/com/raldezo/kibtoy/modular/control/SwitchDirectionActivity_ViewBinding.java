/*
 * Connects SwitchDirectionActivity to its layout. It finds lay_a to lay_c, iv_back and iv_set,
 * assigns the three layouts to the activity, and keeps its own reference to each view. Every click
 * is routed to target.onViewClicked, and unbind reverses the wiring exactly once.
 */
package com.raldezo.kibtoy.modular.control;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class SwitchDirectionActivity_ViewBinding implements Unbinder {
  public SwitchDirectionActivity target;

  /**
   * These stored views let unbind detach listeners, including from iv_back and iv_set, which the
   * activity keeps no fields for.
   */
  public View viewLayA;

  public View viewLayB;

  public View viewLayC;

  public View viewBack;

  public View viewSet;

  public SwitchDirectionActivity_ViewBinding(final SwitchDirectionActivity target, View source) {
    this.target = target;

    View view;
    // This throws if lay_a is missing, and the description names the field and the method
    // involved.
    view = Utils.findRequiredView(source, R.id.lay_a, "field 'lay_a' and method 'onViewClicked'");
    target.lay_a = view;
    viewLayA = view;
    // The debouncing listener drops near-simultaneous repeat clicks before it reaches doClick.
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
    // iv_back only needs its click routed, so no activity field is assigned.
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
    SwitchDirectionActivity target = this.target;
    // target is cleared on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_a = null;
    target.lay_b = null;
    target.lay_c = null;

    // With the listeners detached, these views no longer call into the activity.
    viewLayA.setOnClickListener(null);
    viewLayA = null;
    viewLayB.setOnClickListener(null);
    viewLayB = null;
    viewLayC.setOnClickListener(null);
    viewLayC = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSet.setOnClickListener(null);
    viewSet = null;
  }
}
