/*
 * Connects five image buttons in a ProgramTypeActivity layout to that activity's onViewClicked
 * handler, and undoes the connection on unbind. The constructor looks up each view by id under the
 * given root and keeps it in a field. It then attaches a debounced listener that passes the
 * clicked view on, so the handler must tell the buttons apart by id. unbind clears those listeners
 * and references, and works only once per instance.
 */
package com.raldezo.kibtoy.modular.program;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class ProgramTypeActivity_ViewBinding implements Unbinder {
  /**
   * Used only by unbind to detect a second call; the listeners capture the constructor parameter
   * rather than this field.
   */
  public ProgramTypeActivity target;

  public View viewIvBack;

  public View viewIvList;

  public View viewIvBzbc;

  public View viewIvCsbc;

  public View viewIvGjbc;

  public ProgramTypeActivity_ViewBinding(final ProgramTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the quoted text names the
    // binding that needed it in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_list, "method 'onViewClicked'");
    viewIvList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bzbc, "method 'onViewClicked'");
    viewIvBzbc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_csbc, "method 'onViewClicked'");
    viewIvCsbc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gjbc, "method 'onViewClicked'");
    viewIvGjbc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProgramTypeActivity target = this.target;
    // A repeat call stops here, before any view field is touched, since those fields are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each saved view is needed to remove its listener, so it is used before its field is nulled.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvList.setOnClickListener(null);
    viewIvList = null;
    viewIvBzbc.setOnClickListener(null);
    viewIvBzbc = null;
    viewIvCsbc.setOnClickListener(null);
    viewIvCsbc = null;
    viewIvGjbc.setOnClickListener(null);
    viewIvGjbc = null;
  }
}
