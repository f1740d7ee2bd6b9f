/*
 * Splash screen that runs the first-launch sequence: onCreate plays a logo zoom and asks for
 * phone-state and network-state permissions, and either answer leads to checkPolicy. checkPolicy
 * calls bindEquipment at once if the "policy" preference is true; otherwise it shows the privacy
 * dialog, where accepting saves that preference and then binds, and rejecting or cancelling ends
 * the process. bindEquipment posts the device id, and its b callback stores the user, stops BLE
 * advertising and queues a message to handler, which opens MainActivity after 2000 ms. onDestroy
 * drops that message if the screen is destroyed first.
 */
package com.raldezo.kibtoy;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.base.UserModel;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.kibtoy.modular.help.PriActivity;
import com.raldezo.kibtoy.modular.help.UserActivity;
import com.raldezo.kibtoy.modular.home.MainActivity;
import com.raldezo.zhengzhuan.R;

import app.ble.BleSender;
import app.data.CommonUtils;
import app.data.ErrorMessages;
import app.data.LocalDataStore;
import app.http.callback.ModelCallback;
import screen.adapt.PrefsHelper;

import java.util.Locale;

/**
 * 闪屏
 */
public class StartActivity extends BaseActivity {
    /**
     * Held as a field so the button and cancel listeners, which are created before the dialog
     * exists, can dismiss it.
     */
    public AlertDialog dialog;

    @BindView(R.id.logo)
    public ImageView logo;

    /**
     * Both outcomes of this request reach checkPolicy, so a refusal only adds a toast and never
     * blocks startup.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE};

    @Override
    public void onPermissionGranted(String[] permission) {
        checkPolicy();
    }

    @Override
    public void onPermissionDenied(String[] permission) {
        showToast(R.string.mxgnwf);
        checkPolicy();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            StartActivity.this.finish();
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public final void showPrivacyDialog(String privacy) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_private, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NobackDialog);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(false);
        view.findViewById(R.id.iv_no).setOnClickListener(v -> {
            dialog.dismiss();
            System.exit(0);
        });
        view.findViewById(R.id.iv_yes).setOnClickListener(v -> {
            dialog.dismiss();
            // Saving the flag before binding makes checkPolicy skip this dialog on later launches.
            PrefsHelper.getInstance().putBoolean("policy", true);
            bindEquipment();
        });
        view.findViewById(R.id.iv_no).setSelected(true);
        // setCancelable(false) already blocks Back and outside taps; if a cancel still arrives, it
        // is handled like pressing reject.
        dialog.setOnCancelListener(value -> {
            value.dismiss();
            System.exit(0);
        });

        SpannableString spannableString = new SpannableString(privacy);
        // Labels are lowercased with the default locale and matched case-sensitively, so the
        // privacy text must contain them in lowercase.
        String privacyLabel = getString(R.string.private_btn).toLowerCase(Locale.getDefault());
        String serviceLabel = getString(R.string.user_btn).toLowerCase(Locale.getDefault());
        // The span runs from one character before the last occurrence of the label to one
        // character after it. For example, a label at index 10 with length 6 gives the range
        // 9..17, so the text needs a character on each side of the label. updateDrawState sets
        // only the color, so ClickableSpan's default underline is not drawn.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(StartActivity.this, PriActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ps) {
                ps.setColor(ContextCompat.getColor(StartActivity.this, R.color.privite));
            }
        }, privacy.lastIndexOf(privacyLabel) - 1, privacy.lastIndexOf(privacyLabel) + privacyLabel.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        // Same range rule for the user-agreement label; a tap opens UserActivity instead.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(StartActivity.this, UserActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ps) {
                ps.setColor(ContextCompat.getColor(StartActivity.this, R.color.privite));
            }
        }, privacy.lastIndexOf(serviceLabel) - 1, privacy.lastIndexOf(serviceLabel) + serviceLabel.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ((TextView) view.findViewById(R.id.tv_content)).setText(spannableString);
        ((TextView) view.findViewById(R.id.tv_content)).setMovementMethod(LinkMovementMethod.getInstance());
        // The LinkMovementMethod set on tv_content just above is what delivers taps to the two
        // ClickableSpans.
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        // Scales the logo from 60% to full size on both axes together, over 1500 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(logo, "scaleX", 0.6f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(logo, "scaleY", 0.6f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1500);
        set.playTogether(scaleX, scaleY);
        set.start();
        // On devices below Android 6.0 this reaches onPermissionGranted synchronously, so the
        // privacy dialog can appear while onCreate is still running.
        requestPermissions(permissions);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the binding answer still to come and the pending delayed message, so a destroyed
        // splash never launches MainActivity.
        OkGo.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
    }

    public final void bindEquipment() {
        // The only parameter sent is equipment_number, which comes from CommonUtils.getOrCreateId.
        PostRequest<BaseModel<UserModel>> postRequest = OkGo.<BaseModel<UserModel>>post("https://api.service.example/api/Equipment/EquipmentBinding")
                .tag(this)
                .params("equipment_number", CommonUtils.getOrCreateId());
        postRequest.execute(new ModelCallback<BaseModel<UserModel>>() {
            @Override
            public void onError(Response<BaseModel<UserModel>> response) {
                super.onError(response);
                showToast(ErrorMessages.getErrorMessage(response.getException()));
            }

            @Override
            public void onSuccess(Response<BaseModel<UserModel>> response) {
                // Stores the returned result through LocalDataStore before leaving the splash.
                LocalDataStore.saveUser(response.body().result);
                BleSender.getInstance().reset();
                BleSender.getInstance().stopAdvertising();
                // The 2000 ms delay keeps the splash visible before handler switches to
                // MainActivity.
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }

    public final void checkPolicy() {
        // The preference defaults to false, so a fresh install always sees the privacy dialog
        // first.
        if (PrefsHelper.getInstance().getBoolean("policy", false)) {
            bindEquipment();
        } else {
            showPrivacyDialog(getString(R.string.private_content));
        }
    }
}
