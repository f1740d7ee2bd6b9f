/*
 * Edits a DriveOneDataModel received as an intent extra and returns it as the result on back. Each
 * of the six motor slots has a horizontal RecyclerView with a ControlGroupAdapter over that
 * motor's elec array. Deleting an entry writes 128 at its index, and adding one opens
 * MotorSelectActivity for a result, using the slot index as the request code. onActivityResult
 * replaces the matching motor and refreshes its adapter, while three buttons set controlMode to 0,
 * 1 or 2 as a mutually exclusive selection.
 */
package com.raldezo.kibtoy.modular.drive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.modular.control.GroupDataModel;
import com.raldezo.zhengzhuan.R;

@SuppressLint("NonConstantResourceId")
public class DriveOneSetting5_0Activity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;//标题

    @BindView(R.id.btn_mode_singel)
    public Button btnModeSingel;//单独控制

    @BindView(R.id.btn_mode_group)
    public Button btnModeGroup;//同组同控

    @BindView(R.id.btn_mode_all)
    public Button btnModeAll;//同耗同控


    @BindView(R.id.ry_1_a)
    public RecyclerView ry1A;
    @BindView(R.id.ry_1_b)
    public RecyclerView ry1B;
    @BindView(R.id.ry_1_c)
    public RecyclerView ry1C;
    @BindView(R.id.ry_1_d)
    public RecyclerView ry1D;
    @BindView(R.id.ry_1_e)
    public RecyclerView ry1E;
    @BindView(R.id.ry_1_f)
    public RecyclerView ry1F;


    public ControlGroupAdapter adapterA, adapterB, adapterC, adapterD, adapterE, adapterF;

    /**
     * Received in onCreate and changed in place; onBackPressed returns this same object, so every
     * edit made here is in the result.
     */
    public DriveOneDataModel driveModel;

    /**
     * Read from the isFromM extra, false by default, and only forwarded to the selection screen.
     */
    public boolean isFromMachine; //是否来自电机模式
    /**
     * Built once in onCreate. Each add click puts extras on this same intent, overwriting ElecData
     * and requset with the clicked slot's values.
     */
    public Intent selectIntent; //选择部件页面

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the motor unchanged. The request code is the slot
        // index, 0 for A through 5 for F, as set in setupAdapters.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 0:
                    // The slot takes the returned Motor object, so the adapter is handed that
                    // object's elec array to show.
                    driveModel.motorA = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                    adapterA.setPortStates(driveModel.motorA.elec);
                    break;
                case 1:
                    driveModel.motorB = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                    adapterB.setPortStates(driveModel.motorB.elec);
                    break;
                case 2:
                    driveModel.motorC = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                    adapterC.setPortStates(driveModel.motorC.elec);
                    break;
                case 3:
                    driveModel.motorD = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                    adapterD.setPortStates(driveModel.motorD.elec);
                    break;
                case 4:
                    driveModel.motorE = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                    adapterE.setPortStates(driveModel.motorE.elec);
                    break;
                case 5:
                    driveModel.motorF = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                    adapterF.setPortStates(driveModel.motorF.elec);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with the model, so edits are returned without a separate
        // save step.
        Intent intent = new Intent();
        intent.putExtra("DriveOneDataModel", driveModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_one_set_v5);
        ButterKnife.bind(this);

        // The caller must supply this extra with all six motors non-null, since controlMode and
        // every motor's elec array are read right away.
        driveModel = (DriveOneDataModel) getIntent().getSerializableExtra("DriveOneDataModel");

        // The "title" extra is a string resource id; without it the default title resource is
        // used.
        tvTitle.setText(getIntent().getIntExtra("title", R.string.dsms1kzsz));

        // A value outside 0 to 2 leaves no button selected.
        switch (driveModel.controlMode) {
            case 0:
                btnModeSingel.setSelected(true);
                break;
            case 1:
                btnModeGroup.setSelected(true);
                break;
            case 2:
                btnModeAll.setSelected(true);
                break;
        }

        //判断是否来自电机
        isFromMachine = getIntent().getBooleanExtra("isFromM", false);
        // The sid and isFromM extras are forwarded unchanged, and type is fixed at 1 for this
        // screen.
        selectIntent = new Intent(this, MotorSelectActivity.class)
                .putExtra("sid", getIntent().getStringExtra("sid"))
                .putExtra("isFromM", isFromMachine)
                .putExtra("type", 1);

        setupLayoutManagers();
        setupAdapters();
    }


    @OnClick({R.id.iv_back, R.id.btn_mode_singel, R.id.btn_mode_group, R.id.btn_mode_all,})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            //返回
            case R.id.iv_back:
                // The back icon goes through onBackPressed so it also returns the model.
                onBackPressed();
                break;

            //单独控制
            case R.id.btn_mode_singel:
                // The mode is written to the model immediately, and the three buttons are kept as
                // a radio group by hand.
                driveModel.controlMode = 0;
                btnModeSingel.setSelected(true);
                btnModeGroup.setSelected(false);
                btnModeAll.setSelected(false);
                break;

            //同组同控
            case R.id.btn_mode_group:
                driveModel.controlMode = 1;
                btnModeSingel.setSelected(false);
                btnModeGroup.setSelected(true);
                btnModeAll.setSelected(false);
                break;

            //同耗同控
            case R.id.btn_mode_all:
                driveModel.controlMode = 2;
                btnModeSingel.setSelected(false);
                btnModeGroup.setSelected(false);
                btnModeAll.setSelected(true);
                break;
        }
    }

    /**
     * The six blocks differ only in slot letter and request code.
     */
    public final void setupAdapters() {
        adapterA = new ControlGroupAdapter(this, driveModel.motorA.elec);
        ry1A.setAdapter(adapterA);
        adapterA.setOnGroupChangeListener(new ControlGroupAdapter.ItemListener() {
            @Override
            public void onDeleteClick(int i) {
                // The deleted index is overwritten with 128 rather than removed, so the array
                // length stays fixed; the adapter is then given the array again.
                driveModel.motorA.elec[i] = 128;
                adapterA.setPortStates(driveModel.motorA.elec);
            }

            @Override
            public void onAddClick() {
                // Request code 0 routes the result back to motorA in onActivityResult, and the
                // current motor goes along as ElecData.
                startActivityForResult(selectIntent.putExtra("ElecData", driveModel.motorA).putExtra("requset", 0), 0);
            }
        });

        adapterB = new ControlGroupAdapter(this, driveModel.motorB.elec);
        ry1B.setAdapter(adapterB);
        adapterB.setOnGroupChangeListener(new ControlGroupAdapter.ItemListener() {
            @Override
            public void onDeleteClick(int i) {
                driveModel.motorB.elec[i] = 128;
                adapterB.setPortStates(driveModel.motorB.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(selectIntent.putExtra("ElecData", driveModel.motorB).putExtra("requset", 1), 1);
            }
        });

        adapterC = new ControlGroupAdapter(this, driveModel.motorC.elec);
        ry1C.setAdapter(adapterC);
        adapterC.setOnGroupChangeListener(new ControlGroupAdapter.ItemListener() {
            @Override
            public void onDeleteClick(int i) {
                driveModel.motorC.elec[i] = 128;
                adapterC.setPortStates(driveModel.motorC.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(selectIntent.putExtra("ElecData", driveModel.motorC).putExtra("requset", 2), 2);
            }
        });

        adapterD = new ControlGroupAdapter(this, driveModel.motorD.elec);
        ry1D.setAdapter(adapterD);
        adapterD.setOnGroupChangeListener(new ControlGroupAdapter.ItemListener() {
            @Override
            public void onDeleteClick(int i) {
                driveModel.motorD.elec[i] = 128;
                adapterD.setPortStates(driveModel.motorD.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(selectIntent.putExtra("ElecData", driveModel.motorD).putExtra("requset", 3), 3);
            }
        });

        adapterE = new ControlGroupAdapter(this, driveModel.motorE.elec);
        ry1E.setAdapter(adapterE);
        adapterE.setOnGroupChangeListener(new ControlGroupAdapter.ItemListener() {
            @Override
            public void onDeleteClick(int i) {
                driveModel.motorE.elec[i] = 128;
                adapterE.setPortStates(driveModel.motorE.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(selectIntent.putExtra("ElecData", driveModel.motorE).putExtra("requset", 4), 4);
            }
        });

        adapterF = new ControlGroupAdapter(this, driveModel.motorF.elec);
        ry1F.setAdapter(adapterF);
        adapterF.setOnGroupChangeListener(new ControlGroupAdapter.ItemListener() {
            @Override
            public void onDeleteClick(int i) {
                driveModel.motorF.elec[i] = 128;
                adapterF.setPortStates(driveModel.motorF.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(selectIntent.putExtra("ElecData", driveModel.motorF).putExtra("requset", 5), 5);
            }
        });
    }

    /**
     * Each RecyclerView needs its own LayoutManager, because a LayoutManager attached to one
     * RecyclerView cannot be attached to another.
     */
    public final void setupLayoutManagers() {
        LinearLayoutManager lm1 = new LinearLayoutManager(this);
        LinearLayoutManager lm2 = new LinearLayoutManager(this);
        LinearLayoutManager lm3 = new LinearLayoutManager(this);
        LinearLayoutManager lm4 = new LinearLayoutManager(this);
        LinearLayoutManager lm5 = new LinearLayoutManager(this);
        LinearLayoutManager lm6 = new LinearLayoutManager(this);

        // Horizontal, so each motor's entries lie in one sideways-scrolling row.
        lm1.setOrientation(RecyclerView.HORIZONTAL);
        lm2.setOrientation(RecyclerView.HORIZONTAL);
        lm3.setOrientation(RecyclerView.HORIZONTAL);
        lm4.setOrientation(RecyclerView.HORIZONTAL);
        lm5.setOrientation(RecyclerView.HORIZONTAL);
        lm6.setOrientation(RecyclerView.HORIZONTAL);

        ry1A.setLayoutManager(lm1);
        ry1B.setLayoutManager(lm2);
        ry1C.setLayoutManager(lm3);
        ry1D.setLayoutManager(lm4);
        ry1E.setLayoutManager(lm5);
        ry1F.setLayoutManager(lm6);
    }
}
