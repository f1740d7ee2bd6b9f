/*
 * Binds each instruction's title and its image, loaded by Glide, into a view holder that keeps its
 * views. Taps are forwarded as adapter positions to the listener set by setOnItemClickListener;
 * with none set, taps are ignored.
 */
package com.raldezo.kibtoy.modular.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldezo.zhengzhuan.R;

import java.util.List;

/**
 * The instructions one page each: image and title; a tap goes to the listener with the position.
 */
public class HelpImgAdapter extends RecyclerView.Adapter<HelpImgAdapter.ImgViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Held as given, so this adapter shows the same list object the caller passed in.
     */
    public final List<ProductInstructionsModel> items;
    public OnItemClickListener listener;

    public HelpImgAdapter(List<ProductInstructionsModel> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, int position) {
        ProductInstructionsModel item = items.get(position);
        holder.tvTitle.setText(item.getTitle());
        Glide.with(holder.ivImg).load(item.getImage()).into(holder.ivImg);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Read at click time rather than taken from the bound position, so it follows
                // moves. RecyclerView gives NO_POSITION (-1) while the item is being removed, and
                // the listener gets that value.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ImgViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImg;
        final TextView tvTitle;

        ImgViewHolder(View itemView) {
            super(itemView);
            // The view lookups happen once per holder, not on each bind.
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
