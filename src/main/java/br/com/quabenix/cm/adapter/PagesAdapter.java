package br.com.quabenix.cm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ae;
import android.support.v4.app.u;

import br.com.quabenix.cm.ui.BaseFragment;

public class PagesAdapter extends ae {

    private BaseFragment[] pages;

    /**
     * The varargs array is stored as given, not copied. A null or empty array is rejected at
     * construction.
     */
    public PagesAdapter(u fm, BaseFragment... pages) {
        super(fm);
        requireFragments(pages);
        this.pages = pages;
    }

    private void requireFragments(Fragment[] pages) {
        if (pages == null || pages.length == 0) {
            throw new IllegalStateException("It's not possible to start this adapter without a fragment list!");
        }
    }

    @Override
    public Fragment a(int position) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return pages[position];
    }

    @Override
    public int b() {
        return pages.length;
    }

    @Override
    public CharSequence c(int position) {
        return pages[position].R();
    }
}
