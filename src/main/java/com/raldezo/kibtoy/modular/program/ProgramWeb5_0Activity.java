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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.kibtoy.modular.help.HelpActivity;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.zhengzhuan.R;

import app.locale.BleConstants;
import app.ble.BleSender;
import app.ble.ConnectionListener;
import app.http.callback.ModelCallback;
import app.audio.ProgramRunner;
import app.audio.IRunProgressListener;
import app.data.ErrorMessages;
import app.data.Logger;
import app.data.LocalDataStore;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class ProgramWeb5_0Activity extends BaseActivity implements IRunProgressListener, SaveDailog.SaveListener {

  @BindView(R.id.web_view)
  public MyWebView webView;

  @BindView(R.id.iv_bluetooth)
  public ImageView ivBluetooth;

  @BindView(R.id.iv_start)
  public ImageView ivStart;

  public ProgramRunner presenter;
  public String xmlData;
  public SaveDailog saveDailog;

  public ProductSeriesModel productSeries;

  public ArrayList<IconModel> iconList;

  public DiyCommandInfoModel diyCmdInfo;

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_program_web);
    ButterKnife.bind(this);

    diyCmdInfo = (DiyCommandInfoModel) getIntent().getSerializableExtra("DiyCommandInfoModel");
    productSeries = (ProductSeriesModel) getIntent().getSerializableExtra("ProductListModel");

    showDialog();
    //初始化webView
    WebSettings settings = webView.getSettings();
    settings.setUseWideViewPort(false);
    settings.setLoadWithOverviewMode(true);
    settings.setJavaScriptEnabled(true);
    settings.setLoadsImagesAutomatically(true);

    webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        dismissDialog();
        if (diyCmdInfo != null) {
          String xml = diyCmdInfo.getXmlData();
          if (xml != null) {
            xml = xml.replace("'", "\\u0027").replace("\n", "\\n");
          }
          webView.evaluateJavascript("importXml('" + xml + "')", null);
        } else {
          // new program: workspace with only the start block
          webView.loadUrl("javascript:importXml('<xml xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                  "  <variables></variables>\n" +
                  "  <block type=\"event_whenflagclicked\" id=\"UI(q.qNf;7:2JsO~3t*w\" x=\"175\" y=\"282\"></block>\n" +
                  "</xml>')");
        }

      }
    });
    //加载web 界面
    String tag = BleConstants.language == 1 ? "" : "?locales=en";
    webView.loadUrl(String.format("file:///android_asset/dist/LRCB04D.html%s", tag));
    presenter = new ProgramRunner(this, this);

    loadIcons(false);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.release();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (BleSender.getInstance().isConnected()) {
      ivBluetooth.setSelected(true);
    } else {
      ivBluetooth.setSelected(false);
    }

    BleSender.getInstance().setListener(new ConnectionListener() {
      @Override
      public void onDisconnected() {
        ivBluetooth.setSelected(false);
      }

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
    });
  }

  @Override
  public void onFile(String file) {

  }

  public final void exportXml(final int mode) {
    webView.evaluateJavascript("javascript:exportXml()", new ValueCallback<String>() {
      @Override
      public void onReceiveValue(String value) {
        // the result arrives as an escaped, quoted string literal
        String result = value.replace("\\u003C", "<");
        result = result.replace("\\n", "\n");
        result = result.replace("\\\"", "\"");
        String data = result.substring(1, result.length() - 1);
        Logger.log(data);

        if (mode == 0) {
          presenter.runProgram(data);
        } else {
          xmlData = data;
          if (getSupportFragmentManager().findFragmentByTag("save") == null) {
            saveDailog.show(getSupportFragmentManager(), "save");
          }
        }
      }
    });
  }

  @OnClick({
          R.id.iv_bluetooth, R.id.iv_start, R.id.iv_back, R.id.iv_save, R.id.iv_introdu
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.iv_bluetooth:
        requestPermissions(locationPermissions);
        break;
      case R.id.iv_start:
        if (!BleSender.getInstance().isConnected()) {
          showToast(R.string.qxljky);
          return;
        }
        if (presenter.isRunning()) {
          showDialog();
          presenter.stopAll();
        } else {
          ivStart.setSelected(true);
          exportXml(0);
        }
        break;
      case R.id.iv_save:
        if (saveDailog != null) {
          exportXml(1);
        } else {
          loadIcons(true);
        }

        break;
      case R.id.iv_introdu:
        Intent intent = new Intent(ProgramWeb5_0Activity.this, HelpActivity.class);
        startActivity(intent);
        break;
      default:
        break;
    }
  }

  @Override
  public void onPermissionDenied(String[] deniedPermission) {
    showToast(R.string.location_fail);
  }

  @Override
  public void onPermissionGranted(String[] allPermSucc) {
    if (BleSender.getInstance().isConnected()) {
      BleSender.getInstance().sendConnectFrame();
    } else {
      showDialog();
      BleSender.getInstance().sendByMode(4);
    }
  }

  @Override
  public void onRunFinished() {
    runOnUiThread(() -> {
      dismissDialog();
      ivStart.setSelected(false);
    });
  }

  @Override
  public void onXmlContent(String xmlContent) {
  }


  @Override
  public void onSave(String title, int iconId) {
    showDialog();
    if (diyCmdInfo == null) {
      addCommand(title, iconId);
    } else {
      updateCommand(title, iconId);
    }

  }

  public final void addCommand(String title, int iconId) {
    PostRequest<BaseModel<Object>> p = OkGo.<BaseModel<Object>>post("https://backend.example/api/Product/DiyCommandAddSave")
            .params("xml_file", xmlData)
            .params("command_title", title)
            .params("eid", LocalDataStore.getUserEid())
            .params("sid", productSeries.getSid())
            .params("iconId", iconId)
            .params("command_set", 1)
            .params("command_type", 2);
    p.execute(new ModelCallback<BaseModel<Object>>() {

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

  public final void updateCommand(String title, int iconId) {
    PostRequest<BaseModel<Object>> p = OkGo.<BaseModel<Object>>post("https://backend.example/api/Product/DiyCommandEditSave")
            .params("xml_file", xmlData)
            .params("command_title", title)
            .params("eid", LocalDataStore.getUserEid())
            .params("iconId", iconId)
            .params("command_type", 2)
            .params("id", diyCmdInfo.getId());
    p.execute(new ModelCallback<BaseModel<Object>>() {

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

  public final void loadIcons(boolean flag) {
    if (flag) {
      showDialog();
    }

    GetRequest<BaseModel<ArrayList<IconModel>>> r = OkGo.<BaseModel<ArrayList<IconModel>>>get("https://backend.example/api/Product/CommandIcon")
            .tag(this);
    r.execute(new ModelCallback<BaseModel<ArrayList<IconModel>>>() {
      @Override
      public void onSuccess(Response<BaseModel<ArrayList<IconModel>>> response) {
        if (flag) {
          dismissDialog();
        }
        iconList = response.body().result;
        saveDailog = new SaveDailog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", iconList);
        if (diyCmdInfo != null) {
          bundle.putInt("iconId", diyCmdInfo.getIconId());
          bundle.putString("commandTitle", diyCmdInfo.getCommandTitle());
        }

        saveDailog.setArguments(bundle);

        saveDailog.setListener(ProgramWeb5_0Activity.this);
        saveDailog.setStyle(0, R.style.NobackDialog);
        if (flag) {
          saveDailog.show(getSupportFragmentManager(), "");
        }
      }

      @Override
      public void onError(Response<BaseModel<ArrayList<IconModel>>> response) {
        super.onError(response);
        if (flag) {
          dismissDialog();
        }
        showToast(ErrorMessages.getErrorMessage(response.getException()));
      }
    });
  }
}
