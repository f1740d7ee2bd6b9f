/*
 * Connects a ProgramListActivity to its layout. recy is looked up by id, and iv_back gets a
 * debouncing click listener, which drops rapid repeat taps, and calls onViewClicked, so the
 * activity finishes. backView keeps that view so unbind can remove the listener. unbind clears
 * every reference and throws IllegalStateException if it is called a second time.
 */
package com.raldezo.kibtoy.modular.program;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class ProgramListActivity_ViewBinding implements Unbinder {
  public ProgramListActivity target;

  public View backView;

  public ProgramListActivity_ViewBinding(final ProgramListActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProgramListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
