/*
 * Shows one SIM's live status: carrier name and colour, signal level on an animated ring with the
 * lowest and highest values seen, connection type and uptime, or a warning panel for airplane mode
 * or a missing SIM. onCreate reads simIndex and registers three broadcast receivers, which
 * onDestroy unregisters; onCreateView binds the views and runs setupInfo, which also asks
 * CarrierService for the carrier so CarrierInfoCallback can recolour the ring. onResume refreshes
 * the connection text, restarts the uptime timer and picks the panel, with airplane mode taking
 * precedence over the SIM check.
 */
package br.com.quabenix.cm.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.quabenix.android.telephony.NetworkGeneration;
import br.com.quabenix.android.telephony.SignalStrengthIlha;
import br.com.quabenix.android.telephony.TelephonyInfo;
import br.com.quabenix.android.telephony.TelephonyManagerFactory;
import br.com.quabenix.cm.R;
import br.com.quabenix.cm.animation.RingRotateAnimation;
import br.com.quabenix.cm.model.Carrier;
import br.com.quabenix.cm.preferences.ConnectionPreferences;
import br.com.quabenix.cm.rest.CarrierService;
import br.com.quabenix.cm.util.CarrierNameFormatter;
import br.com.quabenix.cm.util.SystemInfo;
import br.com.quabenix.cm.util.TimeAgoFormatter;
import br.com.quabenix.cm.widget.Ring;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SimCurrentInfoFragment extends Fragment {

    private TextView signalLevelText;
    private Ring signalRing;
    private TextView carrierText;
    private TextView minSignalText;
    private TextView maxSignalText;
    private ImageView ovalCenter;
    private ImageView warningIcon;
    private TextView warningMessage;
    private TextView connectionStatus;
    TextView connectionTime;
    private View infoContent;
    private View warningContent;

    /**
     * Lowest and highest levels since the last resetMinMax; null means no reading yet, so the next
     * one sets both.
     */
    private Integer minSignal;
    private Integer maxSignal;
    private CarrierNameFormatter carrierNameFormatter = new CarrierNameFormatter();

    Integer simIndex;

    /**
     * Epoch milliseconds when the current connection started, from the stored network time or, if
     * that fails to parse, the moment of parsing.
     */
    long connectedSince;

    /**
     * True while the warning panel is visible; set by showWarningContent and cleared by
     * showInfoContent.
     */
    boolean warningShown = false;
    /**
     * Signal readings keyed by SIM index; updateSignalDisplay draws only the entry for simIndex.
     */
    Map<Integer, SignalStrengthIlha> signalByIndex = new HashMap<>();


    /**
     * Runs only when the SIM is ready. Any exception is logged and swallowed, leaving
     * the earlier texts in place.
     */
    private void setupInfo() {

        try {
            // Looked up on each call, so a changed simIndex is picked up.
            TelephonyInfo telephonyInfo = TelephonyManagerFactory.createForSimIndex(getActivity(), simIndex);
            if (telephonyInfo.isSimReady()) {
                String carrierName = carrierDisplayName(telephonyInfo);
                // findCarrier takes the operator code (MCC and MNC) and the operator name.
                String networkOperator = telephonyInfo.getNetworkOperator();
                carrierText.setText(carrierName);
                // Does nothing if no reading is stored for this SIM.
                updateSignalDisplay();
                CarrierService carrierService = new CarrierService();
                // The carrier colour arrives through CarrierInfoCallback and replaces any grey set
                // by updateSignalDisplay.
                carrierService.findCarrier(networkOperator, telephonyInfo.getNetworkOperatorName(),new CarrierInfoCallback(this));
            }
        } catch (Exception e) {
            Log.e("SimCurrentInfoFragment", "setupInfo ", e);

        }
    }

    private void updateSignalDisplay() {
        SignalStrengthIlha strength = signalByIndex.get(simIndex);
        if (strength != null) {
            int signal = strength.getLevelPercent();
            // Order matters: min and max are cleared before updateSignal, so a stored reading of
            // 40 makes both show 40, and the ring stays grey until a carrier colour is applied.
            refreshConnectionInfo();
            resetMinMax();
            resetRingColorGrey();
            updateSignal(signal);
        }
    }

    private void resetMinMax() {
        minSignal = null;
        maxSignal = null;
    }

    private void resetRingColorGrey() {
        int color = getResources().getColor(android.R.color.darker_gray);
        setOvalCenterColor(color);
        signalRing.setStrokeColor(color);
    }

    /**
     * Returns true when airplane mode is on and its warning is shown; otherwise shows the info
     * panel and returns false, leaving refreshStatus to run the SIM check.
     */
    boolean showAirplaneIfNeeded() {
        boolean shownAirplaneMode;

        if (airplaneChecker.isAirplaneModeOn()) {
            showWarningContent();
            warningIcon.setImageResource(R.drawable.airplane);
            warningMessage.setText(R.string.airplane_mode);
            shownAirplaneMode = true;
        } else {
            showInfoContent();
            shownAirplaneMode = false;
        }

        return shownAirplaneMode;

    }

    /**
     * Also called by DataConnectionReceiver on each data-connection broadcast and from
     * updateSignalDisplay.
     */
    final void refreshConnectionInfo() {
        ConnectionPreferences connectionPreferences = new ConnectionPreferences(getActivity());

        if (isConnected(connectionPreferences))  {
            connectionStatus.setText(connectionDescription(connectionPreferences));
        } else {
            connectionStatus.setText(R.string.no_connection);
        }

        try {
            // On a ParseException the start time falls back to now, so uptime counts from this
            // call; a stored time one hour ago gives a connectedSince about 3,600,000 ms before
            // now.
            connectedSince =  TimeAgoFormatter.getIsoFormat().parse(connectionPreferences.getNetworkTime()).getTime();
        } catch (ParseException e) {
            connectedSince = System.currentTimeMillis();
            Log.e("SimCurrentInfoFragment", "showConnectionInfoStatus ", e);
        }

    }

    private boolean isConnected(ConnectionPreferences connectionPreferences) {
        // A stored network type of -1 is treated as no connection; any other value, mobile or not,
        // counts as connected.
        return connectionPreferences.getNetworkType() != -1;
    }

    private void showNoSimState() {
        // Only reached when airplane mode is off.
        if (!hasSim()) {
            showWarningContent();
            warningIcon.setImageResource(R.drawable.sim_card);
            warningMessage.setText(R.string.no_sim_card_mode);
        } else {
            showInfoContent();
        }
    }

    private void showWarningContent() {
        infoContent.setVisibility(View.GONE);
        warningContent.setVisibility(View.VISIBLE);
        // Resets the uptime text to zero while the warning panel is up.
        connectionTime.setText("00:00:00");
        warningShown = true;
    }

    private void showInfoContent() {
        infoContent.setVisibility(View.VISIBLE);
        warningContent.setVisibility(View.GONE);
        warningShown = false;
    }


    private boolean hasSim() {
        boolean hasSim;

        // Any exception from the telephony lookup counts as no SIM, so the no-SIM warning is
        // shown.
        try {
            TelephonyInfo telephonyInfo = TelephonyManagerFactory.createForSimIndex(getActivity(), simIndex);
            hasSim = telephonyInfo.isSimReady();
        } catch (Exception e) {
            hasSim = false;
        }

        return hasSim;
    }

    private String connectionDescription(ConnectionPreferences connectionPreferences) {
        String connectionName;
        int connectionType = connectionPreferences.getNetworkType();

        // For mobile data, the name is shown only if it is a known network generation, by enum and
        // by code, and the stored SIM index is this fragment's; otherwise network_unavailable is
        // shown. Other types show the stored name as is.
        if (connectionType == ConnectivityManager.TYPE_MOBILE) {
            String networkName = connectionPreferences.getNetworkName();

            // unknown is passed as the fallback for names that match no generation.
            NetworkGeneration networkGeneration = NetworkGeneration.fromCode(networkName, NetworkGeneration.unknown);

            // Both checks on unknown must pass, plus a matching SIM; a recognised name stored for
            // SIM 1 shows network_unavailable on the fragment for SIM 0.
            if (networkGeneration != NetworkGeneration.unknown && !networkGeneration.getCode().equalsIgnoreCase(NetworkGeneration.unknown.getCode()) && connectionPreferences.getSimIndex().equals(simIndex)) {
                connectionName = String.valueOf(networkName);
            } else {
                connectionName = getString(R.string.network_unavailable);
            }

        } else {
            connectionName = connectionPreferences.getNetworkName();
        }

        return connectionName;
    }

    /**
     * Each receiver instance is created once with the fragment, so the objects registered in
     * onCreate are the same ones unregistered in onDestroy.
     */
    private BroadcastReceiver dataConnectionReceiver = new DataConnectionReceiver(this);

    private BroadcastReceiver signalReceiver = new SignalReceiver(this);

    private BroadcastReceiver airplaneReceiver = new AirplaneStateReceiver(this);

    /**
     * Counts down 60 * 60 * 1000 = 3,600,000 ms in 1000 ms ticks. It is started in onResume() and
     * cancelled in onPause().
     */
    private CountDownTimer uptimeTimer = new UptimeTimer(this,60 * 60 * 1000, 1000);



    private void registerReceivers() {
        IntentFilter signalIntentFilter = new IntentFilter("br.com.quabenix.cmlistener.SignalStrength");
        getActivity().registerReceiver(signalReceiver, signalIntentFilter);

        IntentFilter dataConnectionIntentFilter =
                new IntentFilter("br.com.quabenix.cmlistener.DataConnection");
        getActivity().registerReceiver(dataConnectionReceiver, dataConnectionIntentFilter);

        IntentFilter airplaneIntentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        getActivity().registerReceiver(airplaneReceiver, airplaneIntentFilter);
    }

    private void createAirplaneChecker() {
        airplaneChecker = new SystemInfo(getActivity());
    }

    private void animateRing(int newLevel) {
        RingRotateAnimation animation = new RingRotateAnimation(signalRing, newLevel);
        animation.setDuration(1000);
        animation.setInterpolator(new OvershootInterpolator());
        signalRing.startAnimation(animation);
    }

    /**
     * Readings 40, 25, 70 after a reset: the first sets min and max to 40, then min becomes 25,
     * then max becomes 70; a text changes only when its bound moves.
     */
    private void updateMinMax(int newLevel) {
        if (minSignal == null || newLevel < minSignal) {
            minSignal = newLevel;
            minSignalText.setText(String.valueOf(minSignal));
        }

        if (maxSignal == null || newLevel > maxSignal) {
            maxSignal = newLevel;
            maxSignalText.setText(String.valueOf(maxSignal));
        }
    }

    private void setOvalCenterColor(int color) {
        // The oval's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable ovalDrawable = (GradientDrawable) ovalCenter.getBackground();
        ovalDrawable.setColor(color);
    }

    /**
     * Needs bound views; updates the level text, animates the ring and widens the min/max range.
     */
    void updateSignal(int newLevel) {
        signalLevelText.setText(getString(R.string.signal_level_format, newLevel));
        animateRing(newLevel);
        updateMinMax(newLevel);
    }

    void applyCarrierColor(Carrier carrier) {
        try {
            // A null colour leaves the current ring and oval colours in place.
            if (carrier.getBackgroundHexColor() != null) {
                String hexCardBackgroundColor = carrier.getBackgroundHexColor();

                // A missing '#' is prefixed, so "1E90FF" becomes "#1E90FF" before
                // Color.parseColor; an unparsable value throws IllegalArgumentException, which is
                // caught below and logged.
                if (!hexCardBackgroundColor.contains("#"))
                    hexCardBackgroundColor = "#" + hexCardBackgroundColor;

                int cardBackground = Color.parseColor(hexCardBackgroundColor);
                setOvalCenterColor(cardBackground);
                signalRing.setStrokeColor(cardBackground);
            }
        } catch (Exception ex) {
            Log.e("SimCurrentInfoFragment", "Setting Carrier info error!", ex);
        }

    }

    private String carrierDisplayName(TelephonyInfo telephonyInfo) {
        // Built from the SIM's carrier name (getPreparedCarrierName gives it cut at its first space),
        // with carrier_default_name when that is null.
        String carrierName = telephonyInfo.getPreparedCarrierName();

        if (carrierName == null)
            carrierName = getString(R.string.carrier_default_name);

        return carrierNameFormatter.format(carrierName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sim_current_info, container, false);

        // The airplane checker must exist before onResume calls refreshStatus, and the views must
        // be bound before setupInfo writes to them.
        createAirplaneChecker();
        bindViews(view);
        setupInfo();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When arguments are present they override any simIndex set earlier. Receivers registered
        // here are unregistered in onDestroy().
        if (getArguments() != null)
            simIndex = getArguments().getInt("simIndex");

        registerReceivers();
    }

    public void setSimIndex(int simIndex) {
        // Re-runs setupInfo for the new SIM, which needs the views bound.
        this.simIndex = simIndex;
        setupInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connection info is refreshed first, then the timer restarts its full 3,600,000 ms
        // countdown.
        refreshConnectionInfo();
        uptimeTimer.start();
        refreshStatus();
    }

    void refreshStatus() {
        // Airplane mode wins: while it is on, the no-SIM check is skipped even when there is no
        // SIM.
        boolean airplaneOn = showAirplaneIfNeeded();
        if (!airplaneOn) {
            showNoSimState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        uptimeTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the instances registered in onCreate; the lifecycle must keep these calls
        // paired.
        getActivity().unregisterReceiver(dataConnectionReceiver);
        getActivity().unregisterReceiver(signalReceiver);
        getActivity().unregisterReceiver(airplaneReceiver);
    }

    public static SimCurrentInfoFragment newInstance(Integer simIndex) {
        SimCurrentInfoFragment simCurrentInfoFragment = new SimCurrentInfoFragment();
        Bundle bundle = new Bundle();
        // putInt unboxes simIndex, so it must not be null.
        bundle.putInt("simIndex", simIndex);
        simCurrentInfoFragment.setArguments(bundle);
        return simCurrentInfoFragment;
    }

    /**
     * Created in onCreateView and read by showAirplaneIfNeeded.
     */
    private SystemInfo airplaneChecker;

    private void bindViews(View view) {
        signalLevelText = (TextView) view.findViewById(R.id.tvSignalLevel);
        signalRing = (Ring) view.findViewById(R.id.signalLevelRing);
        carrierText = (TextView) view.findViewById(R.id.tvCarrier);
        ovalCenter = (ImageView) view.findViewById(R.id.ivOvalCenter);
        minSignalText = (TextView) view.findViewById(R.id.tvMinSignal);
        maxSignalText = (TextView) view.findViewById(R.id.tvMaxSignal);
        warningIcon = (ImageView) view.findViewById(R.id.ivWarning);
        warningMessage = (TextView) view.findViewById(R.id.tvWarningMessage);
        connectionStatus = (TextView) view.findViewById(R.id.tvConnection);
        connectionTime = (TextView) view.findViewById(R.id.tvConnectionTime);
        infoContent = view.findViewById(R.id.info_content);
        warningContent = view.findViewById(R.id.warning_content);
    }

    /**
     * Splits millis into hours, leftover minutes and leftover seconds: 3,725,000 ms gives 1 h, 62
     * - 60 = 2 min and 3725 - 3720 = 5 s, so "01:02:05". Hours of 100 or more print in full.
     */
    String formatUptime(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }
}
