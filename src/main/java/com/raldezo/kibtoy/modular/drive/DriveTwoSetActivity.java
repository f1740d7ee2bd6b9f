/*
 * Edits a DriveTwoDataModel passed in by the calling screen. The control mode shows as one
 * selected button out of three, and the port values of motors A to E show in five horizontal
 * lists. Deleting an entry writes 128 into that motor's elec slot. Adding opens
 * MotorSelectActivity with that motor, and the returned motor replaces the old one, matched by
 * request code. The model is edited in place, and leaving by the back key or the back icon hands
 * the whole model back with RESULT_OK.
 */
package com.raldezo.kibtoy.modular.drive;

import android.annotation.SuppressLint;
import android.app.Activity;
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
public class DriveTwoSetActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.btn_mode_singel)
    public Button btnModeSingel;
    @BindView(R.id.btn_mode_group)
    public Button btnModeGroup;
    @BindView(R.id.btn_mode_all)
    public Button btnModeAll;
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

    /**
     * Read from the incoming "isFromM" extra and only forwarded to MotorSelectActivity.
     */
    public boolean isFromMachine;
    public ControlGroupAdapter adapterA;
    public ControlGroupAdapter adapterB;
    public ControlGroupAdapter adapterC;
    public ControlGroupAdapter adapterD;
    public ControlGroupAdapter adapterE;
    /**
     * Shared by every list listener and by onActivityResult. The listeners read dataModel.motorX
     * at click time, so once a motor is replaced they act on the new one.
     */
    public DriveTwoDataModel dataModel;
    /**
     * Built once in onCreate and reused for every add click. Each launch overwrites the same
     * "ElecData" and "requset" extras, so only the motor just clicked is carried.
     */
    public Intent motorSelectIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_two_set);
        ButterKnife.bind(this);

        isFromMachine = getIntent().getBooleanExtra("isFromM", false);
        dataModel = (DriveTwoDataModel) getIntent().getSerializableExtra("DriveTwoDataModel");
        // The extra holds a string resource id, so setText(int) resolves it to text. Without the
        // extra the title falls back to R.string.ssms1kz.
        tvTitle.setText(getIntent().getIntExtra("title", R.string.ssms1kz));

        if (dataModel != null) {
            // Values 0, 1 and 2 match those written by onViewClicked. Any other value leaves all
            // three buttons unselected.
            switch (dataModel.controlMode) {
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
        }

        motorSelectIntent = new Intent(this, MotorSelectActivity.class)
                .putExtra("isFromM", isFromMachine)
                .putExtra("pid", getIntent().getStringExtra("pid"))
                .putExtra("sid", getIntent().getStringExtra("sid"))
                .putExtra("type", 2);

        // Both helpers use views filled by ButterKnife.bind, and setupAdapters also reads
        // dataModel, so these calls must come after the bind and the extra lookup above.
        setupLayoutManagers();
        setupAdapters();
    }

    /**
     * Each list gets its own LinearLayoutManager because a RecyclerView layout manager can be
     * attached to only one RecyclerView at a time.
     */
    public final void setupLayoutManagers() {
        LinearLayoutManager ly1 = new LinearLayoutManager(this);
        LinearLayoutManager ly2 = new LinearLayoutManager(this);
        LinearLayoutManager ly3 = new LinearLayoutManager(this);
        LinearLayoutManager ly4 = new LinearLayoutManager(this);
        LinearLayoutManager ly5 = new LinearLayoutManager(this);

        ly1.setOrientation(LinearLayoutManager.HORIZONTAL);
        ly2.setOrientation(LinearLayoutManager.HORIZONTAL);
        ly3.setOrientation(LinearLayoutManager.HORIZONTAL);
        ly4.setOrientation(LinearLayoutManager.HORIZONTAL);
        ly5.setOrientation(LinearLayoutManager.HORIZONTAL);

        ry1A.setLayoutManager(ly1);
        ry1B.setLayoutManager(ly2);
        ry1C.setLayoutManager(ly3);
        ry1D.setLayoutManager(ly4);
        ry1E.setLayoutManager(ly5);
    }

    /**
     * Wires one adapter per motor with the same two listeners. List A to E pairs with motorA to
     * motorE and with request codes 0 to 4, and onActivityResult relies on those same codes.
     */
    public final void setupAdapters() {
        adapterA = new ControlGroupAdapter(this, dataModel.motorA.elec);
        ry1A.setAdapter(adapterA);
        adapterA.setOnGroupChangeListener(new ControlGroupAdapter.ItemListener() {
            @Override
            public void onDeleteClick(int i) {
                // A delete changes only one slot of the motor's elec array, then hands the array
                // back to the adapter so the list redraws. For example, deleting position 2 in
                // list A sets motorA.elec[2] to 128.
                dataModel.motorA.elec[i] = 128;
                adapterA.setPortStates(dataModel.motorA.elec);
            }

            @Override
            public void onAddClick() {
                // Request code 0 here must match case 0 in onActivityResult, which stores the
                // returned motor back into motorA.
                startActivityForResult(motorSelectIntent.putExtra("ElecData", dataModel.motorA).putExtra("requset", 0), 0);
            }
        });

        adapterB = new ControlGroupAdapter(this, dataModel.motorB.elec);
        ry1B.setAdapter(adapterB);
        adapterB.setOnGroupChangeListener(new ControlGroupAdapter.ItemListener() {
            @Override
            public void onDeleteClick(int i) {
                dataModel.motorB.elec[i] = 128;
                adapterB.setPortStates(dataModel.motorB.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(motorSelectIntent.putExtra("ElecData", dataModel.motorB).putExtra("requset", 1), 1);
            }
        });

        adapterC = new ControlGroupAdapter(this, dataModel.motorC.elec);
        ry1C.setAdapter(adapterC);
        adapterC.setOnGroupChangeListener(new ControlGroupAdapter.ItemListener() {
            @Override
            public void onDeleteClick(int i) {
                dataModel.motorC.elec[i] = 128;
                adapterC.setPortStates(dataModel.motorC.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(motorSelectIntent.putExtra("ElecData", dataModel.motorC).putExtra("requset", 2), 2);
            }
        });

        adapterD = new ControlGroupAdapter(this, dataModel.motorD.elec);
        ry1D.setAdapter(adapterD);
        adapterD.setOnGroupChangeListener(new ControlGroupAdapter.ItemListener() {
            @Override
            public void onDeleteClick(int i) {
                dataModel.motorD.elec[i] = 128;
                adapterD.setPortStates(dataModel.motorD.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(motorSelectIntent.putExtra("ElecData", dataModel.motorD).putExtra("requset", 3), 3);
            }
        });

        adapterE = new ControlGroupAdapter(this, dataModel.motorE.elec);
        ry1E.setAdapter(adapterE);
        adapterE.setOnGroupChangeListener(new ControlGroupAdapter.ItemListener() {
            @Override
            public void onDeleteClick(int i) {
                dataModel.motorE.elec[i] = 128;
                adapterE.setPortStates(dataModel.motorE.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(motorSelectIntent.putExtra("ElecData", dataModel.motorE).putExtra("requset", 4), 4);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the model untouched, and so does a result with no intent.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        // Request codes 0..4 correspond to motors A..E
        switch (requestCode) {
            case 0:
                // The picked motor replaces the reference held in the model rather than being
                // copied into it, so the adapter must be given the new elec array.
                dataModel.motorA = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                adapterA.setPortStates(dataModel.motorA.elec);
                break;
            case 1:
                dataModel.motorB = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                adapterB.setPortStates(dataModel.motorB.elec);
                break;
            case 2:
                dataModel.motorC = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                adapterC.setPortStates(dataModel.motorC.elec);
                break;
            case 3:
                dataModel.motorD = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                adapterD.setPortStates(dataModel.motorD.elec);
                break;
            case 4:
                dataModel.motorE = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                adapterE.setPortStates(dataModel.motorE.elec);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the edited model under the same "DriveTwoDataModel" key it arrived with.
        // setResult must run before finish() for the caller to receive it.
        intent.putExtra("DriveTwoDataModel", dataModel);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.iv_back, R.id.btn_mode_singel, R.id.btn_mode_group, R.id.btn_mode_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back icon takes the same path as the back key, so the model is returned
                // either way.
                onBackPressed();
                break;
            case R.id.btn_mode_singel:
                // Each mode button writes its code into the model and clears the other two
                // buttons, keeping exactly one selected. For example, tapping group sets
                // controlMode to 1.
                dataModel.controlMode = 0;
                btnModeSingel.setSelected(true);
                btnModeGroup.setSelected(false);
                btnModeAll.setSelected(false);
                break;
            case R.id.btn_mode_group:
                dataModel.controlMode = 1;
                btnModeSingel.setSelected(false);
                btnModeGroup.setSelected(true);
                btnModeAll.setSelected(false);
                break;
            case R.id.btn_mode_all:
                dataModel.controlMode = 2;
                btnModeSingel.setSelected(false);
                btnModeGroup.setSelected(false);
                btnModeAll.setSelected(true);
                break;
        }
    }
}
