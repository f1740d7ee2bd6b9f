/*
 * RecyclerView adapter that shows one cell per IconModel, with selectedPosition marking the
 * highlighted cell. onBindViewHolder picks the selected or normal background and tint, loads the
 * icon file with Glide and forwards taps to the OnIconClickListener. The adapter itself never
 * changes selectedPosition, so the caller must set it and refresh the cells. getSelectedIconId
 * reads the icon at that position.
 */
package com.raldezo.kibtoy.modular.program;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raldezo.zhengzhuan.R;

import java.util.ArrayList;

public class ProgramIconAdapter extends RecyclerView.Adapter<ProgramIconAdapter.MyViewHolder> {
    public OnIconClickListener listener;
    public Activity activity;
    /**
     * Starts at 0, so the first icon is highlighted until the caller changes it. getSelectedIconId
     * indexes icons with it, so it must lie from 0 to size minus 1.
     */
    public int selectedPosition;
    public ArrayList<IconModel> icons;

    public ProgramIconAdapter(Activity activity, ArrayList<IconModel> icons) {
        this.icons = icons;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cus_icon, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Both branches set a background and a tint because a recycled holder keeps whatever its
        // previous binding left. Passing null as the tint restores the icon's own colours.
        if (i == selectedPosition) {
            myViewHolder.flItem.setBackgroundResource(R.mipmap.save_item_select_bg);
            myViewHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(myViewHolder.itemView.getContext(), R.color.white));
        } else {
            myViewHolder.flItem.setBackgroundResource(R.mipmap.save_item_bg);
            myViewHolder.ivIcon.setImageTintList(null);
        }
        Glide.with(activity).load(icons.get(i).getIconFile()).into(myViewHolder.ivIcon);
        myViewHolder.itemView.setOnClickListener(view -> {
            if (listener!=null){
                // Passes the adapter position when the tap happens, not the index i captured at
                // bind time.
                listener.onIconClick(myViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }
    public interface OnIconClickListener {
        void onIconClick(int position);
    }
    public void setOnIconClickListener(OnIconClickListener listener) {
        this.listener = listener;
    }
    public int getSelectedIconId() {
        return icons.get(selectedPosition).getIconId();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.fl_item)
        public FrameLayout flItem;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
