/*
 * Binds the ProgramWeb5_0Activity layout by filling the activity's webView, ivBluetooth and
 * ivStart fields. It routes clicks on five views to onViewClicked, which switches on the view id
 * to go back, connect Bluetooth, start or stop a run, save, or open help. The constructor resolves
 * each view by id under the given root, and the two image buttons are stored both on the activity
 * and here for listener cleanup. unbind reverses this by clearing the activity's fields and then
 * each listener, and it throws if called twice.
 */
package com.raldezo.kibtoy.modular.program;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class ProgramWeb5_0Activity_ViewBinding implements Unbinder {
  public ProgramWeb5_0Activity target;

  public View viewIvBluetooth;

  public View viewIvStart;

  public View viewIvBack;

  public View viewIvSave;

  public View viewIvIntrodu;

  public ProgramWeb5_0Activity_ViewBinding(final ProgramWeb5_0Activity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a MyWebView; no click listener is attached to
    // the web view.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", MyWebView.class);
    view = Utils.findRequiredView(source, R.id.iv_bluetooth, "field 'ivBluetooth' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView, so one view serves both the field and
    // the click handler.
    target.ivBluetooth = Utils.castView(view, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
    viewIvBluetooth = view;
    // The debounced listener ignores further clicks on any debounced view until the main thread
    // re-enables them, so a double tap in that window reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onViewClicked'");
    target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
    viewIvStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The activity keeps no field for the back, save and help views, so only this binding holds
    // them, for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    viewIvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_introdu, "method 'onViewClicked'");
    viewIvIntrodu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProgramWeb5_0Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that touches webView, ivBluetooth or ivStart, such as
    // onRunFinished resetting ivStart, finds null.
    target.webView = null;
    target.ivBluetooth = null;
    target.ivStart = null;

    viewIvBluetooth.setOnClickListener(null);
    viewIvBluetooth = null;
    viewIvStart.setOnClickListener(null);
    viewIvStart = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSave.setOnClickListener(null);
    viewIvSave = null;
    viewIvIntrodu.setOnClickListener(null);
    viewIvIntrodu = null;
  }
}
