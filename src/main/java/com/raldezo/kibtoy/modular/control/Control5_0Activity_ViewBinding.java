/*
 * Connects a control screen's layout to its activity. The constructor looks up each required child
 * view of a source view by resource id and stores most of them into fields of the target activity.
 * It also attaches a debouncing click listener to each view that should react to taps, and every
 * listener forwards to the activity's single onViewClicked handler. The view fields of this class
 * keep references to clickable views so that unbind can later detach their listeners. Construction
 * must come after the layout has been inflated into source, and unbind can succeed only once.
 */
package com.raldezo.kibtoy.modular.control;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

/**
 * Acts as the Unbinder handle for one activity instance; it owns no views itself, only the
 * references needed to undo what the constructor set.
 */
public class Control5_0Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats a null here as a sign of a second call.
   */
  public Control5_0Activity target;

  /**
   * These hold clickable views apart from the activity's fields, so unbind can remove listeners
   * even from views like iv_back that have no activity field.
   */
  public View ivBlueView;
  public View ivElecAView;
  public View ivElecBView;
  public View ivElecCView;
  public View ivElecDView;
  public View ivElecEView;
  public View ivElecFView;
  public View ivElecGView;
  public View ivMenuView;
  public View ivDeleteView;
  public View ivConnectAView;
  public View ivConnectBView;
  public View ivConnectCView;
  public View ivConnectDView;
  public View swAbView;
  public View swCdView;
  public View ivBackView;
  public View ivSetView;
  public View ivGyroView;
  public View ivVoiceView;
  public View tvAbView;
  public View tvCdView;

  /**
   * Every lookup runs eagerly. If an id is absent from source, the ButterKnife lookup throws
   * IllegalStateException naming the field or method from the description string, and the bindings
   * made before it stay assigned on target.
   */
  public Control5_0Activity_ViewBinding(Control5_0Activity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds error messages; it names both the field and the handler
    // because this view serves as both.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    // castView checks the view against the requested class and reports a mismatch with the id and
    // description instead of a bare ClassCastException.
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    ivBlueView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous click is still pending
    // re-enable, so fast double taps reach onViewClicked once. The handler receives the clicked
    // view, which is the only thing telling it which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handling use the combined find-and-cast call and need no holder field,
    // since they have no listener to detach.
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.flSeek = Utils.findRequiredViewAsType(source, R.id.fl_seek, "field 'flSeek'", FrameLayout.class);
    // rockLeft and rockRight are cast to RockerView, a type resolved from this package because
    // nothing imports it.
    target.rockLeft = Utils.findRequiredViewAsType(source, R.id.rock_left, "field 'rockLeft'", RockerView.class);
    target.rockRight = Utils.findRequiredViewAsType(source, R.id.rock_right, "field 'rockRight'", RockerView.class);
    // The seven elec views A through G repeat the ivBlue pattern; a click on iv_elec_c, for
    // example, reaches onViewClicked with that ImageView as its argument.
    view = Utils.findRequiredView(source, R.id.iv_elec_a, "field 'ivElecA' and method 'onViewClicked'");
    target.ivElecA = Utils.castView(view, R.id.iv_elec_a, "field 'ivElecA'", ImageView.class);
    ivElecAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_b, "field 'ivElecB' and method 'onViewClicked'");
    target.ivElecB = Utils.castView(view, R.id.iv_elec_b, "field 'ivElecB'", ImageView.class);
    ivElecBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_c, "field 'ivElecC' and method 'onViewClicked'");
    target.ivElecC = Utils.castView(view, R.id.iv_elec_c, "field 'ivElecC'", ImageView.class);
    ivElecCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_d, "field 'ivElecD' and method 'onViewClicked'");
    target.ivElecD = Utils.castView(view, R.id.iv_elec_d, "field 'ivElecD'", ImageView.class);
    ivElecDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_e, "field 'ivElecE' and method 'onViewClicked'");
    target.ivElecE = Utils.castView(view, R.id.iv_elec_e, "field 'ivElecE'", ImageView.class);
    ivElecEView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_f, "field 'ivElecF' and method 'onViewClicked'");
    target.ivElecF = Utils.castView(view, R.id.iv_elec_f, "field 'ivElecF'", ImageView.class);
    ivElecFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_g, "field 'ivElecG' and method 'onViewClicked'");
    target.ivElecG = Utils.castView(view, R.id.iv_elec_g, "field 'ivElecG'", ImageView.class);
    ivElecGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // ryAction is bound but gets no listener here, so whatever it shows is set up by the activity.
    target.ryAction = Utils.findRequiredViewAsType(source, R.id.ry_action, "field 'ryAction'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    // Assigned as a plain View with no cast, so the activity's field type must accept View; the
    // same holds for iv_remote, the four connect views and both switches.
    target.ivDelete = view;
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvSpeedLeft = Utils.findRequiredViewAsType(source, R.id.tv_speed_left, "field 'tvSpeedLeft'", TextView.class);
    target.tvSpeedRight = Utils.findRequiredViewAsType(source, R.id.tv_speed_right, "field 'tvSpeedRight'", TextView.class);
    // Both pointer views are cast to SpeedView, again resolved from this package.
    target.iv_pointer_left = Utils.findRequiredViewAsType(source, R.id.iv_pointer_left, "field 'iv_pointer_left'", SpeedView.class);
    target.iv_pointer_right = Utils.findRequiredViewAsType(source, R.id.iv_pointer_right, "field 'iv_pointer_right'", SpeedView.class);
    // iv_remote gets a field on target and a listener, but no holder field in this class.
    view = Utils.findRequiredView(source, R.id.iv_remote, "field 'iv_remote' and method 'onViewClicked'");
    target.iv_remote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // iv_path only gets a listener; nothing on target refers to it, and its description names just
    // the method.
    view = Utils.findRequiredView(source, R.id.iv_path, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The four connect views share one pattern: a field on target, a holder here, and a listener
    // that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_connect_a, "field 'iv_connect_a' and method 'onViewClicked'");
    target.iv_connect_a = view;
    ivConnectAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_connect_b, "field 'iv_connect_b' and method 'onViewClicked'");
    target.iv_connect_b = view;
    ivConnectBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_connect_c, "field 'iv_connect_c' and method 'onViewClicked'");
    target.iv_connect_c = view;
    ivConnectCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_connect_d, "field 'iv_connect_d' and method 'onViewClicked'");
    target.iv_connect_d = view;
    ivConnectDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // sw_ab and sw_cd are treated only as clickable Views; no switch state is read here.
    view = Utils.findRequiredView(source, R.id.sw_ab, "field 'sw_ab' and method 'onViewClicked'");
    target.sw_ab = view;
    swAbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_cd, "field 'sw_cd' and method 'onViewClicked'");
    target.sw_cd = view;
    swCdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // From here on each view gets only a listener and a holder, with no target field, and a
    // missing id still throws at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
    ivSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gyro, "method 'onViewClicked'");
    ivGyroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "method 'onViewClicked'");
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tv_ab and tv_cd are found only to receive clicks, unlike tvMode, which is bound without a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_ab, "method 'onViewClicked'");
    tvAbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cd, "method 'onViewClicked'");
    tvCdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Undoes the constructor in two passes: it first clears the target's view fields, then removes
   * listeners from the views held here and drops those references.
   */
  @Override
  public void unbind() {
    Control5_0Activity target = this.target;
    // A second call finds target already null and throws here, instead of failing later with a
    // NullPointerException on the already-nulled holders.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field writes, so the instance counts as unbound even if a later step
    // throws.
    this.target = null;

    // Nulling these lets the activity's views be collected while the activity object lives on;
    // code touching them afterwards sees null.
    target.ivBlue = null;
    target.tvMode = null;
    target.flSeek = null;
    target.rockLeft = null;
    target.rockRight = null;
    target.ivElecA = null;
    target.ivElecB = null;
    target.ivElecC = null;
    target.ivElecD = null;
    target.ivElecE = null;
    target.ivElecF = null;
    target.ivElecG = null;
    target.ivMenu = null;
    target.ryAction = null;
    target.ivDelete = null;
    target.tvSpeedLeft = null;
    target.tvSpeedRight = null;
    target.iv_pointer_left = null;
    target.iv_pointer_right = null;
    target.iv_remote = null;
    target.iv_connect_a = null;
    target.iv_connect_b = null;
    target.iv_connect_c = null;
    target.iv_connect_d = null;
    target.sw_ab = null;
    target.sw_cd = null;

    // Each anonymous listener captures target, so a view that outlives this binding would keep the
    // activity reachable and could still call onViewClicked; removing the listener breaks that
    // link.
    ivBlueView.setOnClickListener(null);
    ivBlueView = null;
    ivElecAView.setOnClickListener(null);
    ivElecAView = null;
    ivElecBView.setOnClickListener(null);
    ivElecBView = null;
    ivElecCView.setOnClickListener(null);
    ivElecCView = null;
    ivElecDView.setOnClickListener(null);
    ivElecDView = null;
    ivElecEView.setOnClickListener(null);
    ivElecEView = null;
    ivElecFView.setOnClickListener(null);
    ivElecFView = null;
    ivElecGView.setOnClickListener(null);
    ivElecGView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivConnectAView.setOnClickListener(null);
    ivConnectAView = null;
    ivConnectBView.setOnClickListener(null);
    ivConnectBView = null;
    ivConnectCView.setOnClickListener(null);
    ivConnectCView = null;
    ivConnectDView.setOnClickListener(null);
    ivConnectDView = null;
    swAbView.setOnClickListener(null);
    swAbView = null;
    swCdView.setOnClickListener(null);
    swCdView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSetView.setOnClickListener(null);
    ivSetView = null;
    ivGyroView.setOnClickListener(null);
    ivGyroView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    tvAbView.setOnClickListener(null);
    tvAbView = null;
    tvCdView.setOnClickListener(null);
    tvCdView = null;
  }
}
