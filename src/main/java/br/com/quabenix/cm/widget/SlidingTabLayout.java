package br.com.quabenix.cm.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontally scrolling row of tabs, one per page title of a ViewPager, drawn over a
 * SlidingTabStrip that follows the pager's scrolling.
 */
public class SlidingTabLayout extends HorizontalScrollView {

  final SlidingTabStrip tabStrip;

  ViewPager viewPager;

  /**
   * Receives every pager callback after the tabs have handled it, when set.
   */
  ViewPager.OnPageChangeListener pageChangeListener;

  public SlidingTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    setFillViewport(true);
    tabStrip = new SlidingTabStrip(context);
    addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  /**
   * Builds one tab per page title of the pager's adapter, which must be set first.
   */
  public void setViewPager(ViewPager viewPager) {
    tabStrip.removeAllViews();
    this.viewPager = viewPager;
    viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    PagerAdapter adapter = viewPager.getAdapter();
    int padding = (int) (16 * getResources().getDisplayMetrics().density);
    for (int i = 0; i < adapter.getCount(); i++) {
      TextView tab = new TextView(getContext());
      tab.setGravity(Gravity.CENTER);
      tab.setPadding(padding, padding, padding, padding);
      tab.setText(adapter.getPageTitle(i));
      tab.setOnClickListener(new TabClickListener(this));
      tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
  }

  /**
   * Scrolls so the tab starts at the left edge, moved on by positionOffset pixels.
   */
  void scrollToTab(int tabIndex, int positionOffset) {
    if (tabIndex >= 0 && tabIndex < tabStrip.getChildCount()) {
      scrollTo(tabStrip.getChildAt(tabIndex).getLeft() + positionOffset, 0);
    }
  }
}
