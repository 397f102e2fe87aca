/*
 * Pager adapter that serves fragments by position straight from the list it was given. The list is
 * stored as passed, not copied, so the count follows the caller's list.
 */
package com.dalsanor.xiaoshuo.viewpageradapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页碎片的ViewPager适配器
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fraglist;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fraglist) {
        super(fm);
        this.fraglist = fraglist;
    }

    @Override
    public Fragment getItem(int position) {
        return fraglist.get(position);
    }

    @Override
    public int getCount() {
        return fraglist.size();
    }
}
