package com.raldezo.kibtoy.modular.help;

import com.raldezo.zhengzhuan.R;

/**
 * The privacy policy, in the user agreement's screen.
 */
public class PriActivity extends UserActivity {
    @Override
    public int contentText() {
        return R.string.pri_content;
    }
}
