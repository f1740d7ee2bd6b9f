/*
 * Full-screen loading dialog built through its Builder. setContentLayoutId inflates the layout,
 * startLoading starts a RotateLoading spinner inside it, and create() builds the dialog with or
 * without a theme. The dialog copies the builder's view and cancel flag. It applies them in
 * onCreate, where it also stretches its window across the screen.
 */
package app.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldezo.zhengzhuan.R;
import com.victor.loading.rotate.RotateLoading;

public class LoadingDialog extends Dialog {
    /**
     * The view inflated by the builder; it is attached to the dialog only in onCreate.
     */
    public View contentView;
    /**
     * Copied from Builder.cancelable; it only takes effect when onCreate passes it to
     * setCanceledOnTouchOutside.
     */
    public boolean cancelOnTouchOutside;

    public LoadingDialog(Builder builder) {
        super(builder.context);
        cancelOnTouchOutside = builder.cancelable;
        contentView = builder.contentView;
    }

    /**
     * Used by create() when a theme resource was set; the other constructor uses the platform's
     * default dialog theme.
     */
    public LoadingDialog(Builder builder, int style) {
        super(builder.context, style);
        cancelOnTouchOutside = builder.cancelable;
        contentView = builder.contentView;
    }

    //获取背景图
    public ImageView getBackgroundImage() {
        // Needs a content layout set on the builder. Unlike getLoadingText, it does not guard
        // against a null view.
        return contentView.findViewById(R.id.iv_bg);
    }

    //获取文字提示 View
    public TextView getLoadingText() {
        TextView tip;
        if (contentView != null) {
            tip = contentView.findViewById(R.id.tv_loading);
            return tip;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is attached here, when the dialog is first created, not when it is built.
        // Accessors only work on the builder's view until then.
        setContentView(contentView);
        setCanceledOnTouchOutside(cancelOnTouchOutside);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // MATCH_PARENT in both directions makes the window cover the screen. This replaces the
        // size the inflated root had lost.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    public static final class Builder {

        public View contentView;
        public Context context;
        /**
         * -1 marks "no theme chosen"; create() uses it to pick the constructor.
         */
        public int themeResId = -1;
        public boolean cancelable;
        public LoadingDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * setContentLayoutId must run first, and res must be the id of a RotateLoading in that
         * layout. The spinner starts before the dialog is shown.
         */
        public Builder startLoading(int res) {
            RotateLoading rotateLoading = contentView.findViewById(res);
            rotateLoading.start();
            return this;
        }

        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setContentLayoutId(int layoutId) {
            // Inflated with a null root, so the root element's layout params from XML are not
            // applied. onCreate sets the window size instead.
            this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        /**
         * Stores the new dialog in the builder's dialog field and returns it; the dialog reuses
         * the builder's content view.
         */
        public LoadingDialog create() {
            if (themeResId != -1) {
                dialog = new LoadingDialog(this, themeResId);
            } else {
                dialog = new LoadingDialog(this);
            }
            return dialog;
        }

    }
}
