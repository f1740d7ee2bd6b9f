/*
 * Binds the iv_img image of a ProductListAdapter row to its holder's ivImg field and clears it on
 * unbind; a second unbind throws.
 */
package com.raldezo.kibtoy.modular.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class ProductListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public ProductListAdapter.MyViewHolder target;

  public ProductListAdapter$MyViewHolder_ViewBinding(ProductListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws if iv_img is missing from the row or is not an ImageView.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProductListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
