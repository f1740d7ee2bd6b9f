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

import d.b.a.c_2;
import app.home.pager.ProductSelectListener;

import java.util.List;

public class HomeAdapter extends RecyclerView.g_2<HomeAdapter.MyViewHolder> {
    private List<ProductListModel> models;
    private Fragment fragment;
    private ProductSelectListener itemClickListener;

    public HomeAdapter(Fragment fragment, List<ProductListModel> list) {
        this.models = list;
        this.fragment = fragment;
    }

    @Override
    public MyViewHolder b(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void b(final MyViewHolder holder, final int position) {
        c_2.a(fragment).a(models.get(position).getProductImage()).a(holder.ivImg);
        holder.a_5.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onProductSelected(models.get(position));
            }
        });
    }

    @Override
    public int b() {
        return models.size();
    }

    public void setItemClickListener(ProductSelectListener listener) {
        this.itemClickListener = listener;
    }

    public static class MyViewHolder extends RecyclerView.b0 {

        @BindView(R.id.iv_img)
        ImageView ivImg;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
