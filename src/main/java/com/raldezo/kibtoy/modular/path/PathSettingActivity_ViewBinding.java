/*
 * Connects PathSettingActivity to its layout. The constructor looks up each required view in
 * source, stores it in the activity's fields, and routes clicks on the five clickable views to
 * onViewClicked through debouncing listeners. It keeps its own references to those clickable views
 * so that unbind can detach their listeners and then clear every field it set. unbind may be
 * called only once per binding.
 */
package com.raldezo.kibtoy.modular.path;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.VerticalRangeSeekBar;
import com.raldezo.zhengzhuan.R;

public class PathSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses null to detect a second call.
   */
  public PathSettingActivity target;

  public View blueView;

  public View leftTestView;

  public View rightTestView;

  public View backView;

  public View helpView;

  public PathSettingActivity_ViewBinding(final PathSettingActivity target, View source) {
    this.target = target;

    // Each description string names the field and method bound to that id and appears in the error
    // raised when a required view is missing.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    blueView = view;
    // The debouncing listener drops repeat clicks arriving in quick succession, so a single tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Seekbars and labels are bound without click handling; findRequiredViewAsType also checks
    // each view's type.
    target.seekbarLeft = Utils.findRequiredViewAsType(source, R.id.seekbar_left, "field 'seekbarLeft'", VerticalRangeSeekBar.class);
    target.seekbarRight = Utils.findRequiredViewAsType(source, R.id.seekbar_right, "field 'seekbarRight'", VerticalRangeSeekBar.class);
    target.tvGearLeft = Utils.findRequiredViewAsType(source, R.id.tv_gear_left, "field 'tvGearLeft'", TextView.class);
    target.tvGearRight = Utils.findRequiredViewAsType(source, R.id.tv_gear_right, "field 'tvGearRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left_test, "field 'iv_left_test' and method 'onViewClicked'");
    target.iv_left_test = view;
    leftTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_test, "field 'iv_right_test' and method 'onViewClicked'");
    target.iv_right_test = view;
    rightTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Back and help are only clicked, so no activity field receives them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PathSettingActivity target = this.target;
    // Guards against a second unbind, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlue = null;
    target.seekbarLeft = null;
    target.seekbarRight = null;
    target.tvGearLeft = null;
    target.tvGearRight = null;
    target.iv_left_test = null;
    target.iv_right_test = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    blueView.setOnClickListener(null);
    blueView = null;
    leftTestView.setOnClickListener(null);
    leftTestView = null;
    rightTestView.setOnClickListener(null);
    rightTestView = null;
    backView.setOnClickListener(null);
    backView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
