/*
 * Shows a settings screen by placing a new SettingFragment into lay_frag. The back icon and the
 * system back key both go to MainActivity and close this screen.
 */
package com.raldezo.kibtoy.modular.home;


import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.zhengzhuan.R;

public class InformationActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.lay_frag, new SettingFragment());
        fragmentTransaction.commit();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Passes null because onViewClicked ignores its view argument, so the back key behaves
        // exactly like the back icon.
        onViewClicked(null);
    }
}
