/*
 * Runs a network speed test from a draggable panel. The DraggableListener callbacks choose a
 * download-only, upload-only or complete test and record it in state. A download first picks a
 * server through a job and then measures, and a complete test runs the upload after the download
 * result. The result listeners fill a SpeedTest record and call submitTest. On mobile data only,
 * submitTest gets the last known location, then the active SIM index, and passes all of it to
 * SignalService. The helper classes in this package read and write the package-private fields
 * directly.
 */
package br.com.quabenix.cm.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.application.CrowdMobiApplication;
import br.com.quabenix.cm.phone.IntegerResultListener;
import br.com.quabenix.cm.model.SpeedTest;
import br.com.quabenix.cm.service.SignalService;
import br.com.quabenix.cm.speedtest.SpeedResultListener;
import br.com.quabenix.cm.speedtest.SpeedUpdateListener;
import br.com.quabenix.cm.speedtest.UploadManager;
import br.com.quabenix.cm.job.ActiveSimJob;
import br.com.quabenix.cm.job.PickServerJob;
import br.com.quabenix.cm.job.ResultCallback;
import br.com.quabenix.cm.util.DimensionConverter;
import br.com.quabenix.cm.util.LocationHelper;
import br.com.quabenix.cm.widget.DraggableLayout;
import br.com.quabenix.cm.widget.DraggableListener;
import br.com.quabenix.cm.widget.SpeedProgress;
import br.com.quabenix.cm.widget.TouchInterceptor;

import java.text.NumberFormat;

public class SpeedTestFragment extends Fragment implements DraggableListener {

    private DimensionConverter dimensionConverter;
    private LocationHelper locationHelper;

    private ConnectivityManager connectivityManager;

    /**
     * Click handlers act only in IDLE. The result listeners read this state to decide whether to
     * run the upload or finish.
     */
    SpeedTestState state = SpeedTestState.IDLE;

    /**
     * Used for the live speed and both results, with two decimals set in initServices.
     */
    NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * True when the pending expand came from a button click. onExpandToLeft and onExpandToRight
     * report it and reset it, but onExpand does neither.
     */
    boolean tapped = false;
    /**
     * Stops more than one delayed no-network message from being queued. SpeedTestErrorRunnable
     * clears it when it runs.
     */
    boolean errorPending = false;

    /**
     * The record for the current test. A result listener creates it and clearSpeedTest nulls it.
     */
    SpeedTest speedTest;

    TextView speedText;
    private TextView speedTitle;

    /**
     * Optional. When set, the touch interceptor stops it from taking over drags on the panel.
     */
    ViewPager viewPager;
    DraggableLayout draggableLayout;

    /**
     * Created once per fragment and reused by every test.
     */
    private ResultCallback<String> serverCallback = new ServerResultCallback(this);
    SpeedUpdateListener speedUpdateListener = new SpeedTextUpdater(this);
    SpeedResultListener downloadResultListener = new DownloadResultListener(this);
    private SpeedResultListener uploadResultListener = new UploadResultListener(this);

    private LinearLayout speedTestContainer;
    private LinearLayout infoContainer;
    private SpeedProgress speedProgress;
    LinearLayout downloadResult;
    LinearLayout uploadResult;
    TextView downloadText;
    TextView uploadText;
    private LinearLayout downloadButton;
    private LinearLayout uploadButton;

    private View.OnClickListener downloadClickListener = new DownloadClickListener(this);

    private View.OnClickListener uploadClickListener = new UploadClickListener(this);

    private View.OnClickListener containerClickListener = new ContainerClickListener(this);

    private TouchInterceptor touchInterceptor = new SpeedTestTouchInterceptor(this);

    /**
     * Posted with a 500 delay when an expand finds no connected network.
     */
    private Runnable errorRunnable = new SpeedTestErrorRunnable(this);

