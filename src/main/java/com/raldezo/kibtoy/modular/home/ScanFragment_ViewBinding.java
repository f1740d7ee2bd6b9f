/*
 * Binds ScanFragment's zxview to the ZXingView with that id and nulls it on unbind; a second
 * unbind throws IllegalStateException.
 */
package com.raldezo.kibtoy.modular.home;

import android.view.View;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.raldezo.zhengzhuan.R;

public class ScanFragment_ViewBinding implements Unbinder {
  public ScanFragment target;

  public ScanFragment_ViewBinding(ScanFragment target, View source) {
    this.target = target;

    // Throws if zxview is missing from the layout or is not a ZXingView.
    target.zxview = Utils.findRequiredViewAsType(source, R.id.zxview, "field 'zxview'", ZXingView.class);
  }

  @Override
  public void unbind() {
    ScanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zxview = null;
  }
}
