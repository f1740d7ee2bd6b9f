/*
 * Shows a menu of functions for one product series and opens the matching screen for each tapped
 * image. The ProductSeriesModel arrives in the launching intent under "ProductListModel" and is
 * passed on under the same key to every screen started from here. The iv_gory entry does not open
 * its screen directly. It requests the vibrate permission, DriveTwo_5Activity is started from
 * onPermissionGranted, and a denial only shows a toast.
 */
package com.raldezo.kibtoy.modular.detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.modular.control.Control5_0Activity;
import com.raldezo.kibtoy.modular.control.ControlActivity;
import com.raldezo.kibtoy.modular.drive.DriveTwo_5Activity;
import com.raldezo.kibtoy.modular.help.HelpActivity;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.kibtoy.modular.program.ProgramListActivity;
import com.raldezo.zhengzhuan.R;

import java.io.Serializable;

@SuppressLint("NonConstantResourceId")
public class SelectionFunctionActivity extends BaseActivity {

    /**
     * Handed to requestPermissions when iv_gory is tapped; it holds just the vibrate permission.
     */
    public String[] vibratePermissions = new String[]{Manifest.permission.VIBRATE};

    public ProductSeriesModel productSeries;

    @Override
    public void onPermissionDenied(String[] deniedPermissions) {
        showToast(R.string.sencer_fail);
    }

    @Override
    public void onPermissionGranted(String[] grantedPermissions) {
        // This is the only path to DriveTwo_5Activity, and it forwards the same series model the
        // activity was opened with.
        startActivity(new Intent(this, DriveTwo_5Activity.class).putExtra("ProductListModel", (Serializable) productSeries));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_function);
        // Binding runs after setContentView so the views named in onViewClicked exist in the
        // inflated layout.
        ButterKnife.bind(this);

        // This is null when the extra is absent, since getSerializableExtra returns null for a
        // missing key; later branches use the value as is.
        productSeries = (ProductSeriesModel) getIntent().getSerializableExtra("ProductListModel");
    }

    @OnClick({R.id.iv_back, R.id.iv_explain, R.id.iv_gory, R.id.iv_programming, R.id.iv_remote})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_explain:
                startActivity(new Intent(SelectionFunctionActivity.this, HelpActivity.class));
                break;
            case R.id.iv_gory:
                requestPermissions(vibratePermissions);
                break;
            case R.id.iv_programming:
                // The programming list also gets BLUE_VERSION fixed at 4 alongside the series.
                startActivity(new Intent(SelectionFunctionActivity.this, ProgramListActivity.class).putExtra("BLUE_VERSION", 4).putExtra("ProductListModel", (Serializable) productSeries));
                break;
            case R.id.iv_remote:
                // A series with sid "3" opens ControlActivity, and any other sid, including null,
                // opens Control5_0Activity; calling equals on the constant keeps a null sid from
                // throwing.
                if ("3".equals(productSeries.getSid()))
                    startActivity(new Intent(SelectionFunctionActivity.this, ControlActivity.class).putExtra("ProductListModel", (Serializable) productSeries));
                else
                    startActivity(new Intent(SelectionFunctionActivity.this, Control5_0Activity.class).putExtra("ProductListModel", (Serializable) productSeries));
                break;
            default:
                break;
        }
    }
}
