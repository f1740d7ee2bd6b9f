/*
 * Edits six program slots. Each slot is shown as an image and backed by a SingleHandModel in
 * slotList, which arrives in the intent and goes back to the caller on back. An edit toggle
 * enables slot selection. Tapping an empty slot opens SelectProgramActivity with the slot index as
 * the request code, and the result is parsed, shown and stored. Delete empties the selected slot,
 * and each change is saved through LocalDataStore at once.
 */
package com.raldezo.kibtoy.modular.single_pro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.modular.program.SelectProgramActivity;
import com.raldezo.zhengzhuan.R;

import app.audio.SoundCallback;
import app.norlatec.NorlaTecParser;
import app.data.CommonUtils;
import app.data.LocalDataStore;

import java.io.Serializable;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class SingleProSettingActivity extends BaseActivity implements SoundCallback {

    @BindView(R.id.iv_pro)
    public TextView ivPro;
    @BindView(R.id.iv_delete)
    public TextView ivDelete;
    @BindView(R.id.iv_xsbd)
    public ImageView ivXsbd;
    @BindView(R.id.iv_left_int)
    public ImageView ivLeftInt;
    @BindView(R.id.iv_left_out)
    public ImageView ivLeftOut;
    @BindView(R.id.iv_right_int)
    public ImageView ivRightInt;
    @BindView(R.id.iv_right_out)
    public ImageView ivRightOut;
    @BindView(R.id.iv_xxbd)
    public ImageView ivXxbd;

    /**
     * Must hold at least six entries, indexed the same way as slotViews, or loadSlotIcons throws
     * on get(i).
     */
    public List<SingleHandModel> slotList;
    public boolean editMode = false;
    /**
     * Index of the tapped slot, or -1 for none; it is reset when edit mode is turned off.
     */
    public int selectedSlot = -1;
    public ImageView[] slotViews;
    public NorlaTecParser converter;
    public String programId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pro_setting);
        ButterKnife.bind(this);
        initData();
        loadSlotIcons();
        // Read after initData and loadSlotIcons; it is only used later, when the picker opens.
        programId = getIntent().getStringExtra("sid");
    }

    public final void initData() {
        slotList = (List<SingleHandModel>) getIntent().getSerializableExtra("SingelList");
        // This order fixes the slot index used throughout: 0 xsbd, 1 xxbd, 2 left int, 3 left out,
        // 4 right int, 5 right out, matching the click cases and request codes.
        slotViews = new ImageView[]{ivXsbd, ivXxbd, ivLeftInt, ivLeftOut, ivRightInt, ivRightOut};
        converter = new NorlaTecParser(this, this);
    }

    public final void loadSlotIcons() {
        for (int i = 0; i < 6; i++) {
            // Only filled slots get the filled background and a circle-cropped icon; blank slots
            // keep the layout's default.
            if (CommonUtils.isNotBlank(slotList.get(i).icon)) {
                slotViews[i].setBackground(getDrawable(R.drawable.bg_ds));
                Glide.with(this).load(slotList.get(i).icon).circleCrop().into(slotViews[i]);
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_pro, R.id.iv_delete, R.id.iv_xsbd, R.id.iv_xxbd, R.id.iv_left_int, R.id.iv_left_out, R.id.iv_right_int, R.id.iv_right_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_pro:
                // Leaving edit mode hides delete, clears the highlight and forgets the selected
                // slot, so a later delete does nothing.
                if (editMode) {
                    editMode = false;
                    ivDelete.setVisibility(View.GONE);
                    ivPro.setSelected(false);
                    ivPro.setText(R.string.ctr_edit);
                    clearSelection();
                    selectedSlot = -1;
                } else {
                    editMode = true;
                    ivDelete.setVisibility(View.VISIBLE);
                    ivPro.setText(R.string.ctl_competele);
                    ivPro.setSelected(true);
                }
                break;
            case R.id.iv_delete:
                // Deletes the last tapped slot: its view is emptied, its entry is replaced by a
                // blank model, and the list is persisted immediately.
                if (selectedSlot >= 0) {
                    slotViews[selectedSlot].setImageDrawable(null);
                    slotViews[selectedSlot].setBackground(getDrawable(R.drawable.bg_ds_undefine));
                    slotList.set(selectedSlot, new SingleHandModel());
                    LocalDataStore.saveSingleHandList(slotList);
                }
                break;
            case R.id.iv_xsbd:
                // Slot taps do nothing outside edit mode; in edit mode the slot becomes selected
                // and highlighted, and the picker opens if the slot is empty.
                if (!editMode) return;
                selectedSlot = 0;
                clearSelection();
                ivXsbd.setSelected(true);
                openProgramPicker(0);
                break;
            case R.id.iv_xxbd:
                if (!editMode) return;
                selectedSlot = 1;
                clearSelection();
                ivXxbd.setSelected(true);
                openProgramPicker(1);
                break;
            case R.id.iv_left_int:
                if (!editMode) return;
                selectedSlot = 2;
                clearSelection();
                ivLeftInt.setSelected(true);
                openProgramPicker(2);
                break;
            case R.id.iv_left_out:
                if (!editMode) return;
                selectedSlot = 3;
                clearSelection();
                ivLeftOut.setSelected(true);
                openProgramPicker(3);
                break;
            case R.id.iv_right_int:
                if (!editMode) return;
                selectedSlot = 4;
                clearSelection();
                ivRightInt.setSelected(true);
                openProgramPicker(4);
                break;
            case R.id.iv_right_out:
                if (!editMode) return;
                selectedSlot = 5;
                clearSelection();
                ivRightOut.setSelected(true);
                openProgramPicker(5);
                break;
        }
    }

    /**
     * Clears only the highlight; selectedSlot is left for the caller to set.
     */
    public final void clearSelection() {
        ivXsbd.setSelected(false);
        ivXxbd.setSelected(false);
        ivLeftInt.setSelected(false);
        ivLeftOut.setSelected(false);
        ivRightInt.setSelected(false);
        ivRightOut.setSelected(false);
    }

    public final void openProgramPicker(int slot) {
        // A filled slot is only selected, so replacing its program requires deleting it first.
        if (CommonUtils.isNotBlank(slotList.get(slot).icon)) return;
        // The slot index doubles as the request code; for example, tapping iv_left_out starts the
        // picker with 3, and its result is written to slot 3.
        startActivityForResult(
                new Intent(this, SelectProgramActivity.class)
                        .putExtra("sid", programId)
                        .putExtra("selectsingelmode", true),
                slot);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves the slot unchanged.
        if (resultCode == RESULT_OK && data != null) {
            SingleHandModel model = (SingleHandModel) data.getSerializableExtra("SingelData");
            slotViews[requestCode].setBackground(getDrawable(R.drawable.bg_ds));
            Glide.with(this).load(model.icon).circleCrop().into(slotViews[requestCode]);
            // The play list is parsed from the returned XML before the model is stored, so both
            // the saved list and the returned list carry it.
            model.playList = converter.parse2(model.xml);
            slotList.set(requestCode, model);
            LocalDataStore.saveSingleHandList(slotList);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The whole list, edited or not, is handed back to the caller as RESULT_OK.
        intent.putExtra("SingelList", (Serializable) slotList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPlayStart(String playId) {

    }

    @Override
    public void onPlayEnd(String playId) {

    }

    @Override
    public void onReset() {

    }
}
