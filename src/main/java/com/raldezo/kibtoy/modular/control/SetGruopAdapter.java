/*
 * Shows seven fixed icons in a RecyclerView and keeps exactly one of them selected. The row at
 * selectedPosition gets the selected state and the white tint, and every other row gets the
 * color_1191F6 tint. A click on another row stores that row's position in selectedPosition and
 * rebinds all rows, so the old highlight is cleared in the same pass.
 */
package com.raldezo.kibtoy.modular.control;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.zhengzhuan.R;

public class SetGruopAdapter extends RecyclerView.Adapter<SetGruopAdapter.MyViewHolder> {

    /**
     * The order of this array fixes each item's position. getItemCount returns its length, so
     * positions 0 to 6 index it directly.
     */
    public int[] icons = {R.mipmap.sg_a, R.mipmap.sg_b, R.mipmap.sg_c, R.mipmap.sg_d, R.mipmap.sg_e, R.mipmap.sg_f, R.mipmap.sg_g};

    /**
     * Java starts this at 0, so the first icon shows as selected until the user clicks another
     * one. It is public, so callers can read the current choice.
     */
    public int selectedPosition;

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.ivImg.setImageResource(icons[position]);
        if (position == selectedPosition) {
            holder.ivImg.setSelected(true);
            holder.ivImg.setImageTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.white));
        } else {
            holder.ivImg.setSelected(false);
            holder.ivImg.setImageTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.color_1191F6));
        }

        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens rather than taken from the bound
            // position, because the row may have moved since it was bound. Clicking the item that
            // is already selected does nothing.
            if (holder.getAdapterPosition() != selectedPosition) {
                selectedPosition = holder.getAdapterPosition();
                // A full refresh is needed so the previously selected row also loses its white
                // tint. Notifying only the new row would leave two rows highlighted.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // attachToRoot is false because RecyclerView adds the item view to itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_group, parent, false));
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        public ImageView ivImg;

        public MyViewHolder(View view) {
            super(view);

            // This fills ivImg from the item view, and it must happen before onBindViewHolder
            // touches ivImg.
            ButterKnife.bind(this, view);

        }
    }
}
