/*
 * Binds SaveDailog's name field, icon list and confirm button, and forwards confirm, close and
 * cancel clicks to onViewClicked through debouncing listeners. The three clickable views are kept
 * in fields so unbind can detach their listeners and null the dialog's bound fields.
 */
package com.raldezo.kibtoy.modular.program;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class SaveDailog_ViewBinding implements Unbinder {
  public SaveDailog target;

  public View confirmView;

  public View closeView;

  public View cancelView;

  public SaveDailog_ViewBinding(final SaveDailog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with its quoted description if the view is missing from the inflated
    // layout.
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onViewClicked'");
    target.btn_confirm = view;
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Close and cancel are wired only for clicks, and both reach the same dismiss branch in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    SaveDailog target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.recy = null;
    target.btn_confirm = null;

    // Listeners are removed so these views no longer call into the old dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
