/*
 * Settings screen that switches the app language between English and Chinese and opens the user
 * agreement and privacy policy screens. onCreateView marks the option matching
 * BleConstants.language as selected, and onViewClicked checks that selected state so that tapping
 * the current language does nothing. Choosing the other language runs applyLocale. It applies and
 * saves the language code, updates BleConstants.language, starts InformationActivity, clears the
 * activity stack and finishes the host, then notifies an OnLanguageChangeListener host if one is
 * attached.
 */
package com.raldezo.kibtoy.modular.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldezo.kibtoy.modular.help.PriActivity;
import com.raldezo.kibtoy.modular.help.UserActivity;
import com.raldezo.zhengzhuan.R;

import app.data.LocalDataStore;
import app.locale.BleConstants;

import app.support.lib.language.LanguageSwitcher;

import java.util.Locale;

/**
 * 设置界面
 */
@SuppressLint("NonConstantResourceId")
public class SettingFragment extends Fragment {

    public OnLanguageChangeListener listener; // 语言切换监听回调
    @BindView(R.id.tv_english)
    public TextView ivEnglish; // 英文
    @BindView(R.id.tv_chinese)
    public TextView ivChinese; // 中文
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    public Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The version shown is the fixed text passed into the banben format string.
        tvVersion.setText(String.format(getString(R.string.banben), "1.0.0"));
        // 1 selects Chinese and 2 English; any other value leaves both unselected, so either
        // option then triggers a switch.
        switch (BleConstants.language) {
            case 1:
                ivChinese.setSelected(true);
                break;
            case 2:
                ivEnglish.setSelected(true);
                break;
            default:
                break;
        }
        return view;
    }

    // 解绑视图
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // 设置语言
    @OnClick({R.id.tv_english, R.id.tv_chinese, R.id.tv_user, R.id.tv_pri})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_english:
                // The selected state is the guard: a tap on the language already in use skips
                // applyLocale.
                if (!ivEnglish.isSelected()) {
                    applyLocale(Locale.US);
                    ivChinese.setSelected(false);
                    ivEnglish.setSelected(true);
                }
                break;
            case R.id.tv_chinese:
                if (!ivChinese.isSelected()) {
                    applyLocale(Locale.CHINA);
                    ivChinese.setSelected(true);
                    ivEnglish.setSelected(false);
                }
                break;
            case R.id.tv_user:
                // 用户协议
                startActivity(new Intent(getContext(), UserActivity.class));
                break;
            case R.id.tv_pri:
                // 隐私政策
                startActivity(new Intent(getContext(), PriActivity.class));
                break;
        }
    }

    public final void applyLocale(final Locale locale) {
        // 设置语言
        LanguageSwitcher.apply(locale.getLanguage());
        LocalDataStore.saveLanguage(locale.getLanguage());
        // Locale.CHINA gives "zh" and so 1, while Locale.US gives "en" and so 2, as does any
        // language other than Chinese.
        BleConstants.language = locale.getLanguage().equals("zh") ? 1 : 2;
        // InformationActivity is launched before the stack is cleared and the host finished, so a
        // screen is already on its way when the old ones close.
        Intent intent = new Intent(getContext(), InformationActivity.class);
        startActivity(intent);
        ActivityUtils.finishAllActivities();
        getActivity().finish();
        // Null unless the host activity implements OnLanguageChangeListener.
        if (listener != null) {
            listener.onLanguageChanged();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnLanguageChangeListener) {
            this.listener = (OnLanguageChangeListener) context;
        }
    }

    /**
     * 语言切换监听
     */
    public interface OnLanguageChangeListener {
        void onLanguageChanged();
    }
}
