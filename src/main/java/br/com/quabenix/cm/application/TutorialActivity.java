package br.com.quabenix.cm.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.preferences.SystemPreferences;

/**
 * Four tutorial pages; skip, or enter on the last page, marks the tutorial seen and opens the
 * dashboard.
 */
public class TutorialActivity extends AppCompatActivity {

    private ViewPager viewPager;

    TextView pageIndicator;
    Button skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pageIndicator = (TextView) findViewById(R.id.pageIndicator);
        skipButton = (Button) findViewById(R.id.btSkip);
        viewPager.setAdapter(new TutorialPagerAdapter(this, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new TutorialPageListener(this));
        skipButton.setOnClickListener(new TutorialFinishListener(this));
        onOtherPage();
    }

    /**
     * Reaching the last page counts as having seen the tutorial.
     */
    final void onLastPage() {
        completeTutorial();
    }

    final void onOtherPage() {
        pageIndicator.setText(getString(R.string.tutorial_page, viewPager.getCurrentItem() + 1,
                viewPager.getAdapter().getCount()));
    }

    final void completeTutorial() {
        new SystemPreferences(this).setTutorialView(true);
    }

    /**
     * Passes its own extras on, so a notification's "type" still reaches the dashboard.
     */
    final void openNextScreen() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
    }
}
