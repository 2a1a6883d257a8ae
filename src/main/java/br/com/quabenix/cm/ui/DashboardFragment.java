/*
 * Main dashboard screen for one SIM. It adds child fragments for current SIM info, an optional
 * signal chart and a speed test, and skips any container that already holds a restored child. On
 * the action bar it puts custom views for premium, settings and monitoring, each wired to a small
 * click-listener class that calls back into this fragment. On every resume it checks in the
 * background whether monitoring is available. MonitoringVisibilityCallback writes the answer into
 * monitoringVisible and monitoringMenuItem. The premium dialog reports its dismissal through
 * onComplete, which refreshes the bookmark icon.
 */
package br.com.quabenix.cm.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.application.CrowdMobiApplication;
import br.com.quabenix.cm.event.NotificationType;
import br.com.quabenix.cm.job.CheckMonitoringJob;
import br.com.quabenix.cm.phone.CompletionListener;
import br.com.quabenix.cm.phone.IntegerResultListener;
import br.com.quabenix.cm.preferences.SystemPreferences;
import br.com.quabenix.cm.util.ActionBarSizeProvider;

public class DashboardFragment extends BaseFragment implements CompletionListener {

    /**
     * Stays 0 unless the arguments carry "sim_index"; it is read in onCreate and passed to the
     * child fragments when they are created.
     */
    private int simIndex = 0;
    private SimCurrentInfoFragment infoFragment;
    private SignalChartFragment graphFragment;

    /**
     * Set through setListener by the host, before onCreateView, because addFragments passes it to
     * the speed test child.
     */
    private IntegerResultListener listener;
    private ViewPager viewPager;

    private MenuItem premiumMenuItem;

    private ActionBarSizeProvider actionBarSizeProvider;

    /**
     * Read from resources in initHelpers; it sets the length of the action-bar slide animations.
     */
    private int transitionDuration = 0;

    private Menu menu;
    private SystemPreferences preferences;

    /**
     * Package-visible so MonitoringVisibilityCallback can show or hide the item; it is null until
     * the options menu is created.
     */
    MenuItem monitoringMenuItem;
    /**
     * Caches the latest background result, so onCreateOptionsMenu can apply it when the menu is
     * built after the check has finished.
     */
    Boolean monitoringVisible = false;

