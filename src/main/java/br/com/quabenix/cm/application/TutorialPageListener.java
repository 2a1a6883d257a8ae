/*
 * Restyles the skip button and page indicator as the tutorial pager changes page. The last page
 * hides the indicator and turns the skip button into an enter button with the normal button style.
 * Any other page restores the indicator and the transparent skip style.
 */
package br.com.quabenix.cm.application;

import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.quabenix.cm.R;

class TutorialPageListener implements ViewPager.OnPageChangeListener {

    final TutorialActivity activity;

    TutorialPageListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int selectedPage) {
        // Page 3 is the last of the four pages TutorialPagerAdapter returns; changing the page
        // count needs this index changed too.
        if (selectedPage == 3) {
            this.activity.pageIndicator.setVisibility(View.GONE);
            this.activity.skipButton.setText(R.string.tutorial_enter);
            this.activity.skipButton.setTextAppearance(this.activity, R.style.ButtonAppearance);
            this.activity.skipButton.setBackgroundResource(R.drawable.button_selector);
            // Styling is applied before the activity is told it is on the last page, and the same
            // order holds for other pages.
            this.activity.onLastPage();
        } else {
            this.activity.pageIndicator.setVisibility(View.VISIBLE);
            this.activity.skipButton.setText(R.string.tutorial_skip);
            this.activity.skipButton.setTextAppearance(this.activity, R.style.ButtonAppearanceTransparent);
            this.activity.skipButton.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
            this.activity.onOtherPage();
        }
    }

}
