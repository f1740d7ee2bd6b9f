/*
 * Hosts a block-programming editor page in a WebView and connects it to a Bluetooth device and a
 * server-side command store. onCreate loads the editor with an encrypted time token and a locale,
 * and when the page finishes it imports either the passed command's XML or a starter program. The
 * start button exports the editor's XML through JavaScript and gives it to a BlockPlayer, whose
 * callbacks come back to this activity. The save button exports the XML into xmlData and opens a
 * SaveDailog built from the icons fetched by loadIcons; the dialog's onSave then posts xmlData as
 * a new command or as an edit, depending on whether commandInfo was supplied. Every request is
 * tagged with the activity so onDestroy can cancel them together.
 */
package com.raldezo.kibtoy.modular.program;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.kibtoy.modular.help.HelpActivity;
import com.raldezo.zhengzhuan.R;

import app.audio.BlockPlayer;
import app.audio.SoundCallback;
import app.ble.BleSender;
import app.ble.CallbackHelper;
import app.ble.ConnectionListener;
import app.locale.BleConstants;
import app.data.CommonUtils;
import app.data.DesCipher;
import app.data.ErrorMessages;
import app.data.LocalDataStore;
import app.data.Logger;
import app.http.callback.ModelCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProgramWebActivity extends BaseActivity implements SoundCallback, SaveDailog.SaveListener {

    @BindView(R.id.web_view)
    public WebView webView;
    @BindView(R.id.iv_bluetooth)
    public ImageView ivBluetooth;
    @BindView(R.id.iv_start)
    public ImageView ivStart;
    public SaveDailog saveDailog;
    /**
     * Defaults to 1 and is replaced by the "type" intent extra; it is sent only with new commands,
     * as command_set.
     */
    public int deviceType = 1;
    /**
     * Null when a new program is being written. When it is set, its XML is imported on page load,
     * its icon and title prefill the save dialog, and saving goes to the edit endpoint with its
     * id.
     */
    public DiyCommandInfoModel commandInfo;
    public ArrayList<IconModel> iconList;
    /**
     * Its stopped flag decides whether the start button runs the program or halts it.
     */
    public BlockPlayer presenter;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_web);
        ButterKnife.bind(this);
        deviceType = getIntent().getIntExtra("type", 1);
        commandInfo = (DiyCommandInfoModel) getIntent().getSerializableExtra("DiyCommandInfoModel");
        // This progress dialog stays up until onPageFinished dismisses it.
        showDialogWithTitle(getString(R.string.jzkjz));
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        //开启图片加载
        settings.setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
                if (commandInfo != null) {
                    // single quotes would end the JS string literal early
                    String xml = commandInfo.getXmlData();
                    webView.loadUrl("javascript:importXml('" + (xml == null ? null : xml.replace("'", "\\'")) + "')");
                } else {
                    // With no stored command, the editor is seeded with a single
                    // event_whenflagclicked block, so the workspace starts with an entry point.
                    webView.loadUrl("javascript:importXml('<xml xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                            "  <variables></variables>\n" +
                            "  <block type=\"event_whenflagclicked\" id=\"UI(q.qNf;7:2JsO~3t*w\" x=\"175\" y=\"282\"></block>\n" +
                            "</xml>')");
                }
            }
        });
        // Current time in whole seconds, doubled. Integer division drops the milliseconds before
        // the doubling: 12345678 ms gives 12345, then 24690.
        long current = System.currentTimeMillis() / 1000 * 2;
        Map<String, String> params = new HashMap<>();
        try {
            // The value is turned into a token string, encrypted by the DesCipher instance, and
            // sent as the "token" query parameter.
            String token = CommonUtils.buildNoisyTimestamp(current, null);
            DesCipher des = new DesCipher();
            token = des.encrypt(token);
            params.put("token", token);
            // A language value of 1 selects the Chinese locale; any other value selects English.
            if (BleConstants.language == 1) {
                params.put("locales", "zh-cn");
            } else {
                params.put("locales", "en");
            }
            // If building or encrypting the token throws, the exception is only printed and the
            // page is not requested.
            webView.loadUrl("https://blocks.editor-service.example/CB08.php?" + CommonUtils.buildQueryString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter = new BlockPlayer(this, this);
        // Fetches the icons quietly (show is false) so saveDailog usually exists before the save
        // button is pressed.
        loadIcons(false);
    }

    @Override
    public void onDestroy() {
        // Cancels every OkGo request tagged with this activity, so no callback runs against a
        // destroyed activity.
        OkGo.getInstance().cancelTag(this);
        if (presenter != null) {
            presenter.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The connection state is read again each time the activity returns to the foreground, and
        // the Bluetooth icon's selected state follows it.
        if (BleSender.getInstance().isConnected()) {
            ivBluetooth.setSelected(true);
        } else {
            ivBluetooth.setSelected(false);
        }
    }

    @Override
    public void onPlayStart(String result) {

    }

    @Override
    public void onReset() {
        // Posted to the UI thread because the views and the dialog must be touched there. It is
        // skipped once the activity is finishing.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            ivStart.setSelected(false);
            dismissDialog();
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_bluetooth, R.id.iv_start, R.id.iv_save, R.id.iv_introdu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_bluetooth:
                // When already connected, a tap calls sendConnectFrame and shows the icon as
                // unselected.
                if (BleSender.getInstance().isConnected()) {
                    BleSender.getInstance().sendConnectFrame();
                    ivBluetooth.setSelected(false);
                } else {
                    showDialog();
                    // The listener is installed before sendByMode(4) starts the attempt, so the
                    // connect result reaches this dialog and icon.
                    BleSender.getInstance().setListener(new ConnectionListener() {
                        @Override
                        public void onConnected() {
                            dismissDialog();
                            ivBluetooth.setSelected(true);
                        }

                        @Override
                        public void onConnectFailed() {
                            dismissDialog();
                            showToast(R.string.ljsb);
                        }

                        @Override
                        public void onDisconnected() {
                            CallbackHelper.register(this);
                        }
                    });
                    BleSender.getInstance().sendByMode(4);
                }
                break;
            case R.id.iv_start:
                // Running or stopping a program both require a live connection.
                if (!BleSender.getInstance().isConnected()) {
                    showToast(R.string.qxljky);
                    return;
                }
                // When stopped, the button is marked running and the XML is exported in mode 0,
                // which starts playback. Otherwise a progress dialog shows while halt runs, and
                // onReset later clears the button and dismisses the dialog.
                if (presenter.stopped) {
                    ivStart.setSelected(true);
                    exportXml(0);
                } else {
                    showDialog();
                    presenter.halt();
                }
                break;
            case R.id.iv_save:
                // saveDailog stays null until an icon fetch succeeds. In that case the fetch is
                // repeated with show set to true, and on success it opens the dialog itself.
                if (saveDailog != null) {
                    exportXml(1);
                } else {
                    loadIcons(true);
                }
                break;
            case R.id.iv_introdu:
                startActivity(new Intent(this, HelpActivity.class));
                break;
        }
    }

    /**
     * The most recently exported XML for saving; both save requests read it.
     */
    public String xmlData;
    
    public final void exportXml(int mode) {
        webView.evaluateJavascript("javascript:exportXml()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                value = value.replace("\\u003C", "<");
                value = value.replace("\\n", "\n").replace("\\\"","\"");
                value = value.substring(1,value.length() - 1);
                Logger.log(value);
                if (mode == 0) {
                    presenter.loadProgram(value);
                } else {
                    xmlData = value;
                    // Showing a DialogFragment after the state has been saved would throw, so the
                    // dialog is skipped at that point.
                    if (getSupportFragmentManager().isStateSaved()) {
                        return;
                    }
                    // The "save" tag check keeps a second copy of the dialog from stacking on one
                    // that is already shown.
                    if (getSupportFragmentManager().findFragmentByTag("save") == null) {
                        saveDailog.show(getSupportFragmentManager(), "save");
                    }
                }
            }
        });
    }
    
    @Override
    public void onPlayEnd(String result) {

    }

    /**
     * Called by the dialog's confirm button. The progress dialog stays up until the request
     * callback dismisses it.
     */
    @Override
    public void onSave(String commandName, int iconId) {
        showDialog();
        if (commandInfo != null) {
            updateCommand(commandName, iconId);
        } else {
            saveNewCommand(commandName, iconId);
        }
    }

    /**
     * 保存新命令
     */
    public final void saveNewCommand(String name, int iconId) {
        // Creates a command from the device type, name, user eid, icon id and xmlData. On success
        // it shows the server's message and closes the editor.
        OkGo.<BaseModel<Object>>post("https://api.program-service.example/api/Product/DiyCommandAddSave")
                .tag(this).params("command_set", deviceType).params("command_title", name).
                params("eid", LocalDataStore.getUserEid()).params("iconId", iconId).params("xml_file", xmlData).execute(new ModelCallback<BaseModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseModel<Object>> response) {
                dismissDialog();
                showToast(response.body().error_msg);
                finish();
            }

            @Override
            public void onError(Response<BaseModel<Object>> response) {
                super.onError(response);
                dismissDialog();
                showToast(ErrorMessages.getErrorMessage(response.getException()));
            }
        });
    }

    /**
     * 更新命令
     */
    public final void updateCommand(String name, Integer iconId) {
        // Edits the command identified by commandInfo's id. It sends the same fields as a new
        // save, except command_set.
        OkGo.<BaseModel<Object>>post("https://api.program-service.example/api/Product/DiyCommandEditSave")
                .tag(this).params("command_title", name).
                params("eid", LocalDataStore.getUserEid()).params("iconId", iconId.intValue()).params("xml_file", xmlData).params("id", commandInfo.getId()).execute(new ModelCallback<BaseModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseModel<Object>> response) {
                dismissDialog();
                showToast(response.body().error_msg);
                finish();
            }

            @Override
            public void onError(Response<BaseModel<Object>> response) {
                super.onError(response);
                dismissDialog();
                showToast(ErrorMessages.getErrorMessage(response.getException()));
            }
        });
    }

    /**
     * When show is true, the fetch runs behind a progress dialog and opens the save dialog. When
     * it is false, the dialog is only built. Each successful fetch replaces saveDailog with a new
     * instance.
     */
    public final void loadIcons(boolean show) {
        if (show) {
            showDialog();
        }
        OkGo.<BaseModel<ArrayList<IconModel>>>get("https://api.program-service.example/api/Product/CommandIcon").tag(this).execute(new ModelCallback<BaseModel<ArrayList<IconModel>>>() {
            @Override
            public void onSuccess(Response<BaseModel<ArrayList<IconModel>>> response) {
                if (show) {
                    dismissDialog();
                }
                iconList = response.body().result;
                saveDailog = new SaveDailog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", iconList);
                // Only an edit carries an icon id and title to prefill; a new program leaves both
                // arguments out.
                if (commandInfo != null) {
                    bundle.putInt("iconId", commandInfo.getIconId());
                    bundle.putString("commandTitle", commandInfo.getCommandTitle());
                }
                saveDailog.setArguments(bundle);
                saveDailog.setListener(ProgramWebActivity.this);
                saveDailog.setStyle(0, R.style.NobackDialog);
                if (getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                // The dialog opens only for a user-requested fetch and only if none is already
                // showing.
                if (getSupportFragmentManager().findFragmentByTag("save") == null && show) {
                    saveDailog.show(getSupportFragmentManager(), "save");
                }
            }

            @Override
            public void onError(Response<BaseModel<ArrayList<IconModel>>> response) {
                super.onError(response);
                if (show) {
                    dismissDialog();
                }
                // Errors are shown as a toast even for the quiet prefetch.
                showToast(ErrorMessages.getErrorMessage(response.getException()));
            }
        });
    }
}
