/*
 * Shows product types as a horizontal strip of images and reports the chosen type's id to the
 * host. onAttach keeps the host context and, if the host is a TitleListener, the listener.
 * onCreateView binds the view, sets a horizontal layout and starts a GET request tagged with this
 * fragment. On success the result list is stored in productTypes and setupAdapter builds the
 * adapter; an item click looks up that list by position and calls onTitleChanged with its tid. V()
 * cancels the tagged request and releases the bindings, and W() drops the listener.
 */
package com.raldezo.kibtoy.modular.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.zhengzhuan.R;

import app.http.callback.ModelCallback;
import app.data.ErrorMessages;
import app.data.ToastHelper;
import app.home.pager.TitleListener;
import app.locale.BleConstants;

import java.util.List;

/**
 * describe：设备分类
 */
public class SeriesFragment extends Fragment {
    /**
     * Set in onAttach; used for the layout manager and for the error toast.
     */
    public Context context;
    public List<ProductTypeModel> productTypes; // 产品类型信息
    public TitleListener listener; // 状态监听
    @BindView(R.id.seriesList)
    public RecyclerView seriesList; // 系类列表
    public Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_series, container, false);
        // Binding must happen before seriesList is touched below; the returned unbinder is
        // released in V().
        unbinder = ButterKnife.bind(this, view);
        //横向布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        seriesList.setLayoutManager(linearLayoutManager);
        //列表数据
        loadProductTypes();
        return view;
    }

    // 取消请求并解绑视图
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still tagged with this fragment, so its callback does not run
        // against views released on the next line.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }

    /**
     * 获取产品类型
     */
    public final void loadProductTypes() {
        GetRequest<BaseModel<List<ProductTypeModel>>> request = OkGo.
                <BaseModel<List<ProductTypeModel>>>get("https://api.shop.example/api/Product/ProductType")
                .params("language", BleConstants.language)
                .tag(this);
        request.execute(new ModelCallback<BaseModel<List<ProductTypeModel>>>() {
            @Override
            public void onSuccess(Response<BaseModel<List<ProductTypeModel>>> response) {
                // Replaces the whole list each time; the adapter built next holds this same list
                // object.
                productTypes = response.body().result;
                setupAdapter();
            }

            @Override
            public void onError(Response<BaseModel<List<ProductTypeModel>>> response) {
                super.onError(response);
                // Shows the message ErrorMessages derives from the exception; the list keeps
                // whatever adapter it already had.
                ToastHelper.showToast(context.getApplicationContext(), ErrorMessages.getErrorMessage(response.getException()));
            }
        });
    }

    /**
     * 设置适配器
     */
    public final void setupAdapter() {
        SeriesListAdapter seriesAdapter = new SeriesListAdapter(this, productTypes);
        seriesList.setAdapter(seriesAdapter);
        seriesAdapter.setItemClickListener(position -> {
            // Null when the host is not a TitleListener or after W() has cleared it; clicks are
            // then ignored.
            if (listener != null) {
                // The adapter's position indexes productTypes, e.g. a click on the third image
                // sends productTypes.get(2).getTid().
                listener.onTitleChanged(productTypes.get(position).getTid());
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Only a host implementing TitleListener receives clicks; any other host still gets the
        // list.
        if (context instanceof TitleListener) {
            this.listener = (TitleListener) context;
        }
    }

    // 释放监听
    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }
}
