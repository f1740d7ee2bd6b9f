/*
 * Binds the back and iv_kssm views of the given root to the activity's onViewClicked and undoes
 * that in unbind, which may run once: a second call throws.
 */
package com.raldezo.kibtoy.modular.control;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class GroupSetActivity_ViewBinding implements Unbinder {
  public GroupSetActivity target;

  public View viewIvBack;

  public View viewIvKssm;

  public GroupSetActivity_ViewBinding(final GroupSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the root; the string is used in that
    // error's message.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_kssm, "method 'onViewClicked'");
    viewIvKssm = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so onViewClicked
    // gets the view once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvKssm.setOnClickListener(null);
    viewIvKssm = null;
  }
}
