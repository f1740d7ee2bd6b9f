/*
 * Connects ProgramWebActivity's layout to its fields and click handler. The constructor finds the
 * web view and the Bluetooth and start icons by id and assigns them to the target. It also routes
 * clicks from five views to the target's onViewClicked through debouncing listeners, which
 * collapse rapid repeat taps. The views are kept in fields so unbind can detach their listeners
 * and clear the target's references.
 */
package com.raldezo.kibtoy.modular.program;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class ProgramWebActivity_ViewBinding implements Unbinder {
  public ProgramWebActivity target;

  public View bluetoothView;

  public View startView;

  public View backView;

  public View saveView;

  public View introduView;

  public ProgramWebActivity_ViewBinding(final ProgramWebActivity target, View source) {
    this.target = target;

    View view;
    // Lookup fails with the quoted description if the view is missing or has another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_bluetooth, "field 'ivBluetooth' and method 'onViewClicked'");
    target.ivBluetooth = Utils.castView(view, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onViewClicked'");
    target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Back, save and help only need click handling, so the target gets no field for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_introdu, "method 'onViewClicked'");
    introduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    ProgramWebActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields drops its references to views of a layout that is going away.
    target.webView = null;
    target.ivBluetooth = null;
    target.ivStart = null;

    // Each listener is removed, so the views can no longer call into the old target.
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    startView.setOnClickListener(null);
    startView = null;
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    introduView.setOnClickListener(null);
    introduView = null;
  }
}