    /**
     * Needs an attached activity. onCreateView calls it before bindViews.
     */
    private void initServices() {
        this.numberFormat.setMinimumFractionDigits(2);
        this.numberFormat.setMaximumFractionDigits(2);
        this.dimensionConverter = new DimensionConverter(getActivity());
        this.locationHelper = new LocationHelper(getActivity());
        this.connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void prepareDownload() {
        this.speedTitle.setText(R.string.download_title);
        setDownloadPadding();
        resetSpeedText();
        // ServerResultCallback then either starts the measurement or resets to idle.
        pickServer();
    }

    /**
     * Called directly for upload-only tests and by DownloadResultListener for the second half of a
     * complete test. No server is picked, because the upload URL is fixed.
     */
    final void prepareUpload() {
        this.speedTitle.setText(R.string.upload_title);
        setUploadPadding();
        resetSpeedText();
        startUpload();
    }

    /**
     * A download-only test pads the container 50 dp (converted to pixels) on the right. A complete
     * test keeps the current padding.
     */
    private void setDownloadPadding() {
        if (this.state != SpeedTestState.COMPLETE_TEST) {
            int padding = (int) this.dimensionConverter.dpToPixels(50);
            this.speedTestContainer.setPadding(0, 0, padding, 0);
        }
    }

    /**
     * An upload-only test pads 50 dp on the left instead, and a complete test again leaves the
     * padding as it is.
     */
    private void setUploadPadding() {
        if (this.state != SpeedTestState.COMPLETE_TEST) {
            int padding = (int) this.dimensionConverter.dpToPixels(50);
            this.speedTestContainer.setPadding(padding, 0, 0, 0);
        }
    }

    private void resetPadding() {
        this.speedTestContainer.setPadding(0, 0, 0, 0);
    }

    private void resetSpeedText() {
        this.speedText.setText(getString(R.string.default_speed));
        this.speedTestContainer.setVisibility(View.VISIBLE);
        this.infoContainer.setVisibility(View.GONE);
    }

    /**
     * Ends any test: it hides and stops the progress bar, restores the panel and sets state back
     * to IDLE so the buttons work again.
     */
    final void resetToIdle() {
        this.speedTestContainer.setVisibility(View.GONE);
        resetPadding();
        this.infoContainer.setVisibility(View.VISIBLE);
        this.speedProgress.setVisibility(View.INVISIBLE);
        this.speedProgress.stopAnimation();
        this.draggableLayout.restoreDefault();
        this.state = SpeedTestState.IDLE;
    }

    private void startUpload() {
        UploadManager uploadManager = new UploadManager(getActivity());
        uploadManager.setUpdateListener(this.speedUpdateListener);
        uploadManager.start(10000L, "http://speedtest.example/api/speedtest/upload", this.uploadResultListener);
    }

    /**
     * Failures are only logged, such as a null activity or an Application of another class.
     */
    private void sendEvent(int action, String label) {
        try {
            CrowdMobiApplication app = (CrowdMobiApplication) getActivity().getApplication();
            app.trackEvent(R.string.speed_test_category, action, label);
        } catch (Exception e) {
            Log.e("SpeedTestFragment", "sendEvent ", e);
        }
    }

    /**
     * Called once the location is known. The SIM lookup continues in SignalIndexCallback.
     */
    void sendSpeedTest(Location location, SpeedTest speedTest) {
        ActiveSimJob activeSimJob = new ActiveSimJob(getActivity());
        activeSimJob.setCallback(new SignalIndexCallback(this, location, speedTest));
        activeSimJob.execute();
    }

    void startSignalService(Location location, SpeedTest speedTest, int simIndex) {
        Intent signalServiceIntent = new Intent(getActivity(), SignalService.class);
        signalServiceIntent.putExtra("location", location);
        signalServiceIntent.putExtra("sim_index", simIndex);
        signalServiceIntent.putExtra("speedTest", speedTest);
        signalServiceIntent.putExtra("sync", true);
        // Starts the service through the application context, and getActivity must still be
        // non-null here.
        getActivity().getApplicationContext().startService(signalServiceIntent);
    }

    /**
     * Also wires the button and panel listeners, and the fragment itself gets the drag callbacks.
     */
    private void bindViews(View view) {
        this.speedTitle = (TextView) view.findViewById(R.id.tvSpeedTitle);
        this.speedText = (TextView) view.findViewById(R.id.tvSpeed);
        this.infoContainer = (LinearLayout) view.findViewById(R.id.infoContainer);
        this.speedTestContainer = (LinearLayout) view.findViewById(R.id.speedtestContainer);
        this.speedProgress = (SpeedProgress) view.findViewById(R.id.speedProgress);
        this.downloadResult = (LinearLayout) view.findViewById(R.id.llDownloadResult);
        this.uploadResult = (LinearLayout) view.findViewById(R.id.llUploadResult);
        this.downloadText = (TextView) view.findViewById(R.id.tvDownload);
        this.uploadText = (TextView) view.findViewById(R.id.tvUpload);
        this.downloadButton = (LinearLayout) view.findViewById(R.id.llDownload);
        this.downloadButton.setOnClickListener(this.downloadClickListener);
        this.uploadButton = (LinearLayout) view.findViewById(R.id.llUpload);
        this.uploadButton.setOnClickListener(this.uploadClickListener);
        this.draggableLayout = (DraggableLayout) view.findViewById(R.id.speedTestDraggable);
        this.draggableLayout.setOnInterceptTouchListener(this.touchInterceptor);
        this.draggableLayout.setOnDragListener(this);
        this.draggableLayout.setOnContainerClickListener(this.containerClickListener);
    }

    /**
     * Only results on mobile data are submitted. On any other connection the record is simply
     * dropped. The location goes to SpeedTestLocationCallback.
     */
    void submitTest(SpeedTest speedTest) {
        if (isMobileConnected()) {
            this.locationHelper.startLastKnownLocation(new SpeedTestLocationCallback(this, speedTest), null);
        } else {
            clearSpeedTest();
        }
    }

    private void pickServer() {
        PickServerJob pickServerJob = new PickServerJob();
        pickServerJob.setCallback(this.serverCallback);
        pickServerJob.execute();
    }

    /**
     * True if any network, Wi-Fi or mobile, is connected. This decides whether a test may start.
     */
    private boolean isAnyNetworkConnected() {
        NetworkInfo[] networkInfos = this.connectivityManager.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfos) {
            if (netInfo.isConnected())
                return true;
        }
        return false;
    }

