/*
 * Dialog that inflates base_dialog with a title text and a progress bar. The title must be set
 * before the view is built, because a(...) reads it only once: tvTitle is shown for a non-blank
 * title and hidden otherwise. The binder created in a(...) is released in V().
 */
package com.raldezo.kibtoy.base;

import a.j.a.b_2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

import app.data.CommonUtils;

public class BaseDialog extends b_2 {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.progress)
    public ProgressBar progress;

    public String title;
    public Unbinder unbinder;

    /**
     * Calls unbinder.a() after super.V(). unbinder is assigned only in a(...), so this relies on
     * the view having been built first.
     */
    @Override
    public void V() {
        super.V();
        unbinder.a();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog, container, false);
        unbinder = ButterKnife.a(this, view);
        if (!CommonUtils.isBlank(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        return view;
    }
}
