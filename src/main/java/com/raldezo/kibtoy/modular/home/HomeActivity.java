package com.raldezo.kibtoy.modular.home;

import a.j.a.g_2;
import a.j.a.k;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.base.BaseApplication;
import com.raldezo.kibtoy.modular.control.Control5_0Activity;
import com.raldezo.kibtoy.modular.detail.SelectionFunctionActivity;
import com.raldezo.kibtoy.modular.help.HelpActivity;
import com.raldezo.zhengzhuan.R;

import d.a.a.a.h;
import com.lzy.okgo.callback.FileCallback;
import app.locale.BleConstants;
import app.ble.BluetoothManager;
import app.data.CommonUtils;
import app.data.Logger;
import app.home.pager.ProductSelectListener;
import app.home.pager.TitleListener;
import app.loading.LoadingDialog;

import java.io.File;

public class HomeActivity extends BaseActivity implements ProductSelectListener, TitleListener, SettingFragment.ExitListener {
    private g_2 fragmentManager;
    private HomeFragment homeFragment;
    private SeriesFragment seriesFragment;
    private SettingFragment settingFragment;
    private ScanFragment scanFragment;
    private LoadingDialog loadingDialog;
    private TextView progressText;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.iv_set)
    ImageView ivSet;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;


    public HomeActivity() {
        fragmentManager = getSupportFragmentManager();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        BluetoothManager.getInstance().initBluetooth();
        boolean isSet = getIntent().getBooleanExtra("restart", false);
        if (isSet) {
            settingFragment = new SettingFragment();
            switchFragment(settingFragment);
            ivSet.setSelected(true);
        } else {
            ivHome.setSelected(true);
            showHomeFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onExit() {
        finish();
    }


    @OnClick({R.id.iv_home, R.id.iv_type, R.id.iv_set, R.id.imageView3, R.id.iv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_home:
                resetTabSelection();
                ivHome.setSelected(true);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                switchFragment(homeFragment);
                break;
            case R.id.iv_type:
                resetTabSelection();
                ivType.setSelected(true);
                if (seriesFragment == null) {
                    seriesFragment = new SeriesFragment();
                }
                switchFragment(seriesFragment);
                break;
            case R.id.iv_set:
                resetTabSelection();
                ivSet.setSelected(true);
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                }
                switchFragment(settingFragment);
                break;
            case R.id.iv_scan:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.imageView3:
                if (BaseApplication.getInstance().getUserModel().getStatus() == 1) {
                    startActivity(new Intent(this, Control5_0Activity.class));
                } else {
                    showScanDialog();
                }
                break;
        }
    }

    private void showScanDialog() {
        a.b.a.b_2.a_2 builder = new a.b.a.b_2.a_2(this);
        builder.b(R.string.tips);
        builder.a(R.string.qzcsms);
        builder.b(R.string.yes, (dialog, which) -> {
            dialog.cancel();
            resetTabSelection();
            if (scanFragment == null) {
                scanFragment = new ScanFragment();
            }
            switchFragment(scanFragment);
        });
        builder.a(R.string.cancel, (dialog, which) -> {
            dialog.cancel();
        });
        a.b.a.b_2 dialog = builder.a();
        dialog.show();
    }

    /**
     * 重置选中与默认状态
     */
    private void resetTabSelection() {
        ivHome.setSelected(false);
        ivType.setSelected(false);
        ivSet.setSelected(false);

    }

    /**
     * 默认加载
     */
    private void showHomeFragment() {
        k fragmentTransaction = fragmentManager.a();
        homeFragment = new HomeFragment();
        fragmentTransaction.b(R.id.fl_main, homeFragment);
        fragmentTransaction.a();
    }

    private void showLoadingDialog() {
        LoadingDialog.Builder loadBuilder = new LoadingDialog.Builder(this);
        loadBuilder.setContentLayoutId(R.layout.load_dialog);
        loadBuilder.setThemeResId(R.style.DialogStyleCitys);
        loadBuilder.startLoading(R.id.rotateloading);
        loadingDialog = loadBuilder.create();
        loadingDialog.setOnDismissListener(dialog -> {
        });
        progressText = loadingDialog.getLoadingText();
        // Blurred snapshot of the current screen as the dialog background
        clParent.setDrawingCacheEnabled(true);
        clParent.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(clParent.getDrawingCache());
        clParent.setDrawingCacheEnabled(false);
        loadingDialog.getBackgroundImage().setImageBitmap(h.a(bitmap, 1.0F, 23.0F, true));
        loadingDialog.show();
    }

    private void switchFragment(Fragment targetFragment) {

        k fragmentTransaction = fragmentManager.a();

        if (!targetFragment.K()) {
            fragmentTransaction.b(R.id.fl_main, targetFragment);
            fragmentTransaction.b();
        } else {
            fragmentTransaction.d(targetFragment);
        }
    }

    @Override
    public void onProductSelected(ProductListModel model) {
        loadProduct(model);
    }

    private void loadProduct(final ProductListModel model) {
        showLoadingDialog();
        String cachePath = CommonUtils.getOrCreateDir(this, null);
        File file = new File(cachePath, model.getScriptName());
        if (file.exists()) {
            Logger.log("===" + file.length());
            startSelection(file, model);
        } else {
            GetRequest<File> request = OkGo.get(model.getProductModel());
            ((GetRequest) request.tag(this)).execute(new c_2(cachePath, model.getScriptName()) {

                @Override
                public void a(Response<File> response) {
                    super.a(response);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    showToast(getString(R.string.xzcc));
                }

                @Override
                public void b(Progress progress) {
                    super.b(progress);
                    updateDownloadProgress(progress.currentSize, progress.totalSize);
                }

                @Override
                public void onSuccess(Response<File> response) {
                    startSelection(response.body(), model);
                }
            });
        }
    }

    @Override
    public void onTitleChanged(String title) {
        if (BaseApplication.getInstance().getUserModel().getStatus() == 1) {
            startActivity(new Intent(this, ProductListActivity.class).putExtra("tid", title));
        } else {
            showScanDialog();
        }
    }

    @SuppressLint("DefaultLocale")
    private void updateDownloadProgress(long currentSize, long totalSize) {
        long p = currentSize * 100 / totalSize;
        progressText.setText(String.format("%d%%", p));

    }


    private void startSelection(File file, ProductListModel model) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        Logger.log(file.getName() + ":" + file.getPath());
        startActivity(new Intent(this, SelectionFunctionActivity.class)
                .putExtra("fileName", file.getName())
                .putExtra("filePath", file.getPath())
                .putExtra("ProductListModel", model)
                .putExtra("LanguageZw", BleConstants.flagA));
    }

}
