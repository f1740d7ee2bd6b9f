/*
 * Screen that lists the user's saved custom commands for one product series in a five-column grid.
 * The series comes from the ProductListModel extra, and the selectmode extra decides whether
 * tapping a command returns it to the caller or opens it in ProgramWeb5_0Activity. onCreate builds
 * an adapter over a still-null list, and each onResume fetches the list again and rebuilds the
 * adapter. Deleting goes through a confirm dialog, a delete request and another reload. All three
 * requests send the stored user eid and are tagged with this activity.
 */
package com.raldezo.kibtoy.modular.program;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.zhengzhuan.R;

import app.http.callback.ModelCallback;
import app.data.ErrorMessages;
import app.data.LocalDataStore;

import java.io.Serializable;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class ProgramListActivity extends BaseActivity {

    @BindView(R.id.recy)
    public RecyclerView recy;
    /**
     * Read only from the ProductListModel extra; loadCommands calls getSid on it, so the launching
     * intent has to carry that extra.
     */
    public ProductSeriesModel productSeries;

    /**
     * Null until the first list response arrives. The adapter holds this same list object, so
     * clearing it in e and notifying empties the grid.
     */
    public List<CommandModel> commandList;
    public ProgramListAdapter adapter;
    /**
     * When true, tapping a command ends this screen with RESULT_OK and that command instead of
     * opening it.
     */
    public boolean selectMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_list);
        ButterKnife.bind(this);
        productSeries = (ProductSeriesModel) getIntent().getSerializableExtra("ProductListModel");
        selectMode = getIntent().getBooleanExtra("selectmode", false);
        recy.setLayoutManager(new GridLayoutManager(this, 5));
        // Built while commandList is still null, so getItemCount gives 1 and the grid shows only
        // the add item until loadCommands replaces the adapter.
        setupAdapter();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list is fetched
        // again each time the screen comes back to the front.
        loadCommands();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
    public final void loadCommands() {
        // The user eid from LocalDataStore and the series sid select whose commands are returned.
        OkGo.<BaseModel<List<CommandModel>>>get("https://app.example/api/Product/DiyCommandList")
                .tag(this)
                .params("eid", LocalDataStore.getUserEid())
                .params("sid", productSeries.getSid())
                .execute(new ModelCallback<BaseModel<List<CommandModel>>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<List<CommandModel>>> response) {
                        // A null result leaves the new adapter with a count of 1, just the add
                        // item.
                        commandList = response.body().result;
                        // A new adapter is built instead of notifying the old one, because the old
                        // adapter still holds the previous list object.
                        setupAdapter();
                    }

                    @Override
                    public void onError(Response<BaseModel<List<CommandModel>>> response) {
                        super.onError(response);
                        // Clearing the shared list and notifying drops the count to 1, so only the
                        // add item stays visible; with no adapter yet there is nothing to refresh.
                        if (adapter != null) {
                            if (commandList != null) {
                                commandList.clear();
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // The toast text comes from ErrorMessages for the value of response.getException(),
                        // and it shows whether or not an adapter exists.
                        showToast(ErrorMessages.getErrorMessage(response.getException()));
                    }
                });
    }

    public final void setupAdapter() {
        adapter = new ProgramListAdapter(this, commandList);
        recy.setAdapter(adapter);
        adapter.setOnItemActionListener(new ProgramListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // A negative position comes from the add item
                if (position < 0) {
                    Intent intent = new Intent(ProgramListActivity.this, ProgramWeb5_0Activity.class);
                    // Type 1 is the same value ProgramTypeActivity sends for iv_bzbc, and no
                    // DiyCommandInfoModel extra is attached here.
                    intent.putExtra("type", 1);
                    intent.putExtra("ProductListModel", productSeries);
                    startActivity(intent);
                } else {
                    if (selectMode) {
                        Intent intent = new Intent();
                        // The cast selects the Serializable overload of putExtra, and the caller
                        // reads the choice back from the CommandModel extra.
                        intent.putExtra("CommandModel", (Serializable) commandList.get(position));
                        intent.putExtra("ProductListModel", productSeries);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // The command's commandSet becomes the type the editor is opened with; for
                        // example, a set of 2 launches it with type 2.
                        openDiyCommand(commandList.get(position).getId(),commandList.get(position).getCommandSet());
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // The add item reports -1, so a long press on it offers no delete.
                if (position < 0) {
                    return;
                }
                String confirm = String.format(getString(R.string.app_confirm_del), commandList.get(position).getCommandTitle());
                AlertDialog.Builder builder = new AlertDialog.Builder(ProgramListActivity.this);
                builder.setMessage(confirm);
                // Only the handler given the yes label deletes; it reads the id from commandList
                // at the captured position when it is pressed.
                builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> ProgramListActivity.this.deleteDiyCommand(commandList.get(position).getId()));
                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
                builder.create().show();
            }
        });
    }

    /**
     * Fetches the full DiyCommandInfoModel for id and shows the progress dialog until either
     * callback runs. In b it opens ProgramWeb5_0Activity with that model, the series and the given
     * type. In e it shows an error toast.
     */
    public final void openDiyCommand(String id,int type) {
        showDialog();
        OkGo.<BaseModel<DiyCommandInfoModel>>get("https://app.example/api/Product/DiyCommandInfo")
                .tag(this)
                .params("eid", LocalDataStore.getUserEid())
                .params("id", id)
                .execute(new ModelCallback<BaseModel<DiyCommandInfoModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<DiyCommandInfoModel>> response) {
                        dismissDialog();
                        startActivity(new Intent(ProgramListActivity.this, ProgramWeb5_0Activity.class).putExtra("DiyCommandInfoModel", response.body().result).putExtra("ProductListModel", productSeries).putExtra("type", type));
                    }

                    @Override
                    public void onError(Response<BaseModel<DiyCommandInfoModel>> response) {
                        super.onError(response);
                        dismissDialog();
                        showToast(ErrorMessages.getErrorMessage(response.getException()));
                    }
                });
    }

    /**
     * Sends the delete request for id. In b the server's error_msg text is shown and loadCommands
     * refetches the list, so the grid is rebuilt from the server. Both callbacks close the dialog
     * opened first.
     */
    public final void deleteDiyCommand( String id) {
        showDialog();
        OkGo.<BaseModel<Object>>get("https://app.example/api/Product/DiyCommandDel")
                .tag(this)
                .params("eid", LocalDataStore.getUserEid())
                .params("id", id)
                .execute(new ModelCallback<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<Object>> response) {
                        dismissDialog();
                        showToast(response.body().error_msg);
                        loadCommands();
                    }

                    @Override
                    public void onError(Response<BaseModel<Object>> response) {
                        super.onError(response);
                        dismissDialog();
                        showToast(ErrorMessages.getErrorMessage(response.getException()));
                    }
                });
    }
}
