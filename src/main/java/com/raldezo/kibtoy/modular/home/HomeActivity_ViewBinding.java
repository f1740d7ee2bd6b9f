/*
 * Attaches HomeActivity to its layout. The constructor finds the required home, type and set icons
 * and the parent layout, stores them in the activity's fields, and gives those three icons plus
 * the two action icons click listeners that call onViewClicked. unbind clears the activity fields,
 * detaches all five listeners and drops the view references; target is then null and a second call
 * throws.
 */
package com.raldezo.kibtoy.modular.home;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the activity has no field for imageView3
   * or iv_scan.
   */
  private View imageView3View;

  private View ivHomeView;

  private View ivScanView;

  private View ivTypeView;

  private View ivSetView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each tab icon is looked up once and used twice: cast to ImageView for the activity field,
    // and remembered here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'ivHome' and method 'onViewClicked'");
    target.ivHome = Utils.castView(view, R.id.iv_home, "field 'ivHome'", ImageView.class);
    ivHomeView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type, "field 'ivType' and method 'onViewClicked'");
    target.ivType = Utils.castView(view, R.id.iv_type, "field 'ivType'", ImageView.class);
    ivTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set, "field 'ivSet' and method 'onViewClicked'");
    target.ivSet = Utils.castView(view, R.id.iv_set, "field 'ivSet'", ImageView.class);
    ivSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.imageView3, "method 'onViewClicked'");
    imageView3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Checked first so a repeated unbind throws instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHome = null;
    target.ivType = null;
    target.ivSet = null;
    target.clParent = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // callbacks.
    ivHomeView.setOnClickListener(null);
    ivHomeView = null;
    ivTypeView.setOnClickListener(null);
    ivTypeView = null;
    ivSetView.setOnClickListener(null);
    ivSetView = null;
    imageView3View.setOnClickListener(null);
    imageView3View = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
  }
}
