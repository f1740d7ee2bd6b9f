package app.home.pager;

import a.j.a.g_2;
import a.j.a.j;

import androidx.fragment.app.Fragment;

import java.util.List;

public class FragmentListAdapter extends j {
    public List<Fragment> fragments;

    public FragmentListAdapter(g_2 fm, List<Fragment> argu){
        super(fm);
        this.fragments = argu;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public Fragment c(int position) {
        return fragments.get(position);
    }
}
