/*
 * Runs a QR scanner and sends each decoded text, with the user's eid, to the QR code endpoint. The
 * host is kept only when it is a HomeActivity; without one, a scan is logged and otherwise
 * ignored. The camera starts in onResume and stops in onPause, and onDestroyView destroys the
 * scanner view and unbinds it. On success, a result status of 1 is written into the locally stored
 * user. onComplete dismisses the dialog and restarts spotting one second later.
 */
package com.raldezo.kibtoy.modular.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.raldezo.kibtoy.base.UserModel;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.zhengzhuan.R;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import app.data.ErrorMessages;
import app.data.LocalDataStore;
import app.data.Logger;
import app.http.callback.ModelCallback;

public class ScanFragment extends Fragment implements QRCodeView.Delegate {

    @BindView(R.id.zxview)
    public ZXingView zxview;

    public Unbinder unbinder;

    /**
     * Null when the fragment is attached to any other host; every use checks for null.
     */
    public HomeActivity homeActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity)
            homeActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);

        unbinder = ButterKnife.bind(this, view);
        // The delegate is set here, before onResume starts the camera and spotting.
        zxview.setDelegate(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scanner view is destroyed before unbind, because unbind nulls zxview.
        zxview.onDestroy();
        unbinder.unbind();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        zxview.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Camera and spotting restart on every resume, pairing with stopCamera in onPause.
        zxview.startCamera();
        zxview.startSpotAndShowRect();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Logger.log("====" + result);
        if (homeActivity != null) {
            // The dialog is shown before the request so that the callbacks can dismiss it.
            homeActivity.showDialog();
            queryQrCode(result);
        }

    }

    public final void queryQrCode(String result) {
        OkGo.<BaseModel<UserModel>>get("https://shop-api.example/api/QrCode/action")
                .tag(this)
                .params("number", result)
                .params("eid", LocalDataStore.getUserEid())
                .execute(new ModelCallback<BaseModel<UserModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<UserModel>> response) {
                        if (homeActivity != null)
                            homeActivity.dismissDialog();
                        if (homeActivity != null)
                            homeActivity.showToast(response.body().error_msg);

                        // Only status 1 is saved. The stored user is loaded, changed and saved
                        // back whole, so its other fields keep their values.
                        if (response.body().result.getStatus() == 1) {
                            UserModel userModel = LocalDataStore.loadUserModel();
                            userModel.setStatus(1);
                            LocalDataStore.saveUser(userModel);
                        }

                    }

                    @Override
                    public void onComplete(Response<BaseModel<UserModel>> response) {
                        super.onComplete(response);
                        if (homeActivity != null)
                            homeActivity.dismissDialog();
                        if (homeActivity != null) {
                            homeActivity.showToast(ErrorMessages.getErrorMessage(response.getException()));
                        }
                        // resume scanning after a short pause
                        new Handler().postDelayed(() -> {
                            // unbind in onDestroyView nulls zxview, so if the view is destroyed
                            // within the second, spotting is not restarted.
                            if (zxview != null)
                                zxview.startSpot();
                        }, 1000);
                    }
                });
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    /**
     * Brightness changes are ignored.
     */
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

}
