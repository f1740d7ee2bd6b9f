/*
 * Shows the product list as a horizontal row and reloads it from the server each time the fragment
 * resumes. onAttach keeps the host activity, and keeps the host as click callback when it
 * implements ProductSelectListener. requestProductList fetches products for the stored user id and
 * current language, and showProducts builds a fresh adapter wired to that callback. onDestroyView
 * releases view bindings and cancels requests tagged with this fragment.
 */
package com.raldezo.kibtoy.modular.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.model.Response;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.zhengzhuan.R;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lzy.okgo.OkGo;
import app.locale.BleConstants;
import app.data.ErrorMessages;
import app.data.LocalDataStore;
import app.data.ToastHelper;
import app.home.pager.ProductSelectListener;
import app.http.callback.ModelCallback;

import java.util.List;

public class HomeFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    /**
     * Set in onAttach; used for the layout manager's context and for the toast on a failed
     * request.
     */
    private Activity hostActivity;
    private ProductSelectListener callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // onAttach runs before onCreateView, so hostActivity is already set here when the host is
        // an activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.hostActivity = (Activity) context;
        }
        if (context instanceof ProductSelectListener) {
            this.callback = (ProductSelectListener) context;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume means returning to this tab rebuilds the list with a new
        // adapter each time.
        requestProductList();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Any exception from the keyboard fix is printed and ignored, so teardown still reaches
        // the request cancel.
        try {
            KeyboardUtils.fixSoftInputLeaks(getActivity().getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancelling requests tagged with this fragment keeps a response from arriving after the
        // view is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so an adapter built later does not call back into a detached host.
        callback = null;
    }

    private void requestProductList() {
        OkGo.<BaseModel<List<ProductListModel>>>get("https://shop-api.example/api/Product/productList")
                .params("eid", LocalDataStore.getUserEid())
                .params("language", BleConstants.language)
                .params("system", 2)
                .tag(this)
                .execute(new ModelCallback<BaseModel<List<ProductListModel>>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<List<ProductListModel>>> response) {
                        // result holds the product list inside the response wrapper.
                        showProducts(response.body().result);
                    }

                    @Override
                    public void onError(Response<BaseModel<List<ProductListModel>>> response) {
                        super.onError(response);
                        ToastHelper.showToast(hostActivity.getApplicationContext(), ErrorMessages.getErrorMessage(response.getException()));
                    }
                });
    }


    private void showProducts(List<ProductListModel> list) {

        // A new adapter replaces any earlier list; the listener is attached only when the host
        // supplied one.
        HomeAdapter adapter = new HomeAdapter(this, list);
        recyclerView.setAdapter(adapter);
        if (callback != null) {
            adapter.setItemClickListener(callback);
        }
    }
}
