/*
 * Shows a list of products as image rows. Each row is inflated from item_home, and its image is
 * loaded with Glide tied to the owning fragment's lifecycle. A tap passes that row's product to
 * the listener set through setItemClickListener; without a listener, taps do nothing.
 */
package com.raldezo.kibtoy.modular.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.zhengzhuan.R;

import com.bumptech.glide.Glide;
import app.home.pager.ProductSelectListener;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
    /**
     * Held by reference, so the row count and items follow the caller's list.
     */
    private List<ProductListModel> models;
    private Fragment fragment;
    private ProductSelectListener itemClickListener;

    public HomeAdapter(Fragment fragment, List<ProductListModel> list) {
        this.models = list;
        this.fragment = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Glide.with(fragment).load(models.get(position).getProductImage()).into(holder.ivImg);
        // The listener is read at tap time, so one set after binding still receives clicks; the
        // position captured at bind time picks the product.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onProductSelected(models.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public void setItemClickListener(ProductSelectListener listener) {
        this.itemClickListener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;

        public MyViewHolder(View view) {
            super(view);
            // Fills ivImg from the row view through the matching view binding.
            ButterKnife.bind(this, view);
        }
    }
}
