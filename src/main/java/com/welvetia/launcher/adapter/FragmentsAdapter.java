package com.welvetia.launcher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentsAdapter extends FragmentPagerAdapter
{
    private List<Fragment> fragments;

    public FragmentsAdapter(FragmentManager fragmentmanager, List<Fragment> fragments)
    {
        super(fragmentmanager);
        // Keeps the caller's list itself, so later edits to it show through getCount() and getItem(int).
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position)
    {
        // A null list acts as empty: getCount() reports 0 items and getItem(int) yields null.
        if(fragments == null)
            return null;
        else
            return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        if(fragments == null)
            return 0;
        else
            return fragments.size();
    }
}