    private View.OnClickListener premiumClickListener = new PremiumClickListener(this);
    private View.OnClickListener monitoringClickListener = new MonitoringClickListener(this);
    private View.OnClickListener settingsClickListener = new SettingsClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        initHelpers();
        addFragments(view);
        return view;
    }

    private void initHelpers() {
        actionBarSizeProvider = new ActionBarSizeProvider(getActivity());
        transitionDuration = getResources().getInteger(R.integer.transition_duration);
        preferences = new SystemPreferences(getActivity());
    }

    /**
     * Needs premiumMenuItem, so it only works after onCreateOptionsMenu has run. If the premium
     * dialog has already been viewed it shows the plain bookmark; otherwise it shows the notify
     * variant.
     */
    private void updateBookmarkIcon() {
        ImageButton item = (ImageButton) premiumMenuItem.getActionView();
        if (preferences.isPremiumRequestView()) {
            item.setImageResource(R.drawable.ic_bookmark_white_24dp);
        } else {
            item.setImageResource(R.drawable.ic_bookmark_white_notify_24dp);
        }
    }

    /**
     * A fresh job is created on each call, and its result arrives later through
     * MonitoringVisibilityCallback.
     */
    private void loadMonitoringStatus() {
        CheckMonitoringJob job = new CheckMonitoringJob();
        job.setCallback(new MonitoringVisibilityCallback(this));
        job.execute();
    }

    final void showPremiumDialog() {
        PremiumDialogFragment premiumDialog = new PremiumDialogFragment();
        premiumDialog.setListener(this);
        premiumDialog.show(getFragmentManager(), "premiumFragment");
    }

    final void showRequestMonitoring() {
        RequestMonitoringFragment monitoringFragment = new RequestMonitoringFragment();
        monitoringFragment.show(getFragmentManager(), "requestMonitoring");
    }

    /**
     * Failures, such as the fragment being detached with getActivity returning null, are logged
     * rather than passed to the click handler that called this.
     */
    final void sendEvent(int category, int action, String label) {
        try {
            CrowdMobiApplication application = (CrowdMobiApplication) getActivity().getApplication();
            application.trackEvent(category, action, label);
        } catch (Exception e) {
            Log.e("DashboardFragment", "sendEvent ", e);
        }
    }

    private void addFragments(View view) {
        // The child fragment manager restores children after re-creation, so this check keeps them
        // from being added twice. The infoFragment and graphFragment fields are only set when the
        // child is created here, so updateSimIndex reaches only those.
        if (!hasFragment(R.id.info_content)) {
            infoFragment = SimCurrentInfoFragment.newInstance(simIndex);
            getChildFragmentManager().beginTransaction().add(R.id.info_content, infoFragment).commit();
        }
        View graph = view.findViewById(R.id.graph_content);
        // Some layouts have no graph container, and then no chart fragment is added.
        if ((!hasFragment(R.id.graph_content)) && (graph != null)) {
            graphFragment = SignalChartFragment.newInstance(simIndex);
            getChildFragmentManager().beginTransaction().add(R.id.graph_content, graphFragment).commit();
        }
        if (!hasFragment(R.id.speed_content)) {
            // setResultListener and setViewPager must run before onCreateView, otherwise the speed chart
            // receives null.
            SpeedTestFragment speedFragment = new SpeedTestFragment();
            speedFragment.setResultListener(listener);
            speedFragment.setViewPager(viewPager);
            getChildFragmentManager().beginTransaction().add(R.id.speed_content, speedFragment).commit();
        }
    }

    public static DashboardFragment newInstance(int simIndex) {
        Bundle args = new Bundle();
        args.putInt("sim_index", simIndex);
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Extras without a "type" key, or with a code that matches neither notification type, do
     * nothing.
     */
    private void handleNotificationIntent(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if ((bundle != null) && (bundle.containsKey("type"))) {
                int type = bundle.getInt("type");
                if (type == NotificationType.REQUEST_MONITORING.getCode()) {
                    showRequestMonitoring();
                } else if (type == NotificationType.PREMIUM_INVITE.getCode()) {
                    showPremiumDialog();
                }
            }
        } catch (Exception e) {
            Log.e("DashboardFragment", "Error on check notification type", e);
        }
    }

    /**
     * Counts a fragment only when it exists in that container and is currently added.
     */
    private boolean hasFragment(int id) {
        Fragment f = getChildFragmentManager().findFragmentById(id);
        return (f != null) && (f.isAdded());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            simIndex = getArguments().getInt("sim_index", 0);
        }
        // Notification extras come from the host activity's launch intent, not from this
        // fragment's arguments; a re-created fragment already has its dialog restored.
        Intent intent = getActivity().getIntent();
        if (savedInstanceState == null) handleNotificationIntent(intent);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so animateIn and animateOut can walk the items; both fail if called before the menu
        // exists.
        this.menu = menu;
        inflater.inflate(R.menu.menu_dashboard, menu);
        premiumMenuItem = menu.findItem(R.id.action_premium);
        // Each item gets a custom action view, and clicks are handled by listeners on those views
        // rather than by onOptionsItemSelected.
        premiumMenuItem.setActionView(R.layout.menu_item_premium);
        premiumMenuItem.getActionView().setOnClickListener(premiumClickListener);
        updateBookmarkIcon();
        MenuItem settings = menu.findItem(R.id.action_settings);
        settings.setActionView(R.layout.menu_item_settings);
        settings.getActionView().setOnClickListener(settingsClickListener);
        monitoringMenuItem = menu.findItem(R.id.action_monitoring);
        monitoringMenuItem.setActionView(R.layout.menu_item_monitoring);
        monitoringMenuItem.getActionView().setOnClickListener(monitoringClickListener);
        // Applies the cached result, since the monitoring check may have finished before the menu
        // existed.
        monitoringMenuItem.setVisible(monitoringVisible);
        animateIn();
    }

    public void setListener(IntegerResultListener listener) {
        this.listener = listener;
    }

    /**
     * Each action view starts one action-bar height above its place and slides down to 0 over
     * transitionDuration. For example, with a 56-pixel bar it moves from -56 to 0.
     */
    public void animateIn() {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            View view = item.getActionView();
            if (view != null) {
                view.setTranslationY(-actionBarSizeProvider.getActionBarSize());
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -actionBarSizeProvider.getActionBarSize(), 0);
                animator.setDuration(transitionDuration);
                animator.start();
            }
        }
    }

    /**
     * Only visible items with action views slide down from 0 to one bar height. Hidden items are
     * left where they are.
     */
    public void animateOut() {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            View view = item.getActionView();
            if ((view != null) && (item.isVisible())) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, actionBarSizeProvider.getActionBarSize());
                animator.setDuration(transitionDuration);
                animator.start();
            }
        }
    }

    /**
     * Called when the premium dialog is dismissed, so the bookmark reflects the preference it just
     * set.
     */
    @Override
    public void onComplete() {
        updateBookmarkIcon();
    }

    /**
     * Passes the new SIM index to the info and chart children held in the fields; a null child is
     * skipped.
     */
    public void updateSimIndex(int index) {
        if (infoFragment != null) {
            infoFragment.setSimIndex(index);
        }
        if (graphFragment != null) {
            graphFragment.setSimIndex(index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMonitoringStatus();
    }
}
