/*
 * Backs the program list with an add cell at adapter position 0, followed by the commands, so the
 * command at list index i sits at position i + 1. Clicks go to the ActionListener. A long press on
 * a program toggles editMode for every cell. deleteSelected removes the program at
 * selectedPosition from both the list and the Room database.
 */
package com.raldezo.kibtoy.modular.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldezo.kibtoy.modular.program.CommandModel;
import com.raldezo.kibtoy.utils.AppDatabase;
import com.raldezo.zhengzhuan.R;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote's saved programs: the add cell first, then one cell a program. A long press switches
 * edit mode, in which a tap only selects; deleteSelected removes the selected program.
 */
public class PerformActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ActionListener {
        void onAddClick();

        void onEditModeChanged();

        void onItemClick(int position);
    }

    public final Context context;
    public List<CommandModel> commands;
    public boolean editMode;
    /**
     * -1 means nothing is selected; 0 would be the add cell, which deleteSelected also treats as
     * nothing to delete.
     */
    public int selectedPosition = -1;
    public ActionListener listener;

    public PerformActionAdapter(Context context, List<CommandModel> commands) {
        this.context = context;
        // A null list becomes an empty one, leaving just the add cell.
        this.commands = commands == null ? new ArrayList<>() : commands;
    }

    public void setOnActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<CommandModel> commands) {
        this.commands = commands;
        notifyDataSetChanged();
    }

    /** Removes the selected program from the "command" database and from the list. */
    public void deleteSelected(Context context) {
        // Positions below 1 are either no selection or the add cell. Example: selectedPosition 3
        // removes commands[2].
        if (selectedPosition < 1) return;
        CommandModel command = commands.remove(selectedPosition - 1);
        AppDatabase database = Room.databaseBuilder(context, AppDatabase.class, "command")
                .addMigrations(AppDatabase.MIGRATION_1_2).allowMainThreadQueries().build();
        database.commandDao().delete(command);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the add cell and type 1 a program; onCreateViewHolder picks the layout by it.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_group_add : R.layout.item_program_list;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setSelected(position == selectedPosition);
        if (position > 0) {
            // Position minus one skips the add cell: with three commands, position 2 shows
            // commands[1].
            CommandModel command = commands.get(position - 1);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(command.getCommandTitle());
            ImageView icon = holder.itemView.findViewById(R.id.iv_icon);
            Glide.with(icon).load(command.getCommandIcon()).into(icon);
            holder.itemView.setOnLongClickListener(v -> {
                editMode = !editMode;
                if (listener != null) listener.onEditModeChanged();
                // Rebinds every cell, since the mode applies to all of them, not just the pressed
                // one.
                notifyDataSetChanged();
                return true;
            });
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) return;
            if (holder.getAdapterPosition() == 0) {
                listener.onAddClick();
            } else {
                // The position passed on counts the add cell, so the listener must subtract 1 to
                // index commands. It is read at click time, not captured at bind time, so it stays
                // right after items move.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return commands.size() + 1;
    }
}
