/*
 * Attaches MainActivity to its layout: the required view_pager is stored in viewPager, and the
 * settings icon gets a debounced listener that calls onViewClicked. unbind clears viewPager,
 * removes the listener and drops the icon reference, throwing if the bindings were already
 * cleared.
 */
package com.raldezo.kibtoy.modular.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Held only so unbind can detach the listener; the activity has no field for this icon.
   */
  private View ivSetView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
    ivSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Checked first so a repeated unbind throws before touching viewPager or the icon.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    ivSetView.setOnClickListener(null);
    ivSetView = null;
  }
}
