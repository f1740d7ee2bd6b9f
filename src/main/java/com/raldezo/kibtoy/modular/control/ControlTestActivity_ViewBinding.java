/*
 * Connects ControlTestActivity to its layout. The constructor looks up each view by id in source,
 * stores the two title TextViews into the activity, and gives each clickable view a
 * DebouncingOnClickListener that forwards to onViewClicked or onSecondValueClicked. The clickable
 * views are kept in fields so unbind can remove those listeners and drop the references. unbind
 * may be called once; a second call throws IllegalStateException because target is already null.
 */
package com.raldezo.kibtoy.modular.control;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class ControlTestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  public ControlTestActivity target;

  /**
   * tv_title2 is both a bound field and a click target, so its view is also kept here for unbind.
   */
  public View title2View;

  /**
   * This and each later View field exist only so unbind can clear the listener set in the
   * constructor.
   */
  public View btn149;

  public View btn255;

  public View btn107;

  public View btn0;

  public View tv128;

  public View btnAdd;

  public View btnReduce;

  public View btnConnect;

  public View tv1282;

  public View btnAdd2;

  public View btnReduce2;

  public View btn1492;

  public View btn2552;

  public View btn1072;

  public View btn02;

  @UiThread
  public ControlTestActivity_ViewBinding(final ControlTestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the description string, if the id is missing or the
    // view is not a TextView, so a layout mismatch shows up at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_title2 is looked up once and then cast, so one lookup serves both the field and the click
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_title2, "field 'tvTitle2' and method 'onSecondValueClicked'");
    target.tvTitle2 = Utils.castView(view, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    title2View = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondValueClicked(v);
      }
    });
    // The first-value buttons and the connect button all route to onViewClicked, which tells them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_149, "method 'onViewClicked'");
    btn149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_255, "method 'onViewClicked'");
    btn255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_107, "method 'onViewClicked'");
    btn107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_0, "method 'onViewClicked'");
    btn0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_128, "method 'onViewClicked'");
    tv128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onViewClicked'");
    btnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reduce, "method 'onViewClicked'");
    btnReduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'onViewClicked'");
    btnConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the buttons route to onSecondValueClicked.
    view = Utils.findRequiredView(source, R.id.tv_1282, "method 'onSecondValueClicked'");
    tv1282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondValueClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add2, "method 'onSecondValueClicked'");
    btnAdd2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondValueClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reduce2, "method 'onSecondValueClicked'");
    btnReduce2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondValueClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_1492, "method 'onSecondValueClicked'");
    btn1492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondValueClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2552, "method 'onSecondValueClicked'");
    btn2552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondValueClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_1072, "method 'onSecondValueClicked'");
    btn1072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondValueClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_02, "method 'onSecondValueClicked'");
    btn02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondValueClicked(v);
      }
    });
  }

  /**
   * CallSuper requires any override to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    ControlTestActivity target = this.target;
    // Fails fast on a second unbind instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the binding reads as unbound before the activity fields are
    // reset.
    this.target = null;

    target.tvTitle = null;
    target.tvTitle2 = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // anonymous listeners that keep the activity reachable.
    title2View.setOnClickListener(null);
    title2View = null;
    btn149.setOnClickListener(null);
    btn149 = null;
    btn255.setOnClickListener(null);
    btn255 = null;
    btn107.setOnClickListener(null);
    btn107 = null;
    btn0.setOnClickListener(null);
    btn0 = null;
    tv128.setOnClickListener(null);
    tv128 = null;
    btnAdd.setOnClickListener(null);
    btnAdd = null;
    btnReduce.setOnClickListener(null);
    btnReduce = null;
    btnConnect.setOnClickListener(null);
    btnConnect = null;
    tv1282.setOnClickListener(null);
    tv1282 = null;
    btnAdd2.setOnClickListener(null);
    btnAdd2 = null;
    btnReduce2.setOnClickListener(null);
    btnReduce2 = null;
    btn1492.setOnClickListener(null);
    btn1492 = null;
    btn2552.setOnClickListener(null);
    btn2552 = null;
    btn1072.setOnClickListener(null);
    btn1072 = null;
    btn02.setOnClickListener(null);
    btn02 = null;
  }
}
