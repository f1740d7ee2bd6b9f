/*
 * Shows product series in a swipeable pager, up to three series per page. onCreate starts the
 * request, and on success showSeriesPages splits the list into MainFragment pages, each carrying
 * its slice as a serializable argument, and installs them in a new FragmentListAdapter. The
 * settings icon moves to InformationActivity and finishes this screen.
 */
package com.raldezo.kibtoy.modular.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.zhengzhuan.R;

import app.locale.BleConstants;
import app.data.ErrorMessages;
import app.data.LocalDataStore;
import app.data.ToastHelper;
import app.home.pager.FragmentListAdapter;
import app.http.callback.ModelCallback;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Created in initSeries before the request, so showSeriesPages can append to it.
     */
    private List<Fragment> fragments;
    /**
     * Index of the next series to place on a page; it advances across all pages in
     * showSeriesPages.
     */
    private int loadedCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initSeries();
    }

    @OnClick(R.id.iv_set)
    void onViewClicked(View v) {
        startActivity(new Intent(this, InformationActivity.class));
        finish();
    }

    private void requestSeries() {
        OkGo.<BaseModel<ProductSeriesModelList>>get("https://shop-api.example/api/Product/ProductSeries")
                .params("eid", LocalDataStore.getUserEid())
                .params("language", BleConstants.language)
                .params("system", 2)
                .tag(this)
                .execute(new ModelCallback<BaseModel<ProductSeriesModelList>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<ProductSeriesModelList>> response) {
                        // result holds a wrapper whose series list feeds the pager.
                        showSeriesPages(response.body().result.getSeriesList());
                    }

                    @Override
                    public void onError(Response<BaseModel<ProductSeriesModelList>> response) {
                        super.onError(response);
                        ToastHelper.showToast(getApplicationContext(), ErrorMessages.getErrorMessage(response.getException()));
                    }
                });
    }

    private void initSeries() {
        fragments = new ArrayList<>();
        requestSeries();
    }


    // Splits the series into pages of three per fragment
    public void showSeriesPages(List<ProductSeriesModel> list) {
        // Float division rounds partial pages up: 7 series give ceil(2.33) = 3 pages, holding 3, 3
        // and 1.
        int pageCount = (int) Math.ceil(list.size() / 3.0F);
        for (int i = 0; i < pageCount; i++) {
            ArrayList<ProductSeriesModel> subList = new ArrayList<>();
            MainFragment newFragment = new MainFragment();
            for (int j = 0; j < 3; j++) {
                // Stops filling once every series has been placed, so the last page may hold fewer
                // than three.
                if (loadedCount == list.size()) {
                    break;
                }
                subList.add(list.get(loadedCount));
                loadedCount++;

            }
            Bundle bundle = new Bundle();
            // Each page gets its own ArrayList, which is Serializable, under the key "model".
            bundle.putSerializable("model", subList);
            newFragment.setArguments(bundle);
            fragments.add(newFragment);
        }
        FragmentListAdapter pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        // With saving disabled the pager does not restore its own saved state, so pages come only
        // from this fresh adapter.
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(pagerAdapter);
    }


}
