/*
 * Click handler for tab titles: finds the clicked view's index among the strip's children and
 * moves the ViewPager to that page.
 */
package br.com.quabenix.cm.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {

  final SlidingTabLayout tabLayout;

  TabClickListener(SlidingTabLayout tabLayout) {
    this.tabLayout = tabLayout;
  }

  @Override public void onClick(View v) {
    // A view that is not a child of the strip is ignored.
    for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
      if (v == tabLayout.tabStrip.getChildAt(i)) {
        tabLayout.viewPager.setCurrentItem(i);
        return;
      }
    }
  }
}
