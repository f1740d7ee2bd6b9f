/*
 * Shows the string resource returned by contentText in tv_content; subclasses change only that
 * hook.
 */
package com.raldezo.kibtoy.modular.help;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.zhengzhuan.R;

/**
 * The user agreement; back closes it. PriActivity shows the privacy policy in the same screen.
 */
public class UserActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind, so it is null until onCreate has bound it.
     */
    @BindView(R.id.tv_content)
    TextView tv_content;

    public int contentText() {
        return R.string.user_content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        // setText gets a resource id here, not text, so contentText must return a string resource.
        tv_content.setText(contentText());
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View v) {
        finish();
    }
}
