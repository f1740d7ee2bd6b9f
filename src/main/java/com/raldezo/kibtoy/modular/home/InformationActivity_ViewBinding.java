package com.raldezo.kibtoy.modular.home;

import android.view.View;

import b.c.b_2;
import b.c.c_2;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  private View ivBackView;

  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    view = c_2.a(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    InformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
