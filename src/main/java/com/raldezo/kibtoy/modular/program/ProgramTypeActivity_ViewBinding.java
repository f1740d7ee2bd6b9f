package com.raldezo.kibtoy.modular.program;

import android.view.View;

import b.c.b_2;
import b.c.c_2;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class ProgramTypeActivity_ViewBinding implements Unbinder {
  public ProgramTypeActivity target;

  public View viewIvBack;

  public View viewIvList;

  public View viewIvBzbc;

  public View viewIvCsbc;

  public View viewIvGjbc;

  public ProgramTypeActivity_ViewBinding(final ProgramTypeActivity target, View source) {
    this.target = target;

    View view;
    view = c_2.a(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = c_2.a(source, R.id.iv_list, "method 'onViewClicked'");
    viewIvList = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = c_2.a(source, R.id.iv_bzbc, "method 'onViewClicked'");
    viewIvBzbc = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = c_2.a(source, R.id.iv_csbc, "method 'onViewClicked'");
    viewIvCsbc = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = c_2.a(source, R.id.iv_gjbc, "method 'onViewClicked'");
    viewIvGjbc = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProgramTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
