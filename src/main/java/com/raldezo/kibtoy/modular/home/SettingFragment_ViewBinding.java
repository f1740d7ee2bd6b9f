/*
 * Connects SettingFragment to its layout: it fills ivEnglish, ivChinese and tvVersion and routes
 * clicks on the English, Chinese, user agreement and privacy views to onViewClicked. The four
 * clickable views are kept in fields only so that unbind can remove their listeners. unbind nulls
 * the fragment's view fields, detaches every click listener and clears target, so a second call
 * throws.
 */
package com.raldezo.kibtoy.modular.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.zhengzhuan.R;

public class SettingFragment_ViewBinding implements Unbinder {
    public SettingFragment target;

    public View englishView;

    public View chineseView;

    public View userView;

    public View priView;

    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler; the description string names
        // both for the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.tv_english, "field 'ivEnglish' and method 'onViewClicked'");
        target.ivEnglish = Utils.castView(view, R.id.tv_english, "field 'ivEnglish'", TextView.class);
        englishView = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chinese, "field 'ivChinese' and method 'onViewClicked'");
        target.ivChinese = Utils.castView(view, R.id.tv_chinese, "field 'ivChinese'", TextView.class);
        chineseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        // The user agreement and privacy views only take clicks, so no fragment field is set for
        // them.
        view = Utils.findRequiredView(source, R.id.tv_user, "method 'onViewClicked'");
        userView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pri, "method 'onViewClicked'");
        priView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivEnglish = null;
        target.ivChinese = null;
        target.tvVersion = null;

        // Removing the listeners drops their reference to target, so the views no longer reach the
        // fragment after unbind.
        englishView.setOnClickListener(null);
        englishView = null;
        chineseView.setOnClickListener(null);
        chineseView = null;
        userView.setOnClickListener(null);
        userView = null;
        priView.setOnClickListener(null);
        priView = null;
    }
}
