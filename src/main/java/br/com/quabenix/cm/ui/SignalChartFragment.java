package br.com.quabenix.cm.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.b.a.f;
import com.b.a.j;
import com.b.a.l;
import com.b.a.n;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.animation.ProgressAnimation;
import br.com.quabenix.cm.util.SystemInfo;

import java.util.ArrayList;
import java.util.List;

public class SignalChartFragment extends Fragment {

    private TextView signalLevelText;
    private n graphView;
    private j graphSeries;
    private FrameLayout chartFrame;
    private int pointCount = 0;

    Integer simIndex;
    SystemInfo airplaneChecker;

    /**
     * Last known values. The poll runnable replays them every 2 seconds, so they must hold
     * something plottable before any broadcast arrives.
     */
    int signalAsu = 10;
    int signalDbm = -113;

    Handler handler;

    /**
     * Guards addGraphView so the chart is added once, although the layout listener fires on every
     * layout pass.
     */
    boolean layoutDone = false;

    /**
     * Seeds 60 points at y 10.0 with x 0 to 59. pointCount ends at 60, so x stays ascending for
     * later samples.
     */
    private List<f> createInitialPoints() {
        List<f> i = new ArrayList<f>();
        for (int j = 0; j < 60; j++) {
            f point = new f(pointCount++, 10.0);
            i.add(point);
        }
        return i;
    }

    /**
     * Only zeros the values. They are restored by the next signal broadcast, not when airplane
     * mode is switched off.
     */
    final void resetIfAirplaneMode() {
        if (airplaneChecker.isAirplaneModeOn()) {
            signalAsu = 0;
            signalDbm = 0;
        }
    }

    private void animateChart() {
        if (graphView != null) {
            ProgressAnimation progressAnimation = new ProgressAnimation(graphView.getGraphViewContentView(), 15.0F);
            progressAnimation.setDuration(500);
            graphView.getGraphViewContentView().startAnimation(progressAnimation);
        }
    }

    private n createGraphView() {
        n graphView = new n(j(), "");
        graphView.setShowHorizontalLabels(false);
        graphView.setShowVerticalLabels(false);
        graphView.a(graphSeries);
        graphView.a(100.0, 0.0);
        graphView.b(1.0, 60.0);
        graphView.setDrawBackground(true);
        graphView.setScalable(false);
        graphView.a(k().getColor(R.color.base_translucent), k().getColor(R.color.base_translucent_end));
        return graphView;
    }

    /**
     * simIndex must be non-null, since putInt unboxes it.
     */
    public static SignalChartFragment newInstance(Integer simIndex) {
        SignalChartFragment signalChartFragment = new SignalChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("simIndex", simIndex);
        signalChartFragment.g(bundle);
        return signalChartFragment;
    }

    private void initHelpers() {
        handler = new Handler();
        airplaneChecker = new SystemInfo(j());
    }

    void updateSignal(int level, int dbm) {
        signalLevelText.setText(a(R.string.signal_level_db_format, dbm));
        addSamplePoint(level);
    }

    private void bindViews(View view) {
        chartFrame = (FrameLayout) view.findViewById(R.id.frameChart);
        signalLevelText = (TextView) view.findViewById(R.id.tvSignalLevel);
    }

    Runnable pollRunnable = new SignalPollRunnable(this);

    private BroadcastReceiver signalReceiver = new SignalStrengthReceiver(this);
    private BroadcastReceiver airplaneReceiver = new AirplaneModeReceiver(this);

    private void styleGraphView(n graphView) {
        l styles = graphView.getGraphViewStyle();
        styles.a(com.b.a.m.HORIZONTAL);
        styles.d(5);
        styles.a(k().getColor(R.color.grid));
    }

    private void setupLayoutListener() {
        try {
            View view = u();
            view.getViewTreeObserver().addOnGlobalLayoutListener(new SignalChartLayoutListener(this, view));
        } catch (Exception ex) {
            Log.e("SignalChartFragment", "setupViewAfterMeasure ", ex);
        }
    }

    /**
     * Runs after layout because the graph takes the measured height of the root view, which is 0
     * before measurement.
     */
    void addGraphView(View view) {
        graphView = createGraphView();
        styleGraphView(graphView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, view.getMeasuredHeight());
        graphView.setLayoutParams(params);
        chartFrame.addView(graphView, params);
    }

    private void createSeries() {
        List<f> initialPoints = createInitialPoints();

        graphSeries = new j(initialPoints.toArray(new f[initialPoints.size()]));

        graphSeries.a().a = k().getColor(R.color.base);
    }

    /**
     * Increments first, so after the seed the first sample has x 61.
     */
    private void addSamplePoint(int level) {
        pointCount++;
        f point = new f(pointCount, level);
        graphSeries.a(point, false, 75);
        animateChart();
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signal_chart, container, false);
        initHelpers();
        createSeries();
        bindViews(view);

        // Starts the 2-second polling loop; removeCallbacks in g() stops it.
        handler.post(pollRunnable);

        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        if (i() != null)
            simIndex = i().getInt("simIndex");

        // Registered here and unregistered in g(). Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two must stay paired.
        IntentFilter signalIntentFilter = new IntentFilter("br.com.quabenix.cmlistener.SignalStrength");
        j().registerReceiver(signalReceiver, signalIntentFilter);

        IntentFilter airplaneIntentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        j().registerReceiver(airplaneReceiver, airplaneIntentFilter);
    }

    /**
     * Pushes level 0 at -113 dBm at once, which needs the views bound and the series created.
     */
    public void setSimIndex(int simIndex) {
        this.simIndex = simIndex;
        updateSignal(0, -113);
    }

    @Override
    public void e() {
        super.e();
        setupLayoutListener();
    }

    @Override
    public void g() {
        super.g();
        handler.removeCallbacks(pollRunnable);
        j().unregisterReceiver(signalReceiver);
        j().unregisterReceiver(airplaneReceiver);
    }

    @Override
    public void v() {
        super.v();
        resetIfAirplaneMode();
    }
}
