/*
 * Lists the products of one type in a horizontal list and, when one is picked, gets its script
 * file before opening the selection screen. onCreate sets up the list and requests products from
 * the product list endpoint, using the "tid" extra of the launching intent. On success, a
 * ProductListAdapter is filled, and its click listener calls loadProduct. loadProduct shows a
 * loading dialog, then either reuses a script already in the "script" directory or downloads it,
 * updating the dialog text with the percentage. launchSelectionActivity dismisses the dialog and
 * passes the file name, path, series and language on.
 */
package com.raldezo.kibtoy.modular.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.model.Progress;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.kibtoy.modular.detail.SelectionFunctionActivity;
import com.raldezo.zhengzhuan.R;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import app.data.CommonUtils;
import app.data.ErrorMessages;
import app.data.LocalDataStore;
import app.data.Logger;
import app.http.callback.ModelCallback;
import app.loading.LoadingDialog;
import app.locale.BleConstants;

import java.io.File;
import java.util.List;

public class ProductListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.cl_parent)
    public ConstraintLayout clParent;

    /**
     * Created anew by each showLoadingDialog call. launchSelectionActivity and the download error
     * path dismiss it, so showLoadingDialog must run before either.
     */
    public LoadingDialog loadingDialog;
    /**
     * The dialog's text view, which setProgressText rewrites with the download percentage.
     */
    public TextView      progressText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        ButterKnife.bind(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 0 is LinearLayoutManager's horizontal orientation.
        linearLayoutManager.setOrientation(0);
        recyclerView.setLayoutManager(linearLayoutManager);
        loadProductList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * No ids are given here; the binding class attaches this handler to iv_back.
     */
    @OnClick
    public void onViewClicked() {
        finish();
    }


    public final void loadProductList() {

        // eid and language come from app-wide state, system is always sent as 2, and tid comes
        // from the launching intent.
        OkGo.<BaseModel<List<ProductListModel>>>get("https://shop-api.example/api/Product/productList")
                .params("eid", LocalDataStore.getUserEid())
                .params("language", BleConstants.language)
                .params("system", 2)
                .params("tid", getIntent().getStringExtra("tid"))
                .tag(this)

                .execute(new ModelCallback<BaseModel<List<ProductListModel>>>() {

                    @Override

                    public void onComplete(Response<BaseModel<List<ProductListModel>>> response) {
                        super.onComplete(response);
                        showToast(ErrorMessages.getErrorMessage(response.getException()));
                    }

                    @Override
                    public void onSuccess(Response<BaseModel<List<ProductListModel>>> response) {
                        // The adapter keeps the result list itself, so rows appear in the order
                        // the server returned them.
                        final ProductListAdapter adapter = new ProductListAdapter(ProductListActivity.this, response.body().result);
                        recyclerView.setAdapter(adapter);
                        // products with bluetooth type 4 cannot be opened
                        adapter.setOnItemClickListener(model -> {
                            if (model.getBluetooth() != 4){
                                loadProduct(model);
                            }
                        });
                    }
                });
    }

    public final void showLoadingDialog() {
        LoadingDialog.Builder dialogBuilder = new LoadingDialog.Builder(this);
        dialogBuilder.setContentLayoutId(R.layout.load_dialog);
        dialogBuilder.setThemeResId(R.style.DialogStyleCitys);
        dialogBuilder.startLoading(R.id.rotateloading);
        loadingDialog = dialogBuilder.create();
        loadingDialog.setOnDismissListener(dialog -> {
        });
        progressText = loadingDialog.getLoadingText();
        // blurred snapshot of the current screen as the dialog background
        clParent.setDrawingCacheEnabled(true);
        clParent.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(clParent.getDrawingCache());
        clParent.setDrawingCacheEnabled(false);
        // Scale 1.0 keeps the snapshot's size and 23.0 is the blur radius.
        loadingDialog.getBackgroundImage().setImageBitmap(com.blankj.utilcode.util.ImageUtils.fastBlur(bitmap, 1.0f, 23.0f, true));
        loadingDialog.show();
    }

    public final void loadProduct(ProductListModel model) {
        showLoadingDialog();
        // All scripts share one "script" directory, and the file name is the model's scriptName.
        // Two products with the same scriptName therefore share one file.
        String filePath = CommonUtils.getOrCreateDir(this, "script");
        File file = new File(filePath, model.getScriptName());
        // an already downloaded script is used directly
        if (file.exists()) {
            // Any existing file with that name counts, whatever its size; the length is only
            // logged.
            Logger.log("===" + file.length());
            launchSelectionActivity(file, model);
            return;
        }
        // The download URL is the model's productModel. FileCallback writes into filePath under
        // scriptName, the same path checked above, so a later tap finds the file.
        OkGo.<File>get(model.getProductModel()).tag(this).execute(new FileCallback(filePath, model.getScriptName()) {

            @Override
            public void onSuccess(Response<File> response) {
                launchSelectionActivity(response.body(), model);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // Removes any partial file so the existence check above does not pick it up next
                // time.
                file.delete();
                // The dialog may already be closed, hence the check.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(getString(R.string.xzcc));
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                setProgressText(progress.currentSize, progress.totalSize);
            }
        });
    }

    @SuppressLint("DefaultLocale")
    public final void setProgressText(long currentSize, long totalSize) {
        // Multiplying before dividing keeps the integer result exact: 512000 of 2048000 bytes
        // gives 51200000 / 2048000 = 25, shown as "25%". A total of 0 or less shows "0%".
        progressText.setText(String.format("%d%%", totalSize > 0 ? currentSize * 100 / totalSize : 0));
    }

    public final void launchSelectionActivity(File response, ProductListModel model) {
        // Dismisses the dialog on both paths that lead here, the cached file and the finished
        // download.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        Logger.log(response.getName() + ":" + response.getPath());
        startActivity(
                new Intent(this, SelectionFunctionActivity.class)
                        .putExtra("fileName", response.getName())
                        .putExtra("filePath", response.getPath())
                        .putExtra("ProductListModel", model.getSeries())
                        .putExtra("LanguageZw", BleConstants.language));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
