/*
 * Binds BaseDialog's progress and tvTitle fields from the inflated view and clears both in a(). An
 * instance can clear only once: a second call to a() throws IllegalStateException because target
 * has already been nulled.
 */
package com.raldezo.kibtoy.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.c.c_2;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class BaseDialog_ViewBinding implements Unbinder {
  public BaseDialog target;

  public BaseDialog_ViewBinding(BaseDialog target, View source) {
    this.target = target;

    // Each lookup passes c_2.b the view id, a field description and the expected view class.
    target.progress = c_2.b(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvTitle = c_2.b(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void a() {
    BaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.tvTitle = null;
  }
}
