/*
 * Shows up to three series images passed in through the fragment arguments, and opens the
 * selection screen for whichever one is tapped. onCreate reads the list of ProductSeriesModel from
 * the "model" argument. onCreateView binds the three image views and then fills them, so the list
 * must be read before the view is built. Each image is loaded with Glide, and its model is stored
 * as the tag of the image's parent view. The click handler reads that tag back and passes it on as
 * the "ProductListModel" extra. onDestroyView unbinds the views and cancels requests tagged with
 * this fragment.
 */
package com.raldezo.kibtoy.modular.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldezo.kibtoy.modular.detail.SelectionFunctionActivity;
import com.raldezo.zhengzhuan.R;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;

import java.io.Serializable;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class MainFragment extends Fragment {

    @BindView(R.id.item1)
    public ImageView item1;
    @BindView(R.id.item2)
    public ImageView item2;
    @BindView(R.id.item3)
    public ImageView item3;

    /**
     * Set by ButterKnife.bind in onCreateView and cleared in onDestroyView, so it is null outside
     * that span.
     */
    public Unbinder unbinder;

    /**
     * Series shown in the three slots. It stays null when no arguments were given, and then
     * nothing is loaded.
     */
    public List<ProductSeriesModel> models;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getInt("type", 0);
            // The cast is unchecked, so the caller must put a Serializable List of
            // ProductSeriesModel under "model". A non-List fails here; wrong element types fail
            // later, when showSeriesImages reads them.
            models = (List<ProductSeriesModel>) bundle.getSerializable("model");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_main, container, false);
        // Binding must come before showSeriesImages, which dereferences item1 to item3.
        unbinder = ButterKnife.bind(this, view);
        showSeriesImages();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        OkGo.getInstance().cancelTag(this);
    }

    @OnClick({R.id.item1, R.id.item2, R.id.item3})
    public void onViewClicked(View view) {
        // If a slot got no model (the list had fewer than three entries), its parent's tag is
        // null, so the extra passed on is null.
        Intent   intent   = new Intent(getActivity(), SelectionFunctionActivity.class);
        // the series model is stored as the tag of the clicked image's parent
        startActivity(intent.putExtra("ProductListModel", (Serializable) ((View) view.getParent()).getTag()));
    }

    public void showSeriesImages() {
        if (models != null) {
            // Entries past index 2 fall through the switch and are ignored. A list of two fills
            // item1 and item2 and leaves item3 and its parent's tag untouched.
            for (int i = 0; i < models.size(); i++) {
                switch (i) {
                    case 0:
                        Glide.with(item1.getContext()).load(models.get(i).getSeriesImage()).into(item1);
                        // The tag goes on the parent rather than the ImageView because
                        // onViewClicked looks it up there.
                        View o = (View) item1.getParent();
                        o.setTag(models.get(i));
                        break;
                    case 1:
                        Glide.with(item2.getContext()).load(models.get(i).getSeriesImage()).into(item2);
                        View o1 = (View) item2.getParent();
                        o1.setTag(models.get(i));
                        break;
                    case 2:
                        Glide.with(item3.getContext()).load(models.get(i).getSeriesImage()).into(item3);
                        View o2 = (View) item3.getParent();
                        o2.setTag(models.get(i));
                        break;
                }
            }

        }
    }
}
