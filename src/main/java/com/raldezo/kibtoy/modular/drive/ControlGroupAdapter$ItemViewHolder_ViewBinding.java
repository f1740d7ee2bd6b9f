/*
 * Fills the two view fields of ControlGroupAdapter.ItemViewHolder from a row view and clears them
 * again on unbind.
 */
package com.raldezo.kibtoy.modular.drive;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class ControlGroupAdapter$ItemViewHolder_ViewBinding implements Unbinder {


    public ControlGroupAdapter.ItemViewHolder target;


    public ControlGroupAdapter$ItemViewHolder_ViewBinding(ControlGroupAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Each field takes what c_2.b returns for the row view, the id and the expected view
        // class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        ControlGroupAdapter.ItemViewHolder target = this.target;
        // A second unbind throws, since target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.tvTitle = null;
        target.ivDelete = null;
    }
}
