/*
 * Connects InformationActivity's back icon to onViewClicked through a debounced click listener,
 * keeping the icon only so unbind can remove that listener. unbind clears target first and throws
 * if it was already cleared.
 */
package com.raldezo.kibtoy.modular.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  private View ivBackView;

  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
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
    InformationActivity target = this.target;
    // Only the listener is released, since the activity has no bound view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
