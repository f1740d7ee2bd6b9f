/*
 * Connects UserActivity to its inflated layout. The constructor finds the required content text
 * view and back button, stores the text view in the activity, and routes back-button clicks to
 * onViewClicked. unbind reverses this so the activity and the button no longer refer to each
 * other.
 */
package com.raldezo.kibtoy.modular.help;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class UserActivity_ViewBinding implements Unbinder {
  private UserActivity target;

  private View ivBackView;

  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    View view;
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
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
    UserActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
