/*
 * RecyclerView adapter for the help index. It creates one row per entry in items, inflated from
 * item_help_index, and marks the row at selectedPosition as selected. Clicks are passed to an
 * ItemClickListener as adapter positions, so the caller decides what selecting an entry does.
 */
package app.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.kibtoy.modular.help.ProductInstructionsModel;
import com.raldezo.zhengzhuan.R;

import java.util.List;

/**
 * @function 帮助页面的目录
 */
public class HelpIndexAdapter extends RecyclerView.Adapter<HelpIndexAdapter.IndexViewHolder> {

    public List<ProductInstructionsModel> items;
    public ItemClickListener listener;
    /**
     * Starts at 0, so the first row is highlighted. Changing it only shows once the affected rows
     * are rebound, for example after a notifyItemChanged call.
     */
    public int selectedPosition = 0;

    public HelpIndexAdapter(List<ProductInstructionsModel> items) {
        this.items = items;
    }

    @Override
    public HelpIndexAdapter.IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_help_index, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HelpIndexAdapter.IndexViewHolder holder, int position) {
        // Uses the holder's current adapter position, so a recycled holder is compared by where it
        // sits now rather than by its old slot.
        holder.itemView.setSelected(holder.getAdapterPosition() == selectedPosition);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null){
                // The position is read at click time so it stays correct after rows move;
                // RecyclerView reports NO_POSITION (-1) for a row removed but not yet laid out.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must be non-null; an empty list shows no rows.
        return items.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public static class IndexViewHolder extends RecyclerView.ViewHolder {
        public IndexViewHolder(View itemView) {
            super(itemView);
        }
    }

}
