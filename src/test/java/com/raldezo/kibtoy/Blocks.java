package com.raldezo.kibtoy;

import java.util.List;

import app.audio.SoundCallback;

/** Pieces the block-program tests build their programs and listeners from. */
public final class Blocks {
    /** A number input of a block. */
    public static String num(String name, String value) {
        return "<value name=\"" + name + "\"><shadow type=\"math_number\"><field name=\"NUM\">" + value
                + "</field></shadow></value>";
    }

    /** A SoundCallback that notes "reset" in events when a run ends. */
    public static SoundCallback resets(List<String> events) {
        return new SoundCallback() {
            @Override
            public void onPlayStart(String key) {
            }

            @Override
            public void onPlayEnd(String key) {
            }

            @Override
            public void onReset() {
                events.add("reset");
            }
        };
    }
}
