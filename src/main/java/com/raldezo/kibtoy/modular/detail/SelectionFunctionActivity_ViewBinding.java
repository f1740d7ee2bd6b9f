/*
 * Connects the five tappable images of SelectionFunctionActivity's layout to its onViewClicked
 * handler and can later undo that. The constructor keeps the activity and each view in fields so
 * unbind can reach them later. Every view gets a listener whose a method forwards the tapped view
 * itself, so onViewClicked tells the five apart by view id.
 */
package com.raldezo.kibtoy.modular.detail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

public class SelectionFunctionActivity_ViewBinding implements Unbinder {

    /**
     * unbind sets this to null, and a null here marks the binding as already released.
     */
    public SelectionFunctionActivity target;

    public View backView;

    public View remoteView;

    public View programmingView;

    public View explainView;

    public View goryView;

    public SelectionFunctionActivity_ViewBinding(final SelectionFunctionActivity target, View source) {
        this.target = target;

        View view;
        // The value c_2.a returns for iv_back becomes the clickable view, and the same steps
        // repeat for each of the other four ids.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_remote, "method 'onViewClicked'");
        remoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_programming, "method 'onViewClicked'");
        programmingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_explain, "method 'onViewClicked'");
        explainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_gory, "method 'onViewClicked'");
        goryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelectionFunctionActivity target = this.target;
        // A second call to unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing each listener drops its reference to the activity that was held as target, and
        // only then is the view field nulled.
        backView.setOnClickListener(null);
        backView = null;
        remoteView.setOnClickListener(null);
        remoteView = null;
        programmingView.setOnClickListener(null);
        programmingView = null;
        explainView.setOnClickListener(null);
        explainView = null;
        goryView.setOnClickListener(null);
        goryView = null;
    }
}
