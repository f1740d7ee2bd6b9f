/*
 * Fills a ProgramListAdapter.MyViewHolder's ivIcon and tvTitle from the views with ids iv_icon and
 * tv_title, using required lookups that expect each view to exist with that type. unbind nulls
 * both fields and target, so a second call finds target null and throws IllegalStateException.
 */
package com.raldezo.kibtoy.modular.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class ProgramListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public ProgramListAdapter.MyViewHolder target;

  public ProgramListAdapter$MyViewHolder_ViewBinding(ProgramListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgramListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
  }
}
