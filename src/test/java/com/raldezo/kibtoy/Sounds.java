/*
 * Installs a global ShadowMediaPlayer info provider that records which res/raw resource each
 * player is given and reports every source as 100 ms long, so playback ends on its own. Call it
 * before the code under test plays anything; each call replaces the provider and returns a new
 * list.
 */
package com.raldezo.kibtoy;

import android.content.Context;
import android.net.Uri;

import com.raldezo.zhengzhuan.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Gives every res/raw sound a 100 ms length and keeps the names played, in order. */
public final class Sounds {
    public static List<String> played() {
        Context context = RuntimeEnvironment.getApplication();
        Map<DataSource, String> raw = new HashMap<>();
        for (Field field : R.raw.class.getFields()) {
            try {
                // Keys each resource by its android.resource URI, so a player given that URI maps
                // back to the field's name.
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + field.getInt(null));
                raw.put(DataSource.toDataSource(context, uri), field.getName());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        List<String> names = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Sources that are not in res/raw are noted as unknown.
            names.add(raw.getOrDefault(source, "unknown"));
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        return names;
    }
}
