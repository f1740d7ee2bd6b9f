/*
 * Same direction-switch and rate screen as before, but for a layout with four switches, lay_a to
 * lay_d. Each switch's preference key is a fixed prefix plus the product sid, its default state is
 * selected, and a click flips and saves it immediately. The settings dialog edits the A and B
 * rates in the shared EidModel instance while the user drags. The yes button stores them under
 * ARATE and BRATE, and close or cancel reloads the stored values with a default of 100. Pressing
 * the test button drives forward and releasing it stops, but only while BleSender reports
 * advertising.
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
public class SwitchDirectionActivity50 extends BaseActivity {

    @BindView(R.id.lay_a)
    public View lay_a;
    @BindView(R.id.lay_b)
    public View lay_b;
    @BindView(R.id.lay_c)
    public View lay_c;
    @BindView(R.id.lay_d)
    public View lay_d;


    /**
     * This comes from the "ProductListModel" extra. If the extra is absent, calling getSid in
     * onCreate throws a NullPointerException.
     */
    public ProductSeriesModel productSeriesModel;
    /**
     * Each showSettingDialog call replaces this dialog and the bars and texts below, and the range
     * listeners always act on the latest set.
     */
    public Dialog dialog3;

    public RangeSeekBar seekBarB;
    public TextView tvBRate;
    public RangeSeekBar seekBarA;
    public TextView tvARate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_direction50);
        // lay_a to lay_d are null until this bind, so it must come before the tags are set.
        ButterKnife.bind(this);

        productSeriesModel = (ProductSeriesModel) getIntent().getSerializableExtra("ProductListModel");
        // If getSid returns 7, the key becomes FORWARD_BACK_A7. Products with different sids
        // therefore never share switch states.
        lay_a.setTag("FORWARD_BACK_A" + productSeriesModel.getSid());
        lay_b.setTag("FORWARD_BACK_B" + productSeriesModel.getSid());
        lay_c.setTag("FORWARD_BACK_C" + productSeriesModel.getSid());
        lay_d.setTag("FORWARD_BACK_D" + productSeriesModel.getSid());

        // With a default of true, all four switches start selected for a product that has no saved
        // state.
        lay_a.setSelected(PrefsHelper.getInstance().getBoolean(lay_a.getTag().toString(), true));
        lay_b.setSelected(PrefsHelper.getInstance().getBoolean(lay_b.getTag().toString(), true));
        lay_c.setSelected(PrefsHelper.getInstance().getBoolean(lay_c.getTag().toString(), true));
        lay_d.setSelected(PrefsHelper.getInstance().getBoolean(lay_d.getTag().toString(), true));
    }

    @OnClick({R.id.iv_back, R.id.iv_set, R.id.lay_a, R.id.lay_b, R.id.lay_c, R.id.lay_d})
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

                // The tag supplies each view's own key, so one branch handles all four switches.
                // Writing immediately keeps the new state across restarts.
                view.setSelected(!view.isSelected());

                PrefsHelper.getInstance().putBoolean(view.getTag().toString(), view.isSelected());
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    public final void bindRangeListeners() {
        // Events not caused by the user are skipped, so setting progress in code cannot change the
        // model. The left thumb value is rounded, for example 72.6 becomes 73, and the label is
        // refreshed from the model's stored value.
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
        // The A bar follows the same rule as the B bar but updates ARate and tvARate.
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
        // No parent is given because the AlertDialog hosts this view.
        final View view3 = LayoutInflater.from(this).inflate(R.layout.dialog_set, null);

        AlertDialog.Builder builder3 = new AlertDialog.Builder(this, R.style.NobackDialog);
        builder3.setView(view3);
        dialog3 = builder3.create();
        // Back presses and outside taps do not dismiss the dialog, which leaves close and yes as
        // the ways out. The cancel listener still restores the saved rates if cancel is called in
        // code.
        dialog3.setCancelable(false);

        // Closing discards the changes and restores the saved rates
        view3.findViewById(R.id.iv_close).setOnClickListener(v -> {

            // The stored rates replace any unsaved drags, and 100 is used when a rate was never
            // stored.
            EidModel.Companion.getInstance().setARate(PrefsHelper.getInstance().getInt("ARATE", 100));
            EidModel.Companion.getInstance().setBRate(PrefsHelper.getInstance().getInt("BRATE", 100));

            dialog3.dismiss();
        });

        view3.findViewById(R.id.iv_yes).setOnClickListener(v -> {

            // Dragging has already updated the model, and this button is the only place the rates
            // are persisted.
            PrefsHelper.getInstance().putInt("ARATE", EidModel.Companion.getInstance().getARate());
            PrefsHelper.getInstance().putInt("BRATE", EidModel.Companion.getInstance().getBRate());

            dialog3.dismiss();
        });

        dialog3.setOnCancelListener(dialog -> {
            EidModel.Companion.getInstance().setARate(PrefsHelper.getInstance().getInt("ARATE", 100));
            EidModel.Companion.getInstance().setBRate(PrefsHelper.getInstance().getInt("BRATE", 100));
        });

        seekBarB = view3.findViewById(R.id.bar_1_1);
        seekBarA = view3.findViewById(R.id.bar_1_2);

        tvBRate = view3.findViewById(R.id.tv_1_1);
        tvARate = view3.findViewById(R.id.tv_1_2);

        // The bars open at the model's values, which equal the stored ones after any earlier close
        // or confirm.
        seekBarB.setProgress(EidModel.Companion.getInstance().getBRate());
        seekBarA.setProgress(EidModel.Companion.getInstance().getARate());

        tvBRate.setText(String.format(getString(R.string.ddd), EidModel.Companion.getInstance().getBRate()));
        tvARate.setText(String.format(getString(R.string.ddd), EidModel.Companion.getInstance().getARate()));

        // Separate press and release events are needed, so a touch listener is used here.
        // Returning true consumes every event, including touches that are ignored while BleSender
        // is not advertising.
        view3.findViewById(R.id.iv_test).setOnTouchListener((v, event) -> {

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
        // The listeners are attached after the initial setProgress calls, and the isFromUser check
        // also ignores those calls.
        bindRangeListeners();

        dialog3.show();
    }

}
