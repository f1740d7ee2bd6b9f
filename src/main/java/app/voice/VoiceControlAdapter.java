/*
 * Shows a list of direction codes as icons in a RecyclerView. Each code indexes iconResIds, so
 * codes 0 to 3 map to the up, back, left and right images in that order. Each row inflates
 * item_voice_control, and binding casts the row's root view to ImageView.
 */
package app.voice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.raldezo.zhengzhuan.R;

import java.util.List;

public class VoiceControlAdapter extends RecyclerView.Adapter<VoiceControlAdapter.ViewHolder> {

    /**
     * Keeps the list passed in, not a copy, so later changes to it appear after the adapter is
     * notified.
     */
    public List<Integer> directions;
    public int[] iconResIds = {R.mipmap.voice_up, R.mipmap.voice_back, R.mipmap.voice_left, R.mipmap.voice_right};

    public VoiceControlAdapter(List<Integer> directions) {
        this.directions = directions;
    }

    /**
     * Any code outside 0..3 throws ArrayIndexOutOfBoundsException when its row is bound.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(iconResIds[directions.get(position)]);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_control, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return directions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
