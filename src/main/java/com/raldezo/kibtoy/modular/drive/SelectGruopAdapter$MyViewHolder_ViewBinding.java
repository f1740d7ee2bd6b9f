/*
 * Fills and clears the ivImg field of a SelectGruopAdapter.MyViewHolder. The constructor assigns
 * it from the item view using R.id.iv_img, and unbind sets it back to null.
 */
package com.raldezo.kibtoy.modular.drive;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class SelectGruopAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public SelectGruopAdapter.MyViewHolder target;

    public SelectGruopAdapter$MyViewHolder_ViewBinding(SelectGruopAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        SelectGruopAdapter.MyViewHolder target = this.target;
        // A second unbind call throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivImg = null;
    }
}
