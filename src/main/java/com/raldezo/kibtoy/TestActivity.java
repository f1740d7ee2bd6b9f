/*
 * Shows the activity_test layout, inheriting BaseActivity's locale wrapping and per-activity
 * dialog setup.
 */
package com.raldezo.kibtoy;

import android.os.Bundle;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.zhengzhuan.R;

public class TestActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
