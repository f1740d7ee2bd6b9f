/*
 * Click handler for the help image list: it looks up the clicked entry through
 * HelpActivity.getInstructions and, if the entry has a video URL, plays it full screen in a
 * JzvdStd player with the entry's title.
 */
package app.help;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import app.data.CommonUtils;
import com.raldezo.kibtoy.modular.help.HelpActivity;
import com.raldezo.kibtoy.modular.help.HelpImgAdapter;
import com.raldezo.kibtoy.modular.help.ProductInstructionsModel;

/**
 * @function 视频播放的监听事件
 */
public class HelpVideoListener implements HelpImgAdapter.OnItemClickListener {

    public final HelpActivity activity;

    public HelpVideoListener(HelpActivity activity ){
        this.activity = activity ;
    }

    @Override
    public void onItemClick(int position) {
        // Entries that fail the URL check are ignored, so clicking an image without a video does
        // nothing.
        if (CommonUtils.isNotBlank(HelpActivity.getInstructions(activity).get(position).getVideoUrl())) {
            Jzvd.startFullscreenDirectly(activity, JzvdStd.class, HelpActivity.getInstructions(activity).get(position).getVideoUrl(), HelpActivity.getInstructions(activity).get(position).getTitle());
        }
    }
}
