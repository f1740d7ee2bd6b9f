/*
 * Binds ShakeActivity to its layout. Four view fields are filled by id, and three clickable views,
 * the Bluetooth icon, the action panel and the back button, forward clicks to the single
 * onViewClicked(View), which switches on the view id. The clickable views are kept in fields so
 * that unbind can detach their listeners.
 */
package com.raldezo.kibtoy.modular.shake;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class ShakeActivity_ViewBinding implements Unbinder {
  public ShakeActivity target;
  public View ivBlueView;
  public View llActionView;
  public View ivBackView;

  public ShakeActivity_ViewBinding(final ShakeActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks the type and
    // throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue =
        Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    ivBlueView = view;
    // The debouncing listener drops a click that comes right after another, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAction =
        Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_action, "field 'llAction' and method 'onViewClicked'");
    target.llAction =
        Utils.castView(view, R.id.ll_action, "field 'llAction'", LinearLayout.class);
    llActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAction =
        Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    // Back has no field, only the click wiring.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShakeActivity target = this.target;
    // Unbinding twice fails here, and clearing target first marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlue = null;
    target.tvAction = null;
    target.llAction = null;
    target.ivAction = null;

    // Each listener holds the activity, so it is removed as well as the view reference.
    ivBlueView.setOnClickListener(null);
    ivBlueView = null;
    llActionView.setOnClickListener(null);
    llActionView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
