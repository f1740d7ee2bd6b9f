/*
 * Builds two lists over the same instruction list. One is a horizontal page list whose taps go to
 * HelpVideoListener. The other is a vertical index whose taps mark the row selected and scroll the
 * page list to the same position. Both use one cached list, loaded from the bundled JSON asset on
 * first use, so index row n and page n are always the same instruction.
 */
package com.raldezo.kibtoy.modular.help;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.zhengzhuan.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.data.CommonUtils;
import app.help.HelpIndexAdapter;
import app.help.HelpVideoListener;
import app.http.callback.JsonUtil;

/**
 * The product instructions: an index and the instructions one page each; choosing an index row
 * shows that page, and tapping a page with a video plays it full screen.
 */
public class HelpActivity extends BaseActivity {
    public List<ProductInstructionsModel> instructions;

    /** The instructions shipped in assets/help/instructions.json, read once per screen. */
    public static List<ProductInstructionsModel> getInstructions(HelpActivity activity) {
        // Loads only while the field is null, so the second call in onCreate returns the same
        // list.
        if (activity.instructions == null) {
            try (InputStream in = activity.getAssets().open("help/instructions.json")) {
                activity.instructions = JsonUtil.fromJson(CommonUtils.readStream(in),
                        new TypeToken<List<ProductInstructionsModel>>() {
                        }.getType());
            } catch (IOException e) {
                // A missing or unreadable asset is rethrown unchecked and so ends screen creation.
                throw new IllegalStateException(e);
            }
        }
        return activity.instructions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        RecyclerView rvImg = findViewById(R.id.rv_img);
        rvImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        HelpImgAdapter imgAdapter = new HelpImgAdapter(getInstructions(this));
        imgAdapter.setOnItemClickListener(new HelpVideoListener(this));
        rvImg.setAdapter(imgAdapter);

        RecyclerView rvIndex = findViewById(R.id.rv_index);
        rvIndex.setLayoutManager(new LinearLayoutManager(this));
        HelpIndexAdapter indexAdapter = new HelpIndexAdapter(getInstructions(this));
        indexAdapter.setOnItemClickListener(position -> {
            // Stores the chosen row on the index adapter and rebinds the index so its cells are
            // redrawn with it.
            indexAdapter.selectedPosition = position;
            indexAdapter.notifyDataSetChanged();
            rvImg.scrollToPosition(position);
        });
        rvIndex.setAdapter(indexAdapter);
    }
}
