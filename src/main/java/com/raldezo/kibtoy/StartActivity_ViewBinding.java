/*
 * Assigns StartActivity.logo from the source view for R.id.logo, and a() nulls it again. Because
 * target is cleared first, a second call to a() throws IllegalStateException.
 */
package com.raldezo.kibtoy;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class StartActivity_ViewBinding implements Unbinder {
  public StartActivity target;

  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
  }
}
