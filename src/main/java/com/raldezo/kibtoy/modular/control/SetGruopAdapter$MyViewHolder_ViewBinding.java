/*
 * Links MyViewHolder.ivImg to the iv_img view inside a row, and unbind clears that link again.
 * Because the first unbind nulls target, a second call throws IllegalStateException.
 */
package com.raldezo.kibtoy.modular.control;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class SetGruopAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public SetGruopAdapter.MyViewHolder target;

  public SetGruopAdapter$MyViewHolder_ViewBinding(SetGruopAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // This throws if the row has no iv_img view or if that view is not an ImageView.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SetGruopAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
