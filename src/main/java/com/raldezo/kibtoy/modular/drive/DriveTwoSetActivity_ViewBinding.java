/*
 * Connects DriveTwoSetActivity to its layout. The constructor finds each view by id and stores it
 * in the activity's fields. It also routes clicks on the three mode buttons and the back icon to
 * the activity's onViewClicked. unbind undoes all of this once, clearing the activity's fields and
 * removing the click listeners.
 */
package com.raldezo.kibtoy.modular.drive;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class DriveTwoSetActivity_ViewBinding implements Unbinder {
  public DriveTwoSetActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  public View singelModeView;

  public View groupModeView;

  public View allModeView;

  public View backView;

  public DriveTwoSetActivity_ViewBinding(final DriveTwoSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has a different type.
    // The error message names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_mode_singel, "field 'btnModeSingel' and method 'onViewClicked'");
    target.btnModeSingel = Utils.castView(view, R.id.btn_mode_singel, "field 'btnModeSingel'", Button.class);
    singelModeView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before it re-enables itself,
    // so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mode_group, "field 'btnModeGroup' and method 'onViewClicked'");
    target.btnModeGroup = Utils.castView(view, R.id.btn_mode_group, "field 'btnModeGroup'", Button.class);
    groupModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mode_all, "field 'btnModeAll' and method 'onViewClicked'");
    target.btnModeAll = Utils.castView(view, R.id.btn_mode_all, "field 'btnModeAll'", Button.class);
    allModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ry1A = Utils.findRequiredViewAsType(source, R.id.ry_1_a, "field 'ry1A'", RecyclerView.class);
    target.ry1B = Utils.findRequiredViewAsType(source, R.id.ry_1_b, "field 'ry1B'", RecyclerView.class);
    target.ry1C = Utils.findRequiredViewAsType(source, R.id.ry_1_c, "field 'ry1C'", RecyclerView.class);
    target.ry1D = Utils.findRequiredViewAsType(source, R.id.ry_1_d, "field 'ry1D'", RecyclerView.class);
    target.ry1E = Utils.findRequiredViewAsType(source, R.id.ry_1_e, "field 'ry1E'", RecyclerView.class);
    // The back icon has no field in the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DriveTwoSetActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnModeSingel = null;
    target.btnModeGroup = null;
    target.btnModeAll = null;
    target.ry1A = null;
    target.ry1B = null;
    target.ry1C = null;
    target.ry1D = null;
    target.ry1E = null;

    // Removing the listeners drops their references to the activity, so the activity is no longer
    // reachable through these views.
    singelModeView.setOnClickListener(null);
    singelModeView = null;
    groupModeView.setOnClickListener(null);
    groupModeView = null;
    allModeView.setOnClickListener(null);
    allModeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
