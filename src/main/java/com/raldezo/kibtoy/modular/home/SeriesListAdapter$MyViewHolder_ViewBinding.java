/*
 * Fills the holder's ivImg with the row's ImageView when MyViewHolder calls ButterKnife.bind, and
 * nulls it in unbind; target is cleared first, so a repeated unbind throws IllegalStateException.
 */
package com.raldezo.kibtoy.modular.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class SeriesListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public SeriesListAdapter.MyViewHolder target;

    public SeriesListAdapter$MyViewHolder_ViewBinding(SeriesListAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Fails when the row layout has no iv_img ImageView.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        SeriesListAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
    }
}
