/*
 * Draws a scrolling line chart of one SIM's signal level, with the current dBm as text. Readings
 * arrive by broadcast through SignalStrengthReceiver and are stored in signalLevel and signalDbm;
 * SignalPollRunnable replays the stored pair every two seconds so the chart keeps advancing
 * between broadcasts. The graph view is added only after the first global layout, because its
 * height comes from the measured root view. Airplane mode zeroes the stored pair, both through
 * AirplaneModeReceiver and on resume.
 */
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

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.animation.ProgressAnimation;
import br.com.quabenix.cm.util.SystemInfo;

import java.util.ArrayList;
import java.util.List;

public class SignalChartFragment extends Fragment {

    private TextView signalLevelText;
    private GraphView graphView;
    private LineGraphSeries<DataPoint> graphSeries;
    private FrameLayout chartFrame;
    /**
     * X coordinate of the last point added; createInitialPoints leaves it at 60, so the first
     * sample lands at x = 61.
     */
    private int pointCount = 0;

    /**
     * Set from the arguments in onCreate or by setSimIndex; SignalStrengthReceiver ignores
     * broadcasts for other SIMs.
     */
    Integer simIndex;
    SystemInfo airplaneChecker;

    /**
     * Latest level and dBm, written by SignalStrengthReceiver and resetIfAirplaneMode and replayed
     * by the poll runnable; before any reading the chart shows level 10 and -113 dBm.
     */
    int signalLevel = 10;
    int signalDbm = -113;

    Handler handler;

    /**
     * Set by the first SignalChartLayoutListener callback so the graph is added once, even though
     * onStart adds a new listener each time.
     */
    boolean layoutDone = false;

    private List<DataPoint> createInitialPoints() {
        List<DataPoint> points = new ArrayList<DataPoint>();
        // Sixty points at x = 0..59, all at level 10, fill the 1..61 window before real samples
        // arrive.
        for (int j = 0; j < 60; j++) {
            points.add(new DataPoint(pointCount++, 10.0));
        }
        return points;
    }

    final void resetIfAirplaneMode() {
        // Only zeroes the stored pair; the next poll tick draws it.
        if (airplaneChecker.isAirplaneModeOn()) {
            signalLevel = 0;
            signalDbm = 0;
        }
    }

    private void animateChart() {
        if (graphView != null) {
            ProgressAnimation progressAnimation = new ProgressAnimation(graphView, 15.0F);
            progressAnimation.setDuration(500);
            graphView.startAnimation(progressAnimation);
        }
    }

    private GraphView createGraphView() {
        GraphView graphView = new GraphView(getActivity());
        graphView.getGridLabelRenderer().setHorizontalLabelsVisible(false);
        graphView.getGridLabelRenderer().setVerticalLabelsVisible(false);
        graphView.addSeries(graphSeries);
        // Fixed axes: level 0..100 vertically, x 1..61 horizontally, with zooming off.
        graphView.getViewport().setYAxisBoundsManual(true);
        graphView.getViewport().setMaxY(100.0);
        graphView.getViewport().setMinY(0.0);
        graphView.getViewport().setXAxisBoundsManual(true);
        graphView.getViewport().setMinX(1.0);
        graphView.getViewport().setMaxX(1.0 + 60.0);
        graphSeries.setDrawBackground(true);
        graphView.getViewport().setScalable(false);
        // GraphView 4 fills under the line with one colour.
        graphSeries.setBackgroundColor(getResources().getColor(R.color.base_translucent));
        return graphView;
    }

    public static SignalChartFragment newInstance(Integer simIndex) {
        SignalChartFragment signalChartFragment = new SignalChartFragment();
        Bundle bundle = new Bundle();
        // putInt unboxes simIndex, so a null argument throws NullPointerException.
        bundle.putInt("simIndex", simIndex);
        signalChartFragment.setArguments(bundle);
        return signalChartFragment;
    }

    private void initHelpers() {
        handler = new Handler();
        airplaneChecker = new SystemInfo(getActivity());
    }

    /**
     * Needs bindViews and createSeries to have run; each call appends one point and restarts the
     * chart animation.
     */
    void updateSignal(int level, int dbm) {
        signalLevelText.setText(getString(R.string.signal_level_db_format, dbm));
        addSamplePoint(level);
    }

    private void bindViews(View view) {
        chartFrame = (FrameLayout) view.findViewById(R.id.frameChart);
        signalLevelText = (TextView) view.findViewById(R.id.tvSignalLevel);
    }

    Runnable pollRunnable = new SignalPollRunnable(this);

    private BroadcastReceiver signalReceiver = new SignalStrengthReceiver(this);
    private BroadcastReceiver airplaneReceiver = new AirplaneModeReceiver(this);

    private void styleGraphView(GraphView graphView) {
        GridLabelRenderer styles = graphView.getGridLabelRenderer();
        styles.setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
        styles.setNumVerticalLabels(5);
        styles.setGridColor(getResources().getColor(R.color.grid));
    }

    private void setupLayoutListener() {
        // getView() is set once onCreateView has returned; any failure here is logged and no graph
        // is added.
        try {
            View view = getView();
            view.getViewTreeObserver().addOnGlobalLayoutListener(new SignalChartLayoutListener(this, view));
        } catch (Exception ex) {
            Log.e("SignalChartFragment", "setupViewAfterMeasure ", ex);
        }
    }

    void addGraphView(View view) {
        graphView = createGraphView();
        styleGraphView(graphView);

        // Sized to the root view's measured height, which is only valid after layout, hence the
        // call from the layout listener.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, view.getMeasuredHeight());
        graphView.setLayoutParams(params);
        chartFrame.addView(graphView, params);
    }

    private void createSeries() {
        List<DataPoint> initialPoints = createInitialPoints();

        graphSeries = new LineGraphSeries<DataPoint>(initialPoints.toArray(new DataPoint[initialPoints.size()]));

        graphSeries.setColor(getResources().getColor(R.color.base));
    }

    private void addSamplePoint(int level) {
        pointCount++;
        // scrollToEnd is false and at most 75 points are kept; past that, GraphView drops the
        // oldest.
        graphSeries.appendData(new DataPoint(pointCount, level), false, 75);
        animateChart();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signal_chart, container, false);
        // Helpers and the series must exist before the first poll tick calls updateSignal.
        initHelpers();
        createSeries();
        bindViews(view);

        // Starts the 2-second polling loop; removeCallbacks in onDestroyView() stops it.
        handler.post(pollRunnable);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            simIndex = getArguments().getInt("simIndex");

        // Registered here and unregistered in onDestroyView(). Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two must stay paired.
        IntentFilter signalIntentFilter = new IntentFilter("br.com.quabenix.cmlistener.SignalStrength");
        getActivity().registerReceiver(signalReceiver, signalIntentFilter);

        IntentFilter airplaneIntentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        getActivity().registerReceiver(airplaneReceiver, airplaneIntentFilter);
    }

    public void setSimIndex(int simIndex) {
        this.simIndex = simIndex;
        // Shows -113 dBm and appends a level-0 point, so the views must already be bound.
        updateSignal(0, -113);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so getView() is available for the layout listener.
        setupLayoutListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the poll chain by removing the same Runnable instance it reposts.
        handler.removeCallbacks(pollRunnable);
        getActivity().unregisterReceiver(signalReceiver);
        getActivity().unregisterReceiver(airplaneReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks airplane mode on every resume, zeroing the stored pair if it is on.
        resetIfAirplaneMode();
    }
}
