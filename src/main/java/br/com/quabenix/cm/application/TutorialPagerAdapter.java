/*
 * Supplies the tutorial pager with four fragments in a fixed order, positions 0 to 3. Each call to
 * getItem creates a new fragment.
 */
package br.com.quabenix.cm.application;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.quabenix.cm.ui.tutorial.CurrentSituationTutorialFragment;
import br.com.quabenix.cm.ui.tutorial.ComparativeTutorialFragment;
import br.com.quabenix.cm.ui.tutorial.NetworkTypeTutorialFragment;
import br.com.quabenix.cm.ui.tutorial.SpeedTestTutorialFragment;
import br.com.quabenix.cm.ui.tutorial.TransparentFragment;

class TutorialPagerAdapter extends FragmentPagerAdapter {

    final TutorialActivity activity;

    public TutorialPagerAdapter(TutorialActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        switch (position) {
            case 0:
                fragment = new CurrentSituationTutorialFragment();
                break;
            case 1:
                fragment = new SpeedTestTutorialFragment();
                break;
            case 2:
                fragment = new NetworkTypeTutorialFragment();
                break;
            case 3:
                fragment = new ComparativeTutorialFragment();
                break;
            // With getCount at 4 the pager asks only for positions 0 to 3; any other position gets
            // a transparent placeholder instead of null.
            default:
                fragment = new TransparentFragment();
                break;
        }

        return fragment;

    }

    @Override
    public int getCount() {
        // Must stay in step with the last-page index 3 checked in TutorialPageListener.
        return 4;
    }

}
