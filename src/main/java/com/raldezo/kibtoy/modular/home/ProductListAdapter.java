/*
 * Shows one image per product in a RecyclerView and reports taps through a single
 * ProductSelectListener. Rows inflate item_home. onBindViewHolder loads productImage with Glide
 * and sets a click listener that hands the model at that position to the listener, if one is set.
 * The list given to the constructor is used directly as the data.
 */
package com.raldezo.kibtoy.modular.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.zhengzhuan.R;

import com.bumptech.glide.Glide;
import app.home.pager.ProductSelectListener;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {

    /**
     * Read when a row is clicked, not when it is bound, so a listener set after the adapter is
     * attached still takes effect.
     */
    public ProductSelectListener itemClickListener;
    public List<ProductListModel> models;
    public Activity               activity;

    public ProductListAdapter(Activity activity, List<ProductListModel> list) {
        this.models = list;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false));
    }

    public void setOnItemClickListener(ProductSelectListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(activity).load(models.get(position).getProductImage()).into(holder.ivImg);
        // The position is captured at bind time, and models.get runs only on click.
        holder.itemView.setOnClickListener((v) -> {
            if (itemClickListener != null) {

                itemClickListener.onProductSelected(models.get(position));
            }

        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return models.size();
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
