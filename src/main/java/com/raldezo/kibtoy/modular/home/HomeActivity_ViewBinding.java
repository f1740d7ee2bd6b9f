package com.raldezo.kibtoy.modular.home;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.c.b_2;
import b.c.c_2;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View imageView3View;

  private View ivHomeView;

  private View ivScanView;

  private View ivTypeView;

  private View ivSetView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    view = c_2.a(source, R.id.iv_home, "field 'ivHome' and method 'onViewClicked'");
    target.ivHome = c_2.a(view, R.id.iv_home, "field 'ivHome'", ImageView.class);
    ivHomeView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = c_2.a(source, R.id.iv_type, "field 'ivType' and method 'onViewClicked'");
    target.ivType = c_2.a(view, R.id.iv_type, "field 'ivType'", ImageView.class);
    ivTypeView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = c_2.a(source, R.id.iv_set, "field 'ivSet' and method 'onViewClicked'");
    target.ivSet = c_2.a(view, R.id.iv_set, "field 'ivSet'", ImageView.class);
    ivSetView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    target.clParent = c_2.b(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    view = c_2.a(source, R.id.imageView3, "method 'onViewClicked'");
    imageView3View = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = c_2.a(source, R.id.iv_scan, "method 'onViewClicked'");
    ivScanView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHome = null;
    target.ivType = null;
    target.ivSet = null;
    target.clParent = null;

    ivHomeView.setOnClickListener(null);
    ivHomeView = null;
    ivTypeView.setOnClickListener(null);
    ivTypeView = null;
    ivSetView.setOnClickListener(null);
    ivSetView = null;
    imageView3View.setOnClickListener(null);
    imageView3View = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
  }
}
