/*
 * Shows two tabbed pages: the SIM dashboard first and the carrier comparison second. The second
 * page also gets a network type header that opens a list of network generations. Picking one from
 * the list sets the header text, sends the label to the comparison fragment and closes the list.
 * Every page change closes the list again, and the header is shown only on page 1. Speed-test
 * results reach the dashboard fragment through onResult.
 */
package br.com.quabenix.cm.application;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.quabenix.android.telephony.NetworkGeneration;
import br.com.quabenix.cm.R;
import br.com.quabenix.cm.adapter.PagesAdapter;
import br.com.quabenix.cm.phone.IntegerResultListener;
import br.com.quabenix.cm.ui.CarrierInfoFragment;
import br.com.quabenix.cm.ui.DashboardFragment;
import br.com.quabenix.cm.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabbed pages: the SIM dashboard and the carrier comparison. On the comparison page the
 * network type header expands into the list of network types to compare.
 */
public class DashboardActivity extends AppCompatActivity implements IntegerResultListener,
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    /**
     * Set only in onPageSelected, where it becomes true just for position 1; it stays false until
     * the first page change arrives.
     */
    boolean toggleEnabled = false;
    /**
     * Tracks whether networkTypeList is visible; expandDashboard and minimizeDashboard change the
     * flag and the view together so the two stay in step.
     */
    DashboardState dashboardState = DashboardState.MINIMIZED;

    private DashboardFragment dashboardFragment;
    private CarrierInfoFragment carrierInfoFragment;

    private TextView networkTypeView;
    private ListView networkTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Must follow setContentView, because it looks up tvNetworkType and lvNetworkType in that
        // layout.
        setupNetworkTypes();
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        dashboardFragment = DashboardFragment.newInstance(0);
        dashboardFragment.setTitle(getString(R.string.tab_dashboard));
        // Both before the fragment builds its view, which hands them to the speed test.
        dashboardFragment.setViewPager(viewPager);
        // The activity receives onResult, which passes the SIM index on to this same fragment.
        dashboardFragment.setListener(this);
        carrierInfoFragment = CarrierInfoFragment.newInstance(0);
        carrierInfoFragment.setTitle(getString(R.string.tab_comparative));

        // The fragments go in dashboard-then-comparison order, matching the position 1 check in
        // onPageSelected.
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager(), dashboardFragment, carrierInfoFragment));
        viewPager.addOnPageChangeListener(this);
        ((SlidingTabLayout) findViewById(R.id.tabs)).setViewPager(viewPager);
    }

    private void setupNetworkTypes() {
        List<DashboardItem> items = new ArrayList<>();
        for (NetworkGeneration generation : NetworkGeneration.values()) {
            if (generation != NetworkGeneration.unknown) {
                // items.size() taken before add gives each kept generation its index in the list,
                // so skipping unknown leaves no gap: 0, 1, 2 and so on.
                items.add(new DashboardItem(this, items.size(), generation.getCode()));
            }
        }
        networkTypeView = (TextView) findViewById(R.id.tvNetworkType);
        // The comparison starts on 3G.
        networkTypeView.setText(NetworkGeneration._3g.getCode());
        networkTypeView.setOnClickListener(new DashboardToggleListener(this));
        networkTypeList = (ListView) findViewById(R.id.lvNetworkType);
        // simple_list_item_1 shows each DashboardItem through its toString.
        networkTypeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        networkTypeList.setOnItemClickListener(this);
    }

    final void expandDashboard() {
        networkTypeList.setVisibility(View.VISIBLE);
        dashboardState = DashboardState.EXPANDED;
    }

    final void minimizeDashboard() {
        networkTypeList.setVisibility(View.GONE);
        dashboardState = DashboardState.MINIMIZED;
    }

    /**
     * The active SIM found by the speed test.
     */
    @Override
    public void onResult(Integer simIndex) {
        dashboardFragment.updateSimIndex(simIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because the adapter set in setupNetworkTypes contains only
        // DashboardItems.
        DashboardItem item = (DashboardItem) parent.getItemAtPosition(position);
        networkTypeView.setText(item.label);
        // The header and the comparison fragment get the same label, so what is shown matches what
        // is compared.
        carrierInfoFragment.onNetworkTypeChanged(item.label);
        // Closes the list once a choice is made.
        minimizeDashboard();
    }

    /**
     * The network type header is shown and works on the comparison page only.
     */
    @Override
    public void onPageSelected(int position) {
        // Position 1 is the comparison page, so on the dashboard the header is hidden and cannot
        // be toggled.
        toggleEnabled = position == 1;
        networkTypeView.setVisibility(toggleEnabled ? View.VISIBLE : View.GONE);
        // Closes the list on every page change, so it is never left open when the header is
        // hidden.
        minimizeDashboard();
    }

    /**
     * Unused; required by OnPageChangeListener, as is the empty method below.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
