/*
 * Fills a ProgramIconAdapter.MyViewHolder's ivIcon and flItem from the views with ids iv_icon and
 * fl_item, using required lookups that expect each view to exist with that type. unbind nulls both
 * fields and target, so a second call finds target null and throws IllegalStateException.
 */
package com.raldezo.kibtoy.modular.program;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class ProgramIconAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public ProgramIconAdapter.MyViewHolder target;

  public ProgramIconAdapter$MyViewHolder_ViewBinding(ProgramIconAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.flItem = Utils.findRequiredViewAsType(source, R.id.fl_item, "field 'flItem'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ProgramIconAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.flItem = null;
  }
}
