/*
 * Menu screen whose buttons either close it, open ProgramListActivity, or open
 * ProgramWeb5_0Activity with a type extra of 3, 2 or 1. One Intent to the editor is built in
 * onCreate and reused. Each editor button overwrites the same type key before starting it, so an
 * earlier choice never carries into the next launch.
 */
package com.raldezo.kibtoy.modular.program;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.zhengzhuan.R;

public class ProgramTypeActivity extends BaseActivity {
    /**
     * Shared by all three editor buttons; only its type extra changes between launches.
     */
    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_type);
        ButterKnife.bind(this);
        intent = new Intent(ProgramTypeActivity.this, ProgramWeb5_0Activity.class);
    }

    @OnClick({R.id.iv_back, R.id.iv_list, R.id.iv_gjbc, R.id.iv_csbc, R.id.iv_bzbc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_list:
                startActivity(new Intent(this, ProgramListActivity.class));
                break;
            case R.id.iv_gjbc:
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.iv_csbc:
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.iv_bzbc:
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
