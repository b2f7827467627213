package com.welvetia.launcher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.v;

import java.util.List;

public class FragmentsAdapter extends v
{
    private List<Fragment> fragments;

    public FragmentsAdapter(n fragmentmanager, List<Fragment> fragments)
    {
        super(fragmentmanager);
        // Keeps the caller's list itself, so later edits to it show through b() and a(int).
        this.fragments = fragments;
    }

    @Override
    public int a(Object obj)
    {
        return -2;
    }

    @Override
    public Fragment a(int i)
    {
        Fragment fragment;
        // A null list acts as empty: b() reports 0 items and a(int) yields null.
        if(fragments == null)
            fragment = null;
        else
            fragment = fragments.get(i);
        return fragment;
    }

    @Override
    public int b()
    {
        int i;
        if(fragments == null)
            i = 0;
        else
            i = fragments.size();
        return i;
    }
}
