package com.raldezo.kibtoy.modular.help;

import android.view.View;
import android.widget.TextView;

import b.c.b_2;
import b.c.c_2;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class UserActivity_ViewBinding implements Unbinder {
  private UserActivity target;

  private View ivBackView;

  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    View view;
    target.tv_content = c_2.b(source, R.id.tv_content, "field 'tv_content'", TextView.class);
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
    UserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
