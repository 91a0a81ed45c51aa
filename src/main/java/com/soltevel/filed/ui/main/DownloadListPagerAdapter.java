package com.soltevel.filed.ui.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/** Two tabs: position 0 lists the downloads not finished yet, position 1 the finished ones. */
public class DownloadListPagerAdapter extends FragmentStateAdapter {

    public DownloadListPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return DownloadListFragment.newInstance(position == 1);
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
