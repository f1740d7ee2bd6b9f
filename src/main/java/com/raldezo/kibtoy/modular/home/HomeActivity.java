/*
 * Hosts the main tabbed screen: three bottom icons swap a home, series or settings fragment into
 * one container, and a scan icon opens the help screen. Another icon, or a title event, opens
 * product control or the product list only when the user status is 1, and otherwise offers a scan
 * fragment. Picking a product runs loadProduct, which shows a blurred loading dialog, uses a
 * cached script file or downloads it while showing a percentage, then passes the file to
 * startSelection to open the function-selection screen. loadingDialog and progressText are set by
 * showLoadingDialog and must exist before the download callbacks or startSelection use them.
 */
package com.raldezo.kibtoy.modular.home;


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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.base.BaseApplication;
import com.raldezo.kibtoy.modular.control.Control5_0Activity;
import com.raldezo.kibtoy.modular.detail.SelectionFunctionActivity;
import com.raldezo.kibtoy.modular.help.HelpActivity;
import com.raldezo.zhengzhuan.R;

import com.blankj.utilcode.util.ImageUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AlertDialog;
import com.lzy.okgo.callback.FileCallback;
import app.locale.BleConstants;
import app.ble.BluetoothManager;
import app.data.CommonUtils;
import app.data.Logger;
import app.home.pager.ProductSelectListener;
import app.home.pager.TitleListener;
import app.loading.LoadingDialog;

import java.io.File;

public class HomeActivity extends BaseActivity implements ProductSelectListener, TitleListener, SettingFragment.OnLanguageChangeListener {
    /**
     * Shared by every fragment transaction in this activity.
     */
    private FragmentManager fragmentManager;
    /**
     * Tab fragments are created lazily on the first tap of their tab and then reused, so each tab
     * keeps one instance while the activity lives.
     */
    private HomeFragment homeFragment;
    private SeriesFragment seriesFragment;
    private SettingFragment settingFragment;
    private ScanFragment scanFragment;
    /**
     * Replaced by a new dialog on each showLoadingDialog call; progressText points at that
     * dialog's text view.
     */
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
        // When the starting intent carries restart=true the settings tab is shown and highlighted
        // first; a missing extra defaults to false, so a plain launch opens the home tab.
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
    public void onLanguageChanged() {
        finish();
    }


    @OnClick({R.id.iv_home, R.id.iv_type, R.id.iv_set, R.id.imageView3, R.id.iv_scan})
    public void onViewClicked(View view) {
        // Tab clicks clear all three highlights before selecting one, so exactly one of home, type
        // and set ends up highlighted; iv_scan and imageView3 leave the highlights unchanged.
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
                // Status 1 opens the control screen; any other status first asks the user whether
                // to show the scan fragment.
                if (BaseApplication.getInstance().getUserModel().getStatus() == 1) {
                    startActivity(new Intent(this, Control5_0Activity.class));
                } else {
                    showScanDialog();
                }
                break;
        }
    }

    private void showScanDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.qzcsms);
        // Confirming clears every tab highlight, since the scan fragment belongs to none of the
        // three tabs, then swaps it into the same container.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            dialog.cancel();
            resetTabSelection();
            if (scanFragment == null) {
                scanFragment = new ScanFragment();
            }
            switchFragment(scanFragment);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.cancel();
        });
        AlertDialog dialog = builder.create();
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
        // Always creates a fresh HomeFragment and stores it in the field, so later home-tab taps
        // reuse this instance instead of creating another.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        homeFragment = new HomeFragment();
        fragmentTransaction.replace(R.id.fl_main, homeFragment);
        fragmentTransaction.commit();
    }

    private void showLoadingDialog() {
        // Builds a fresh dialog each time, starts its rotating indicator and keeps its text view
        // in progressText for download percentages.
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
        // Caching is switched on and built first so getDrawingCache has content, then switched off
        // again once the bitmap has been taken.
        clParent.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(clParent.getDrawingCache());
        clParent.setDrawingCacheEnabled(false);
        loadingDialog.getBackgroundImage().setImageBitmap(ImageUtils.fastBlur(bitmap, 1.0F, 23.0F, true));
        loadingDialog.show();
    }

    private void switchFragment(Fragment targetFragment) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // A fragment not yet added replaces whatever is in fl_main; one already added is only
        // asked to show.
        if (!targetFragment.isAdded()) {
            fragmentTransaction.replace(R.id.fl_main, targetFragment);
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.show(targetFragment);
        }
    }

    @Override
    public void onProductSelected(ProductListModel model) {
        // Reached through HomeFragment, which hands this activity to HomeAdapter as its click
        // listener.
        loadProduct(model);
    }

    private void loadProduct(final ProductListModel model) {
        // The dialog is shown before either branch so the cached path and the download path both
        // close the same dialog, in startSelection or onError.
        showLoadingDialog();
        // Scripts are cached in a "script" directory under their script name, so a product whose
        // file already exists skips the network.
        String cachePath = CommonUtils.getOrCreateDir(this, "script");
        File file = new File(cachePath, model.getScriptName());
        if (file.exists()) {
            Logger.log("===" + file.length());
            startSelection(file, model);
        } else {
            // Downloads from the product model address straight into the cache directory under the
            // script name; the tag groups the request with this activity.
            GetRequest<File> request = OkGo.get(model.getProductModel());
            request.tag(this).execute(new FileCallback(cachePath, model.getScriptName()) {

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    // Removes whatever the cache path holds after a failure, so the next attempt
                    // downloads again instead of taking the exists branch.
                    file.delete();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    showToast(getString(R.string.xzcc));
                }

                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                    // Each progress event rewrites the dialog's percentage text.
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
        // Same status gate as imageView3: status 1 opens the product list for this title, anything
        // else offers the scan fragment.
        if (BaseApplication.getInstance().getUserModel().getStatus() == 1) {
            startActivity(new Intent(this, ProductListActivity.class).putExtra("tid", title));
        } else {
            showScanDialog();
        }
    }

    @SuppressLint("DefaultLocale")
    private void updateDownloadProgress(long currentSize, long totalSize) {
        // Whole-number percentage by integer division: 512 of 2048 bytes gives 25; an unknown or
        // zero total shows 0 instead of dividing by zero.
        long p = totalSize > 0 ? currentSize * 100 / totalSize : 0;
        progressText.setText(String.format("%d%%", p));

    }


    private void startSelection(File file, ProductListModel model) {
        // Guarded so a dialog that is no longer showing is not dismissed again.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        Logger.log(file.getName() + ":" + file.getPath());
        // The next screen receives the file name and path, the product's series, and the current
        // language.
        startActivity(new Intent(this, SelectionFunctionActivity.class)
                .putExtra("fileName", file.getName())
                .putExtra("filePath", file.getPath())
                .putExtra("ProductListModel", model.getSeries())
                .putExtra("LanguageZw", BleConstants.language));
    }

}
