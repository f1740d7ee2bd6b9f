/*
 * Adapts a list of product types to image tiles: each row's image is loaded through Glide with the
 * fragment as owner, and a click on a row is passed to the single LocaleListener given to
 * setItemClickListener. The adapter holds the caller's list, so getItemCount and binding always
 * read its current contents.
 */
package com.raldezo.kibtoy.modular.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raldezo.zhengzhuan.R;

import app.locale.LocaleListener;

import java.util.List;

/**
 * describe：设备系列列表适配器
 */
public class SeriesListAdapter extends RecyclerView.Adapter<SeriesListAdapter.MyViewHolder> {

    /**
     * The same list object the fragment stores; it must not be null, since getItemCount calls size
     * on it.
     */
    public List<ProductTypeModel> items;
    public Fragment fragment;
    public LocaleListener itemClickListener;

    public SeriesListAdapter(Fragment fragment, List<ProductTypeModel> items) {
        this.items = items;
        this.fragment = fragment;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        public ImageView ivImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Tying the load to the fragment lets Glide follow that fragment's lifecycle.
        Glide.with(fragment).load(items.get(position).getTypeImage()).into(holder.ivImg);
        holder.itemView.setOnClickListener(v -> {
            // Checked at click time, so a listener set after binding still receives clicks.
            if (itemClickListener != null)
                itemClickListener.onIndexChanged(holder.getAdapterPosition());
        });
    }

    public void setItemClickListener(LocaleListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
