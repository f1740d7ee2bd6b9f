/*
 * Binds BaseDialog's progress and tvTitle fields from the inflated view and clears both in unbind(). An
 * instance can clear only once: a second call to unbind() throws IllegalStateException because target
 * has already been nulled.
 */
package com.raldezo.kibtoy.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class BaseDialog_ViewBinding implements Unbinder {
  public BaseDialog target;

  public BaseDialog_ViewBinding(BaseDialog target, View source) {
    this.target = target;

    // Each lookup passes Utils.findRequiredViewAsType the view id, a field description and the expected view class.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.tvTitle = null;
  }
}
