package com.raldezo.kibtoy.modular.single_pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

/**
 * Binds SingleProSettingActivity to its layout. Eight view fields are filled by id: the edit
 * toggle, the delete button and six slot images. Those eight views plus the back button send
 * clicks to the single onViewClicked(View), which switches on the id. Each clickable view is kept
 * in its own field so unbind can remove its listener. The binding lives from construction until
 * one call to unbind.
 */
public class SingleProSettingActivity_ViewBinding implements Unbinder {
  public SingleProSettingActivity target;
  /**
   * These fields hold the same views as the target's fields and exist only so unbind can reach the
   * listeners after the target's references are cleared.
   */
  public View ivProView;
  public View ivDeleteView;
  public View ivXsbdView;
  public View ivLeftIntView;
  public View ivLeftOutView;
  public View ivRightIntView;
  public View ivRightOutView;
  public View ivXxbdView;
  public View ivBackView;

  public SingleProSettingActivity_ViewBinding(final SingleProSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the message names both the
    // field and the method that need it.
    view = Utils.findRequiredView(source, R.id.iv_pro, "field 'ivPro' and method 'onViewClicked'");
    target.ivPro =
        Utils.castView(view, R.id.iv_pro, "field 'ivPro'", TextView.class);
    ivProView = view;
    // The debouncing listener drops a click that comes right after another, so one tap does not
    // toggle edit mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    // The delete button is bound even though it stays hidden until edit mode shows it.
    target.ivDelete =
        Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", TextView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The six slot images follow, each bound the same way; the target reads them through
    // slotViews, whose order sets the slot index, not the order used here.
    view = Utils.findRequiredView(source, R.id.iv_xsbd, "field 'ivXsbd' and method 'onViewClicked'");
    target.ivXsbd =
        Utils.castView(view, R.id.iv_xsbd, "field 'ivXsbd'", ImageView.class);
    ivXsbdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_int, "field 'ivLeftInt' and method 'onViewClicked'");
    target.ivLeftInt =
        Utils.castView(view, R.id.iv_left_int, "field 'ivLeftInt'", ImageView.class);
    ivLeftIntView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_out, "field 'ivLeftOut' and method 'onViewClicked'");
    target.ivLeftOut =
        Utils.castView(view, R.id.iv_left_out, "field 'ivLeftOut'", ImageView.class);
    ivLeftOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_int, "field 'ivRightInt' and method 'onViewClicked'");
    target.ivRightInt =
        Utils.castView(view, R.id.iv_right_int, "field 'ivRightInt'", ImageView.class);
    ivRightIntView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_out, "field 'ivRightOut' and method 'onViewClicked'");
    target.ivRightOut =
        Utils.castView(view, R.id.iv_right_out, "field 'ivRightOut'", ImageView.class);
    ivRightOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The xxbd slot is bound last in this file but is index 1 in the activity's slotViews.
    view = Utils.findRequiredView(source, R.id.iv_xxbd, "field 'ivXxbd' and method 'onViewClicked'");
    target.ivXxbd =
        Utils.castView(view, R.id.iv_xxbd, "field 'ivXxbd'", ImageView.class);
    ivXxbdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Back has no field, only the click wiring; the activity handles it through onBackPressed.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SingleProSettingActivity target = this.target;
    // Unbinding twice fails here, and clearing target first marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means any later view access from the activity meets null.
    target.ivPro = null;
    target.ivDelete = null;
    target.ivXsbd = null;
    target.ivLeftInt = null;
    target.ivLeftOut = null;
    target.ivRightInt = null;
    target.ivRightOut = null;
    target.ivXxbd = null;

    // Each listener holds the activity, so all nine are removed along with the stored views.
    ivProView.setOnClickListener(null);
    ivProView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivXsbdView.setOnClickListener(null);
    ivXsbdView = null;
    ivLeftIntView.setOnClickListener(null);
    ivLeftIntView = null;
    ivLeftOutView.setOnClickListener(null);
    ivLeftOutView = null;
    ivRightIntView.setOnClickListener(null);
    ivRightIntView = null;
    ivRightOutView.setOnClickListener(null);
    ivRightOutView = null;
    ivXxbdView.setOnClickListener(null);
    ivXxbdView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
