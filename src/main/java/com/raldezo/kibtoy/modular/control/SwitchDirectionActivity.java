/*
 * Screen for per-product direction switches and two tunable rates. Each of lay_a to lay_c carries
 * a preference key made of a fixed prefix plus the product's sid. A switch starts selected unless
 * a stored false says otherwise, and a click flips it and saves the new state at once. The
 * settings dialog changes the A and B rates in the shared EidModel instance while the user drags.
 * Confirming writes those rates to PrefsHelper under ARATE and BRATE, while closing or cancelling
 * reloads the stored values. A hold-to-test button drives forward while it is pressed, but only
 * while BleSender reports advertising.
 */
package com.raldezo.kibtoy.modular.control;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ble.BleSender;
import app.data.DriveController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.kibtoy.utils.EidModel;
import com.raldezo.zhengzhuan.R;

import screen.adapt.PrefsHelper;

@SuppressLint("NonConstantResourceId")
public class SwitchDirectionActivity extends BaseActivity {

    @BindView(R.id.lay_a)
    public View lay_a;
    @BindView(R.id.lay_b)
    public View lay_b;
    @BindView(R.id.lay_c)
    public View lay_c;

    /**
     * This is read from the "ProductListModel" intent extra. If the extra is missing, the getSid
     * call in onCreate throws a NullPointerException.
     */
    public ProductSeriesModel productSeriesModel;
    /**
     * showSettingDialog reassigns this field and the four fields below on every call. The range
     * listeners read the fields, so they always refer to the newest dialog.
     */
    public Dialog dialog2;
    public RangeSeekBar seekBarB;
    public TextView tvBRate;
    public RangeSeekBar seekBarA;
    public TextView tvARate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_direction);
        // The binding must run before the tags are set, because the lay_ fields stay null until it
        // does.
        ButterKnife.bind(this);

        productSeriesModel = (ProductSeriesModel) getIntent().getSerializableExtra("ProductListModel");
        // If getSid returns 7, the key becomes FORWARD_BACK_A7, so each product keeps its own
        // switch states.
        lay_a.setTag("FORWARD_BACK_A" + productSeriesModel.getSid());
        lay_b.setTag("FORWARD_BACK_B" + productSeriesModel.getSid());
        lay_c.setTag("FORWARD_BACK_C" + productSeriesModel.getSid());

        // The default of true means a product with no stored state starts with every switch
        // selected.
        lay_a.setSelected(PrefsHelper.getInstance().getBoolean(lay_a.getTag().toString(), true));
        lay_b.setSelected(PrefsHelper.getInstance().getBoolean(lay_b.getTag().toString(), true));
        lay_c.setSelected(PrefsHelper.getInstance().getBoolean(lay_c.getTag().toString(), true));
    }

    @OnClick({R.id.iv_back, R.id.iv_set, R.id.lay_a, R.id.lay_b, R.id.lay_c})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_set:
                showSettingDialog();
                break;
            case R.id.lay_a:
            case R.id.lay_b:
            case R.id.lay_c:
            case R.id.lay_d:

                // The key comes from the clicked view's tag, so one branch serves every switch.
                // The state is saved immediately, so it survives a restart.
                view.setSelected(!view.isSelected());

                PrefsHelper.getInstance().putBoolean(view.getTag().toString(), view.isSelected());
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    public final void bindRangeListeners() {
        // Changes that do not come from the user are ignored, so a programmatic setProgress never
        // writes to the model. Only the left thumb's value is used: for example, 72.6 is rounded
        // to 73, stored in the model, and then shown as the value read back from the model.
        seekBarB.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (!isFromUser) return;
                EidModel.Companion.getInstance().setBRate(Math.round(leftValue));
                tvBRate.setText(String.format(getString(R.string.ddd), EidModel.Companion.getInstance().getBRate()));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        seekBarA.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (!isFromUser) return;
                EidModel.Companion.getInstance().setARate(Math.round(leftValue));
                tvARate.setText(String.format(getString(R.string.ddd), EidModel.Companion.getInstance().getARate()));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void showSettingDialog() {
        // A null parent is passed because the AlertDialog hosts this view.
        final View view2 = LayoutInflater.from(this).inflate(R.layout.dialog_set, null);

        AlertDialog.Builder builder2 = new AlertDialog.Builder(this, R.style.NobackDialog);
        builder2.setView(view2);
        dialog2 = builder2.create();
        // With this set, neither the back button nor an outside tap dismisses the dialog, so the
        // user has to choose close or yes. The cancel listener below reverts the rates the same
        // way if the dialog is cancelled in code.
        dialog2.setCancelable(false);

        // Closing discards the changes and restores the saved rates
        view2.findViewById(R.id.iv_close).setOnClickListener(v -> {

            // If a rate was never saved, 100 is used.
            EidModel.Companion.getInstance().setARate(PrefsHelper.getInstance().getInt("ARATE", 100));
            EidModel.Companion.getInstance().setBRate(PrefsHelper.getInstance().getInt("BRATE", 100));

            dialog2.dismiss();
        });

        view2.findViewById(R.id.iv_yes).setOnClickListener(v -> {

            // The model already holds the values the user dragged to, and only this button makes
            // them persistent.
            PrefsHelper.getInstance().putInt("ARATE", EidModel.Companion.getInstance().getARate());
            PrefsHelper.getInstance().putInt("BRATE", EidModel.Companion.getInstance().getBRate());

            dialog2.dismiss();
        });

        dialog2.setOnCancelListener(dialog -> {
            EidModel.Companion.getInstance().setARate(PrefsHelper.getInstance().getInt("ARATE", 100));
            EidModel.Companion.getInstance().setBRate(PrefsHelper.getInstance().getInt("BRATE", 100));
        });

        seekBarB = view2.findViewById(R.id.bar_1_1);
        seekBarA = view2.findViewById(R.id.bar_1_2);

        tvBRate = view2.findViewById(R.id.tv_1_1);
        tvARate = view2.findViewById(R.id.tv_1_2);

        // The bars start from the model's current values, which match the saved values after any
        // earlier close or confirm.
        seekBarB.setProgress(EidModel.Companion.getInstance().getBRate());
        seekBarA.setProgress(EidModel.Companion.getInstance().getARate());

        tvBRate.setText(String.format(getString(R.string.ddd), EidModel.Companion.getInstance().getBRate()));
        tvARate.setText(String.format(getString(R.string.ddd), EidModel.Companion.getInstance().getARate()));

        // A touch listener is used instead of a click listener so that press and release arrive as
        // separate events. Returning true consumes every event, even when BleSender is not
        // advertising and the touch is therefore ignored.
        view2.findViewById(R.id.iv_test).setOnTouchListener((v, event) -> {

            // Press starts the test run, release or cancel stops it
            if (BleSender.getInstance().isConnected()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DriveController.moveForward(null);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        DriveController.stopMotors();
                        break;
                }
            }

            return true;
        });
        // The listeners are attached after the initial setProgress calls, and their isFromUser
        // check would skip those calls anyway.
        bindRangeListeners();

        dialog2.show();
    }
}
