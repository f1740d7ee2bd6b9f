/*
 * Binds ProductListActivity's list, its root layout and its back button, in the form ButterKnife
 * expects of a binding. The constructor sets the two view fields on the activity and routes
 * debounced clicks on iv_back to onViewClicked, which takes no view argument. unbind nulls those
 * fields and detaches the listener, and it throws if called again.
 */
package com.raldezo.kibtoy.modular.home;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class ProductListActivity_ViewBinding implements Unbinder {
  public ProductListActivity target;

  /**
   * Kept only so unbind can detach the listener; the activity has no field for this view.
   */
  public View backButton;

  public ProductListActivity_ViewBinding(final ProductListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    // Only a click handler is bound for iv_back, and findRequiredView throws if it is missing from
    // source.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProductListActivity target = this.target;
    // The first call nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.clParent = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
