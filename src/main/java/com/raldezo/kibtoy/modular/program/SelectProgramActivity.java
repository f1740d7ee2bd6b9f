/*
 * Shows the user's saved commands for one sid in a four-column grid and returns the tapped one to
 * the caller. loadCommands fetches the list by user eid and by the sid from the intent. A
 * non-empty result installs the adapter; an empty one shows the server's message. A tap finishes
 * with RESULT_OK. If the selectsingelmode extra was true, the result is a SingleHandModel holding
 * only the icon and XML, under "SingelData". Otherwise it is the whole CommandModel, under
 * "CommandModel".
 */
package com.raldezo.kibtoy.modular.program;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.kibtoy.modular.single_pro.SingleHandModel;
import com.raldezo.zhengzhuan.R;

import app.data.ErrorMessages;
import app.data.LocalDataStore;
import app.http.callback.ModelCallback;

import java.io.Serializable;
import java.util.List;

/**
 * 选择命令
 */

@SuppressLint("NonConstantResourceId")
public class SelectProgramActivity extends BaseActivity {

    @BindView(R.id.recy)
    public RecyclerView rcyMyp;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    public List<CommandModel> commandList;
    public ProgramListAdapter adapter;
    /**
     * The "0" default is overwritten in onCreate by the "sid" extra, which is null when the caller
     * omits it.
     */
    public String sid = "0";
    public boolean singleMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_list);
        ButterKnife.bind(this);
        tv_title.setText(R.string.choose_bc);
        // Four icons per row.
        rcyMyp.setLayoutManager(new GridLayoutManager(this, 4));
        singleMode = getIntent().getBooleanExtra("selectsingelmode", false);
        sid = getIntent().getStringExtra("sid");
        loadCommands();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    public final void loadCommands() {
        // The request is tagged with the activity, and both the user eid and the sid filter the
        // list.
        OkGo.<BaseModel<List<CommandModel>>>get("https://api.program-service.example/api/Product/DiyCommandList")
                .tag(this).params("eid", LocalDataStore.getUserEid()).params("sid", sid).execute(new ModelCallback<BaseModel<List<CommandModel>>>() {
            @Override
            public void onSuccess(Response<BaseModel<List<CommandModel>>> response) {
                commandList = response.body().result;
                // An empty list leaves the grid without an adapter and shows the server's
                // error_msg instead.
                if (commandList.size() > 0) {
                    adapter = new ProgramListAdapter(SelectProgramActivity.this, commandList, false);
                    rcyMyp.setAdapter(adapter);
                    adapter.setOnItemActionListener(new ProgramListAdapter.OnItemActionListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Single mode returns only the icon and XML wrapped in a
                            // SingleHandModel, not the full command.
                            if (singleMode) {
                                SingleHandModel handModel = new SingleHandModel();
                                handModel.icon = commandList.get(position).getCommandIcon();
                                handModel.xml = commandList.get(position).getXmlData();
                                Intent intent = new Intent();
                                intent.putExtra("SingelData", handModel);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Intent intent = new Intent();
                                // putExtra needs a Serializable, so the command is cast. The cast
                                // throws at runtime if the model does not implement Serializable.
                                intent.putExtra("CommandModel", (Serializable) commandList.get(position));
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                        // Long presses have no effect on this screen.
                        @Override
                        public void onItemLongClick(int position) {

                        }
                    });
                } else {
                    showToast(response.body().error_msg);
                }
            }
            @Override
            public void onError(Response<BaseModel<List<CommandModel>>> response) {
                super.onError(response);
                // The toast text comes from ErrorMessages, chosen by the request's exception.
                showToast(ErrorMessages.getErrorMessage(response.getException()));
            }
        });
    }
}
