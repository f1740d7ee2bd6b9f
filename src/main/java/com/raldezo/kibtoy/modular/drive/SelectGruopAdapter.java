/*
 * Shows a fixed row of seven images in a RecyclerView and keeps at most one of them marked as
 * selected. onBindViewHolder derives each item's selected flag and tint from selectedPosition. A
 * click on any item rewrites that field and redraws the whole list, so the selection lives only in
 * this adapter field.
 */
package com.raldezo.kibtoy.modular.drive;

import androidx.core.content.ContextCompat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.zhengzhuan.R;

public class SelectGruopAdapter extends RecyclerView.Adapter<SelectGruopAdapter.MyViewHolder> {


    /**
     * Item count and order come from this array: position n shows imageResources[n].
     */
    public int[] imageResources = {R.mipmap.sg_a, R.mipmap.sg_b, R.mipmap.sg_c, R.mipmap.sg_d, R.mipmap.sg_e, R.mipmap.sg_f, R.mipmap.sg_g};
    /**
     * Index into imageResources; it starts at 0, so the first image shows as selected until a
     * click moves it.
     */
    public int selectedPosition = 0;

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.ivImg.setImageResource(imageResources[position]);
        if (position == selectedPosition) {
            holder.ivImg.setSelected(true);
            holder.ivImg.setImageTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.white));
        } else {
            holder.ivImg.setSelected(false);
            holder.ivImg.setImageTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.privite));
        }

        holder.itemView.setOnClickListener(v -> {

            // Only a click on a different item changes the field. notifyDataSetChanged then
            // rebinds every row, so the old item loses its highlight and the new one gains it.
            if (holder.getAdapterPosition() != selectedPosition) {
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_group, parent, false));
    }

    @Override
    public int getItemCount() {
        return imageResources.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        public ImageView ivImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
