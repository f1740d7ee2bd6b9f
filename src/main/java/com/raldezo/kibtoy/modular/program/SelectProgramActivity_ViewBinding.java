/*
 * Binds SelectProgramActivity to its inflated layout: the list and title fields are looked up by
 * id, and the back button is wired to the no-argument onViewClicked. unbind releases these
 * references and may run once.
 */
package com.raldezo.kibtoy.modular.program;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class SelectProgramActivity_ViewBinding implements Unbinder {
  public SelectProgramActivity target;
  public View ivBackView;

  public SelectProgramActivity_ViewBinding(final SelectProgramActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view is not a
    // RecyclerView, so a layout mismatch fails at bind time.
    target.rcyMyp = Utils.findRequiredViewAsType(source, R.id.recy, "field 'rcyMyp'", RecyclerView.class);
    target.tv_title =
        Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelectProgramActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyMyp = null;
    target.tv_title = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
