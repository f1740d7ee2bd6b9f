/*
 * Robolectric tests for the help screens. They check that the user agreement and privacy screens
 * show their text and close on back. They also check that the help screen's index list selects a
 * page, scrolls the page list to it, and starts a video only for pages that have one, read through
 * Jzvd.CURRENT_JZVD.
 */
package com.raldezo.kibtoy.modular.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.zhengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.help.HelpIndexAdapter;
import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    /**
     * Clicks a bound row and then runs the main looper, so the click's effects can be asserted at
     * once; the row must already be bound.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAgreementAndThePolicyShowTheirTextAndBackCloses() {
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals(user.getString(R.string.user_content), ((TextView) user.findViewById(R.id.tv_content)).getText().toString());
        user.findViewById(R.id.iv_back).performClick();
        assertTrue(user.isFinishing());

        PriActivity pri = Robolectric.buildActivity(PriActivity.class).setup().get();
        assertEquals(pri.getString(R.string.pri_content), ((TextView) pri.findViewById(R.id.tv_content)).getText().toString());
        pri.findViewById(R.id.iv_back).performClick();
        assertTrue(pri.isFinishing());
    }

    @Test
    public void helpListsTheInstructionsShowsTheChosenOneAndPlaysItsVideo() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView index = help.findViewById(R.id.rv_index);
        RecyclerView pages = help.findViewById(R.id.rv_img);
        // The index has three entries, and the first one starts selected.
        assertEquals(3, index.getAdapter().getItemCount());
        assertTrue(index.findViewHolderForAdapterPosition(0).itemView.isSelected());

        tap(index, 2);
        // The page list is measured and laid out by hand so its scroll position and bound rows can
        // be read.
        pages.measure(0, 0);
        pages.layout(0, 0, 480, 800);
        assertEquals(2, ((HelpIndexAdapter) index.getAdapter()).selectedPosition);
        assertTrue(index.findViewHolderForAdapterPosition(2).itemView.isSelected());
        // Choosing entry 2 scrolls the pages so that page 2 is the first visible one.
        assertEquals(2, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("Program", ((TextView) pages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title)).getText());

        // Page 2 has no video, so tapping it leaves no current player.
        tap(pages, 2);
        assertNull(Jzvd.CURRENT_JZVD);

        tap(index, 0);
        // Laid out again after the scroll back, so page 0 is bound before it is tapped.
        pages.layout(0, 0, 480, 800);
        tap(pages, 0);
        // Page 0 plays its own video, with the URL and title read from the player's data source.
        assertEquals("https://media.service.example/help/connect.mp4", Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString());
        assertEquals("Connect the toy", Jzvd.CURRENT_JZVD.jzDataSource.title);
    }
}
