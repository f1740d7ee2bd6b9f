package com.raldezo.kibtoy.modular.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import b.c.b_2;
import b.c.c_2;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View ivSetView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = c_2.b(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = c_2.a(source, R.id.iv_set, "method 'onViewClicked'");
    ivSetView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    ivSetView.setOnClickListener(null);
    ivSetView = null;
  }
}