    /**
     * Stricter than isAnyNetworkConnected, because the active network must be connected mobile
     * data. An active Wi-Fi connection returns false.
     */
    private boolean isMobileConnected() {
        NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Spans the panel's container plus the download button and sits at the bottom left, keeping
     * the progress bar's current height.
     */
    private RelativeLayout.LayoutParams downloadLayoutParams() {
        int width = this.draggableLayout.getContainerSize() + this.downloadButton.getWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, this.speedProgress.getHeight());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return layoutParams;
    }

    /**
     * Mirror of downloadLayoutParams: it sits at the bottom right and is widened by the upload
     * button.
     */
    private RelativeLayout.LayoutParams uploadLayoutParams() {
        int width = this.draggableLayout.getContainerSize() + this.uploadButton.getWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, this.speedProgress.getHeight());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return layoutParams;
    }

    private RelativeLayout.LayoutParams idleLayoutParams() {
        // Full width, used for the complete test.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.speedProgress.getHeight());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return layoutParams;
    }

    final void clearSpeedTest() {
        this.speedTest = null;
    }

    private void fetchActiveSim() {
        // Runs only on mobile data. The index reaches resultListener through ActiveSimCallback.
        if (isMobileConnected()) {
            ActiveSimJob activeSimJob = new ActiveSimJob(getActivity());
            activeSimJob.setCallback(new ActiveSimCallback(this));
            activeSimJob.execute();
        }
    }

    /**
     * Gets the active SIM index and may be null.
     */
    IntegerResultListener resultListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed_test, container, false);

        initServices();
        bindViews(view);

        return view;
    }

    @Override
    public void onExpand() {
        // A complete test is a download followed by an upload. Without any connection, one message
        // is queued after a 500 delay, and further expands before it fires queue nothing.
        if (isAnyNetworkConnected()) {
            fetchActiveSim();
            // Must be set before prepareDownload, whose padding step reads it: COMPLETE_TEST skips
            // the 50 dp padding.
            this.state = SpeedTestState.COMPLETE_TEST;
            prepareDownload();
            this.speedProgress.setLayoutParams(idleLayoutParams());
            this.speedProgress.setVisibility(View.VISIBLE);
            this.speedProgress.startAnimationDelayed(1000L);
            // Complete tests always log the tap action, whether a tap or a drag started them.
            sendEvent(R.string.tap_action, "complete");
        } else if (!this.errorPending) {
            this.errorPending = true;
            this.draggableLayout.postDelayed(this.errorRunnable, 500);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setResultListener(IntegerResultListener integerResultListener) {
        this.resultListener = integerResultListener;
    }

    @Override
    public void onExpandToLeft() {
        if (isAnyNetworkConnected()) {
            fetchActiveSim();
            // Set before prepareDownload so the right-side padding applies.
            this.state = SpeedTestState.DOWNLOAD_TEST;
            prepareDownload();
            this.speedProgress.setLayoutParams(downloadLayoutParams());
            this.speedProgress.setVisibility(View.VISIBLE);
            this.speedProgress.startAnimationDelayed(1000L);
            // Logs tap or drag according to the flag, then clears it for the next gesture.
            sendEvent(this.tapped ? R.string.tap_action : R.string.drag_action, "download");
            this.tapped = false;
        } else if (!this.errorPending) {
            this.errorPending = true;
            this.draggableLayout.postDelayed(this.errorRunnable, 500);
        }
    }

    @Override
    public void onExpandToRight() {
        if (isAnyNetworkConnected()) {
            fetchActiveSim();
            // Set before prepareUpload so the left padding applies. UploadResultListener also
            // checks UPLOAD_TEST to decide whether to create a new record.
            this.state = SpeedTestState.UPLOAD_TEST;
            prepareUpload();
            this.speedProgress.setLayoutParams(uploadLayoutParams());
            this.speedProgress.setVisibility(View.VISIBLE);
            this.speedProgress.startAnimationDelayed(1000L);
            sendEvent(this.tapped ? R.string.tap_action : R.string.drag_action, "upload");
            this.tapped = false;
        } else if (!this.errorPending) {
            this.errorPending = true;
            this.draggableLayout.postDelayed(this.errorRunnable, 500);
        }
    }
}
