package filechoose.ui;

import androidx.fragment.app.Fragment;

import c.l.a.j_2;
import c.l.a.m_2;

import java.util.List;

/**
 * Function:用于Fragment填充到ViewpaperLayout中
 */
public class TabFragmentAdapter extends m_2 {
    public List<Fragment> fragments;

    public TabFragmentAdapter(j_2 fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
