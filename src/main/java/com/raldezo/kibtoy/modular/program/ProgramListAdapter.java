/*
 * Grid adapter for saved commands, optionally led by an add item. With showAddButton true,
 * position 0 is the add cell and every command sits one place later, so binding and both listeners
 * subtract one from the value of g(). The add cell therefore reports -1. With showAddButton false,
 * values pass through unchanged. Titles and icons come from each CommandModel, and images load
 * through Glide.
 */
package com.raldezo.kibtoy.modular.program;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raldezo.zhengzhuan.R;

import java.util.List;

public class ProgramListAdapter extends RecyclerView.Adapter<ProgramListAdapter.MyViewHolder> {

    public List<CommandModel> commandList;
    public Activity activity;
    public OnItemActionListener listener;
    // With the add item at position 0, listener positions are shifted by one and the add item reports -1
    public boolean showAddButton = true;

    /**
     * Keeps the caller's list object, not a copy, so later changes to that list show after a
     * notify.
     */
    public ProgramListAdapter(Activity activity, List<CommandModel> commandlist) {
        this.commandList = commandlist;
        this.activity = activity;
    }

    public ProgramListAdapter(Activity activity, List<CommandModel> commandlist, boolean showAddButton) {
        this.commandList = commandlist;
        this.activity = activity;
        this.showAddButton = showAddButton;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_program_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // The add cell uses a fixed title string and the per_add image rather than any command.
        if (showAddButton && myViewHolder.getAdapterPosition() == 0) {
            myViewHolder.tvTitle.setText(R.string.tjbc);
            Glide.with(activity).load(R.mipmap.per_add).into(myViewHolder.ivIcon);
        } else {
            CommandModel command;
            if (showAddButton) {
                // Example: with three commands, the item whose g() is 2 shows commandList.get(1).
                command = commandList.get(myViewHolder.getAdapterPosition() - 1);
            } else {
                command = commandList.get(myViewHolder.getAdapterPosition());
            }
            myViewHolder.tvTitle.setText(command.getCommandTitle());
            Glide.with(activity).load(command.getCommandIcon()).into(myViewHolder.ivIcon);
        }
        myViewHolder.itemView.setOnClickListener(view -> {
            if (showAddButton) {
                if (listener != null) {
                    listener.onItemClick(myViewHolder.getAdapterPosition() - 1);
                }
            } else {
                if (listener != null) {
                    listener.onItemClick(myViewHolder.getAdapterPosition());
                }
            }
        });

        myViewHolder.itemView.setOnLongClickListener(view -> {
            if (showAddButton) {
                if (listener != null) {
                    listener.onItemLongClick(myViewHolder.getAdapterPosition() - 1);
                }
            } else {
                if (listener != null) {
                    listener.onItemLongClick(myViewHolder.getAdapterPosition());
                }
            }
            // Returning true marks the long press as handled, so no ordinary click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // Example: three commands give 4 with the add item and 3 without it; a null list gives 1
        // with the add item and 0 without it.
        return commandList == null ? (showAddButton ? 1 : 0) : commandList.size() + (showAddButton ? 1 : 0);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implementations index commandList directly with the value they receive, so they must check
     * for a negative value first, as ProgramListActivity does.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    /**
     * Holds the icon and title views, which ButterKnife.bind fills from the item layout in the
     * constructor.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
