/*
 * Serves a fixed, non-empty array of BaseFragment pages to a ViewPager, in the order given. Page
 * titles come from each page's getTitle.
 */
package br.com.quabenix.cm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.quabenix.cm.ui.BaseFragment;

public class PagesAdapter extends FragmentStatePagerAdapter {

    private BaseFragment[] pages;

    public PagesAdapter(FragmentManager fm, BaseFragment... pages) {
        super(fm);
        requireFragments(pages);
        this.pages = pages;
    }

    private void requireFragments(Fragment[] pages) {
        // Calling the constructor with no pages, or with a null array, throws before any field is
        // set.
        if (pages == null || pages.length == 0) {
            throw new IllegalStateException("It's not possible to start this adapter without a fragment list!");
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions below getCount, which equals the array length.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages[position].getTitle();
    }
}
