/*
 * Dialog that inflates base_dialog with a title text and a progress bar. The title must be set
 * before the view is built, because onCreateView reads it only once: tvTitle is shown for a non-blank
 * title and hidden otherwise. The binder created in onCreateView is released in onDestroyView.
 */
package com.raldezo.kibtoy.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

import app.data.CommonUtils;

public class BaseDialog extends DialogFragment {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.progress)
    public ProgressBar progress;

    public String title;
    public Unbinder unbinder;

    /**
     * Calls unbinder.unbind() after super.onDestroyView(). unbinder is assigned only in onCreateView, so this relies on
     * the view having been built first.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (!CommonUtils.isBlank(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        return view;
    }
}
