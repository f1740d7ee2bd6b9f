/*
 * Fills the fragment's seriesList field from the inflated layout and clears it again in unbind;
 * target is nulled on the first unbind, so a second call throws IllegalStateException.
 */
package com.raldezo.kibtoy.modular.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class SeriesFragment_ViewBinding implements Unbinder {
    public SeriesFragment target;

    public SeriesFragment_ViewBinding(SeriesFragment target, View source) {
        this.target = target;

        // The lookup fails if the layout has no view with this id or that view is not a
        // RecyclerView.
        target.seriesList = Utils.findRequiredViewAsType(source, R.id.seriesList, "field 'seriesList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SeriesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seriesList = null;
    }
}
