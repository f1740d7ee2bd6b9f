/*
 * Connects the activity's views for ButterKnife. The constructor looks up each required view by
 * id, stores it in the matching activity field, and routes clicks from the nine clickable views to
 * onViewClicked. It uses debouncing listeners that drop rapid repeat clicks. It keeps its own
 * references to those clickable views so that unbind can later remove their listeners. unbind
 * clears the host first, nulls every bound activity field and stored view, and a second call
 * throws IllegalStateException.
 */
package com.raldezo.kibtoy.modular.drive;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

/**
 * The activity's ButterKnife.bind call finds this class by its name and builds it with the
 * activity's root view.
 */
public class DriveTwo_5Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a repeated call.
   */
  public DriveTwo_5Activity host;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  public View blueView;

  public View setView;

  public View groupView;

  public View ss2View;

  public View ss1View;

  public View backView;

  public View dsms1View;

  public View dsms2View;

  public View dsbcView;

  public DriveTwo_5Activity_ViewBinding(DriveTwo_5Activity target, View source) {
    host = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    blueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views take no clicks, so they are only looked up and cast to their field types.
    target.ivFxp = Utils.findRequiredViewAsType(source, R.id.iv_fxp, "field 'ivFxp'", ImageView.class);
    target.ivForward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'ivForward'", ImageView.class);
    target.ivBackwords = Utils.findRequiredViewAsType(source, R.id.iv_backwords, "field 'ivBackwords'", ImageView.class);
    target.ivQjxs = Utils.findRequiredViewAsType(source, R.id.iv_qjxs, "field 'ivQjxs'", ImageView.class);
    target.ivHtxs = Utils.findRequiredViewAsType(source, R.id.iv_htxs, "field 'ivHtxs'", ImageView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.gpMode = Utils.findRequiredViewAsType(source, R.id.gp_mode, "field 'gpMode'", Group.class);
    view = Utils.findRequiredView(source, R.id.iv_set, "field 'ivSet' and method 'onViewClicked'");
    target.ivSet = Utils.castView(view, R.id.iv_set, "field 'ivSet'", ImageView.class);
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_group, "field 'ivGroup' and method 'onViewClicked'");
    target.ivGroup = Utils.castView(view, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    groupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_ss2 and iv_ss1 need no cast because the activity fields are typed as plain View.
    view = Utils.findRequiredView(source, R.id.iv_ss2, "field 'iv_ss2' and method 'onViewClicked'");
    target.iv_ss2 = view;
    ss2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ss1, "field 'iv_ss1' and method 'onViewClicked'");
    target.iv_ss1 = view;
    ss1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_back, iv_dsms1, iv_dsms2 and iv_dsbc have no activity field; only their listeners are set
    // and kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dsms1, "method 'onViewClicked'");
    dsms1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dsms2, "method 'onViewClicked'");
    dsms2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dsbc, "method 'onViewClicked'");
    dsbcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DriveTwo_5Activity target = host;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The host is cleared before anything else, so a second unbind fails at the check above.
    host = null;

    target.ivBlue = null;
    target.ivFxp = null;
    target.ivForward = null;
    target.ivBackwords = null;
    target.ivQjxs = null;
    target.ivHtxs = null;
    target.tvMode = null;
    target.gpMode = null;
    target.ivSet = null;
    target.ivGroup = null;
    target.iv_ss2 = null;
    target.iv_ss1 = null;

    // Removing each listener stops clicks from reaching an activity whose view fields are now
    // null.
    blueView.setOnClickListener(null);
    blueView = null;
    setView.setOnClickListener(null);
    setView = null;
    groupView.setOnClickListener(null);
    groupView = null;
    ss2View.setOnClickListener(null);
    ss2View = null;
    ss1View.setOnClickListener(null);
    ss1View = null;
    backView.setOnClickListener(null);
    backView = null;
    dsms1View.setOnClickListener(null);
    dsms1View = null;
    dsms2View.setOnClickListener(null);
    dsms2View = null;
    dsbcView.setOnClickListener(null);
    dsbcView = null;
  }
}
