/*
 * Lists the active ports of a four-port device in a RecyclerView, plus a trailing add row while
 * fewer than four ports are listed. rebuildItems turns the portStates array into
 * ControlSetAdapterModel rows, each holding a display name and its port index. It runs in the
 * constructor and again from setPortStates, which also refreshes the whole list. Taps go to the
 * ItemListener set through setOnGroupChangeListener: delete reports the port index, and other taps
 * call onAddClick.
 */
package com.raldezo.kibtoy.modular.drive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.zhengzhuan.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NonConstantResourceId"})

public class ControlGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // This may stay null; every click handler checks it, so taps do nothing until a listener is
    // set.
    public ItemListener listener;
    public List<ControlSetAdapterModel> items = new ArrayList<>();
    public int[] portNameRes = new int[]{
            R.string._2_1,
            R.string._2_2,
            R.string._1_1,
            R.string._1_2};
    public int[] portNameAltRes = new int[]
            {R.string._2_1_b,
                    R.string._2_2_b,
                    R.string._1_1_b,
                    R.string._1_2_b};
    // The array needs at least four entries, because rebuildItems reads indices 0 to 3 directly.
    public int[] portStates;
    public Context context;

    public ControlGroupAdapter(Context context, int[] portStates) {
        this.portStates = portStates;
        this.context = context;
        // initPortNames has to run before rebuildItems, because rebuildItems reads the name tables
        // it sets.
        initPortNames();
        rebuildItems();
    }

    public void setPortStates(int[] newStates) {
        this.portStates = newStates;
        rebuildItems();
        // The whole list is refreshed because both the number and the order of rows may change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The add row (type 1) sits at position items.size(), just past the last port, and there
        // is none when four ports are listed. For example, two listed ports give type 0 at
        // positions 0 and 1 and type 1 at position 2.
        if (items.size() < 4) {
            return position == items.size() ? 1 : 0;
        }
        return 0;
    }

    // a port is listed only when its value is above or below 128; exactly 128 is skipped
    public final void rebuildItems() {
        // The list is cleared first so repeated calls do not append duplicate rows. For example,
        // states {200, 128, 50, 128} give two rows: port_1 for index 0, which is above 128, and
        // port_3_b for index 2, which is below 128.
        items.clear();
        for (int i = 0; i < 4; i++) {
            mapPosition(i);
            if (portStates[i] > 128) {
                ControlSetAdapterModel model = new ControlSetAdapterModel();
                model.name = context.getString(portNameRes[i]);
                model.realposition = i;
                items.add(model);
            } else if (portStates[i] < 128) {
                ControlSetAdapterModel model = new ControlSetAdapterModel();
                model.name = context.getString(portNameAltRes[i]);
                model.realposition = i;
                items.add(model);
            }
        }
    }

    public final void initPortNames() {
        portNameRes = new int[]{R.string.port_1, R.string.port_2, R.string.port_3, R.string.port_4};
        portNameAltRes = new int[]{R.string.port_1_b, R.string.port_2_b, R.string.port_3_b, R.string.port_4_b};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_add, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            // The row text comes from the holder's current adapter position rather than the
            // position parameter.
            viewHolder.tvTitle.setText(items.get(holder.getAdapterPosition()).name);
            viewHolder.ivDelete.setOnClickListener(v -> {
                if (listener != null) {
                    // This reports realposition, the port index 0 to 3, not the row position, and
                    // it is looked up at tap time so it matches the row as currently shown.
                    listener.onDeleteClick(items.get(holder.getAdapterPosition()).realposition);
                }
            });
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // rebuildItems loops over only four ports, so there are never more than four rows; one add
        // row is added unless all four are listed. For example, three ports give four rows, and
        // four ports also give four rows.
        if (items.size() != 4) {
            return items.size() + 1;
        }
        return 4;
    }

    public void setOnGroupChangeListener(ItemListener listener) {
        this.listener = listener;
    }

    public int mapPosition(int position) {
        return position;
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // onDeleteClick receives a port index into portStates, while onAddClick carries no data.
    public interface ItemListener {
        void onDeleteClick(int index);

        void onAddClick();
    }

}
