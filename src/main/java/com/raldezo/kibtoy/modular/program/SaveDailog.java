/*
 * Lets the user name a program and pick its icon before saving. onCreateView reads the icon list
 * and an optional existing title and icon id from the arguments. It fills a horizontal icon row
 * and, when a title is present, preselects the icon with that id. Confirm rejects a blank name,
 * then dismisses the dialog and hands the trimmed name and selected icon id to the SaveListener.
 * The view binding made in onCreateView is released in onDestroyView.
 */
package com.raldezo.kibtoy.modular.program;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldezo.zhengzhuan.R;

import app.data.CommonUtils;
import app.data.ToastHelper;

import java.util.ArrayList;

/**
 * 保存对话框
 */

@SuppressLint("NonConstantResourceId")
public class SaveDailog extends DialogFragment {
    /**
     * Must be set before confirm is pressed, because the confirm handler calls it without a null
     * check.
     */
    public SaveListener listener;
    public ArrayList<IconModel> iconList;
    public ProgramIconAdapter iconAdapter;
    @BindView(R.id.recy)
    public RecyclerView recy;
    @BindView(R.id.btn_confirm)
    public View btn_confirm;
    @BindView(R.id.ed_name)
    public EditText edName;
    public Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView, so a later onCreateView binds afresh.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup cont, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_save, cont, false);
        unbinder = ButterKnife.bind(this, view);
        btn_confirm.setSelected(true);

        Bundle bundle = getArguments();
        // Without arguments, no adapter is attached and the icon row stays empty.
        if (bundle != null) {
            iconList = (ArrayList<IconModel>) bundle.getSerializable("list");
            iconAdapter = new ProgramIconAdapter(getActivity(), iconList);
            // Only an edit passes a title. The loop stops at the first icon whose id matches; with
            // iconId 7 and ids [3, 7, 9], position 1 is selected. If nothing matches, the
            // adapter's own default selection stays.
            if (CommonUtils.isNotBlank(bundle.getString("commandTitle"))) {
                edName.setText(bundle.getString("commandTitle"));
                int iconId = bundle.getInt("iconId");
                for (int i = 0; i < iconList.size(); i++) {
                    if (iconList.get(i).getIconId() == iconId) {
                        iconAdapter.selectedPosition = i;
                        break;
                    }
                }
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recy.setLayoutManager(layoutManager);
            recy.setAdapter(iconAdapter);
            // Tapping the already selected icon does nothing; tapping another icon moves the
            // selection and redraws the whole list.
            iconAdapter.setOnIconClickListener(position -> {
                if (position != iconAdapter.selectedPosition) {
                    iconAdapter.selectedPosition = position;
                    iconAdapter.notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @OnClick({R.id.btn_confirm, R.id.iv_close, R.id.btn_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The blank check runs on the raw text, while the name handed to the listener is
                // trimmed.
                if (CommonUtils.isBlank(edName.getText().toString())) {
                    ToastHelper.showToast(getContext(), R.string.qsrxmmc);
                    return;
                }
                // The dialog is dismissed before the listener runs; the listener then shows the
                // activity's progress dialog.
                dismiss();
                listener.onSave(edName.getText().toString().trim(), iconAdapter.getSelectedIconId());
                break;
            default:
                break;
        }
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the activity that builds this dialog; it receives the name and icon id on
     * confirm.
     */
    public interface SaveListener {
        void onSave(String commandName, int iconId);
    }
}
