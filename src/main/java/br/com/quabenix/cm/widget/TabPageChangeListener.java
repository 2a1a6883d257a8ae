/*
 * Keeps the tab strip in step with a ViewPager. Scroll progress moves the indicator, marks the
 * current tab as selected and scrolls the strip. Page selection snaps the indicator only when
 * scrolling is idle. Each callback is then passed on to the layout's optional pageChangeListener.
 */
package br.com.quabenix.cm.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

  private int scrollState;

  final SlidingTabLayout tabLayout;

  TabPageChangeListener(SlidingTabLayout tabLayout) {
    this.tabLayout = tabLayout;
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    int tabStripChildCount = tabLayout.tabStrip.getChildCount();
    // Positions with no matching tab are ignored, so a pager with more pages than tabs never
    // indexes past the strip.
    if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
      return;
    }

    tabLayout.tabStrip.setIndicatorPosition(position, positionOffset);

    View selectedTitle = tabLayout.tabStrip.getChildAt(position);
    selectedTitle.setSelected(true);

    for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
      if (position != i) {
        tabLayout.tabStrip.getChildAt(i).setSelected(false);
      }
    }

    // Scrolls by the swiped fraction of the current tab: offset 0.5 on a 200 px tab adds 100 px.
    int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
    tabLayout.scrollToTab(position, extraOffset);

    if (tabLayout.pageChangeListener != null) {
      tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override public void onPageScrollStateChanged(int state) {
    // The last scroll state is kept so onPageSelected can tell a settled selection from one made
    // during a swipe.
    scrollState = state;

    if (tabLayout.pageChangeListener != null) {
      tabLayout.pageChangeListener.onPageScrollStateChanged(state);
    }
  }

  @Override public void onPageSelected(int position) {
    // During a drag or settle, onPageScrolled already places the indicator, so only an idle
    // selection needs the snap here.
    if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
      tabLayout.tabStrip.setIndicatorPosition(position, 0f);
      tabLayout.scrollToTab(position, 0);
    }

    if (tabLayout.pageChangeListener != null) {
      tabLayout.pageChangeListener.onPageSelected(position);
    }
  }
}
