/*
 * Shows a horizontal list of carriers with quality data and lets the user pick one or two carriers
 * to compare. Data comes from CrowdService: a cached request at creation, then a located request
 * on pull-to-refresh. Callback objects hand results to setCarriers, which normalizes names and
 * posts the list after a delay. Selections are list positions held in selectedFirst and
 * selectedSecond, where -1 means empty. One selection reveals a single-carrier panel and two
 * reveal a comparison fragment, each change sliding content and panel. networkType decides which
 * quality entries count.
 */
package br.com.quabenix.cm.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.LocationListener;

import br.com.quabenix.android.telephony.TelephonyInfo;
import br.com.quabenix.android.telephony.TelephonyManagerFactory;
import br.com.quabenix.cm.R;
import br.com.quabenix.cm.adapter.ComparativeAdapter;
import br.com.quabenix.cm.adapter.CarrierViewHolder;
import br.com.quabenix.cm.animation.CircularRevealHelper;
import br.com.quabenix.cm.application.CrowdMobiApplication;
import br.com.quabenix.cm.model.Carrier;
import br.com.quabenix.cm.model.CarrierInfo;
import br.com.quabenix.cm.model.CarrierQuality;
import br.com.quabenix.cm.model.Location;
import br.com.quabenix.cm.phone.CarrierInfoListener;
import br.com.quabenix.cm.rest.CrowdService;
import br.com.quabenix.cm.util.CarrierNameFormatter;
import br.com.quabenix.cm.util.CarrierQualityFinder;
import br.com.quabenix.cm.util.DimensionConverter;
import br.com.quabenix.cm.util.LocationErrorListener;
import br.com.quabenix.cm.util.LocationHelper;
import br.com.quabenix.cm.util.MeasuringLinearLayoutManager;
import br.com.quabenix.cm.util.TimeAgoFormatter;
import br.com.quabenix.request.Callback;
import br.com.quabenix.request.Request;

import java.util.ArrayList;
import java.util.List;

public class CarrierInfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CarrierInfoListener,
        LocationErrorListener, LocationListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView comparativeList;

    private View content;
    private View infoContent;
    private View infoBattle;
    private View infoBattleContainer;

    private LocationHelper locationProvider;
    private CircularRevealHelper revealHelper = new CircularRevealHelper();
    private CarrierNameFormatter nameNormalizer = new CarrierNameFormatter();
    private CarrierQualityFinder qualityFinder;

    ComparativeAdapter adapter;

    Request locationRequest;
    private List<CarrierInfo> carrierInfos;
    private TimeAgoFormatter timeFormatter;

    /**
     * Both are set to 75 dp in pixels by initHelpers: minTranslation is how far content slides up
     * while two carriers are selected, and infoOffset is the info panel's resting offset.
     */
    private float minTranslation = 0;
    private float infoOffset = 0;
    private ImageView infoIcon;
    TextView infoText;
    private boolean locationEnabled = false;
    /**
     * Time of the last location fix; null or 0 both mean none, and the value selects the message
     * in getLocationMessage.
     */
    Long lastLocationTime = null;
    private ObjectAnimator infoAnimator;
    Handler handler;
    /**
     * List positions of the selected carriers, -1 when a slot is empty; a tap fills the first slot
     * before the second.
     */
    int selectedFirst = -1;
    int selectedSecond = -1;
    /**
     * Used to pick quality entries and passed to the info fragments; starts as 3G and changes only
     * through onNetworkTypeChanged.
     */
    String networkType = "3G";
    /**
     * SIM slot read from the sim_index argument and used when matching the current carrier.
     */
    private int simIndex = 0;
    Callback cacheCallback = new CarrierInfoCacheCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carrier_info, container, false);

        // initHelpers must run before bindViews, which applies infoOffset to the panel.
        initHelpers();

        bindViews(view);
        setupAdapter();

        // The first load sends an empty Location with the cache allowed; located requests with the
        // cache off come only from refresh.
        requestCarrierInfo(new Location(), true);

        return view;
    }

    /**
     * With both slots filled, expands the adapter and slides content from 0 up to -minTranslation.
     * Otherwise it collapses the adapter and slides content from its current offset back to 0.
     */
    private void updateInfoTranslation() {
        if (this.selectedFirst != -1 && this.selectedSecond != -1) {
            this.adapter.expand();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.content, "translationY", 0, -this.minTranslation);
            animator.start();
        } else {
            this.adapter.collapse();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.content, "translationY", this.content.getTranslationY(), 0);
            animator.start();
        }
    }

    /**
     * Clears both slots without the per-slot selection animation, then hides the info panel once
     * through showBattleHint.
     */
    final void clearSelections() {
        clearFirstSelection(false);
        clearSecondSelection(false);
        this.showBattleHint();
    }

    private void updateSelectionView() {
        // Runs right after a slot is cleared, so at most one slot is filled: if one is left, its
        // single info is shown again; if none, the hint is shown.
        boolean oneSelected = this.selectedFirst != -1 ^ this.selectedSecond != -1;
        if (oneSelected) {
            this.animateInfoShow();
        } else {
            this.showBattleHint();
        }
    }

    private void animateInfoHide() {
        this.revealHelper.hide(this.infoContent, 300, new ShowMultipleCarrierListener(this));
    }

    private void animateInfoShow() {
        // Calls hide with a 300 ms start delay; SelectionAnimationListener runs when that hide ends.
        this.revealHelper.hide(this.infoContent, 300, new SelectionAnimationListener(this));
    }

    /**
     * The hint becomes visible at once, while the info panel is hidden with no delay;
     * RemoveInfoFragmentListener runs when the hide ends.
     */
    private void showBattleHint() {
        this.infoBattle.setVisibility(View.VISIBLE);
        this.revealHelper.hide(this.infoContent, new RemoveInfoFragmentListener(this));
    }

    /**
     * Checks again that both slots are empty, because a carrier may have been selected during the
     * hide animation; only then does it drop the fragment and slide the panel back to infoOffset.
     */
    final void removeInfoFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.info_content);
        if (fragment != null && this.selectedFirst == -1 && this.selectedSecond == -1) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
            animateInfoPanelTo(this.infoOffset);
        }
    }

    /**
     * Guarded because it runs after a hide animation, by which time a slot may have been cleared.
     * The comparison fragment replaces whatever is in info_content and is revealed with no delay.
     */
    final void showMultipleCarrierInfo() {
        if (this.selectedFirst != -1 && this.selectedSecond != -1) {
            CarrierInfo c1 = this.adapter.getCarrierInfo(this.selectedFirst);
            CarrierInfo c2 = this.adapter.getCarrierInfo(this.selectedSecond);

            this.infoBattle.setVisibility(View.GONE);

            Fragment fragment = CarrierComparisonFragment.newInstance(c1, c2, this.networkType);
            getChildFragmentManager().beginTransaction().replace(R.id.info_content, fragment, "multipleCarrierInfoFragment").commit();

            revealHelper.show(this.infoContent, 0);
        }
    }

    /**
     * Returns the first entry whose carrier name matches ignoring case and whose quality list
     * contains a CarrierQuality equal to one built from networkType alone; returns -1 when no
     * entry has both.
     */
    private int indexOfCarrier(String currentCarrier, List<CarrierInfo> carrierInfoList) {
        for (int i = 0; i < carrierInfoList.size(); i++) {
            CarrierInfo carrier = carrierInfoList.get(i);
            List<CarrierQuality> qualityList = carrier.getCarrierQualityList();
            if (isSameCarrier(currentCarrier, carrier.getCarrier())
                    && qualityList != null && qualityList.contains(new CarrierQuality(this.networkType))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With location on, fills comparative_info with a fixed 400.0 radius, the same radius set in
     * onLocationChanged, plus the time ago; otherwise fills the disabled message with the time.
     */
    String formatLocationTime(Long locationTime) {
        String time = this.timeFormatter.formatTimeAgo(locationTime);
        if (this.locationEnabled) {
            return getString(R.string.comparative_info, 400.0, time);
        } else {
            return getString(R.string.location_disabled_message_time, time);
        }
    }

    /**
     * Starts from the panel's current translation, not a fixed value, and the new animator
     * replaces the stored one.
     */
    private void animateInfoPanelTo(float y) {
        this.infoAnimator = ObjectAnimator.ofFloat(this.infoBattleContainer, "translationY", this.infoBattleContainer.getTranslationY(), y);
        this.infoAnimator.start();
    }

    private void trackAction(int action, String label) {
        ((CrowdMobiApplication) getActivity().getApplication()).trackEvent(R.string.battle_category, action, label);
    }

    private void bindViews(View view) {
        this.content = view.findViewById(R.id.content);
        this.infoContent = view.findViewById(R.id.info_content);
        this.infoBattle = view.findViewById(R.id.info_battle);
        this.infoBattleContainer = view.findViewById(R.id.info_battle_container);
        // infoOffset is already known here because initHelpers ran first; the panel starts pushed
        // down by it.
        this.infoBattleContainer.setTranslationY(this.infoOffset);
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pager_content);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.base);

        this.comparativeList = (RecyclerView) view.findViewById(R.id.comparativeListView);

        this.comparativeList.setOnTouchListener(new MoveTouchListener(this));

        MeasuringLinearLayoutManager llm = new MeasuringLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        this.comparativeList.setLayoutManager(llm);

        this.infoText = (TextView) view.findViewById(R.id.tvInfo);
        this.infoIcon = (ImageView) view.findViewById(R.id.ivInfo);
    }

    /**
     * Called after a slot is filled. If exactly one slot is set, that carrier's single info is
     * shown; if both are set, the single panel is hidden and ShowMultipleCarrierListener runs when
     * the hide ends.
     */
    void selectCarrier(CarrierInfo carrier) {
        boolean oneSelected = this.selectedFirst != -1 ^ this.selectedSecond != -1;
        if (oneSelected) {
            this.showCarrierInfo(carrier);
        } else {
            if (this.selectedFirst != -1) {
                this.animateInfoHide();
            }
        }
    }

    /**
     * selectedFirst is set before updateInfoTranslation and selectCarrier because both read it.
     */
    private void selectFirstCarrier(CarrierInfo carrier, int position) {
        this.adapter.select(carrier);
        this.selectedFirst = position;
        this.updateInfoTranslation();
        this.selectCarrier(carrier);
    }

    /**
     * Any exception while building or sending the request is printed and swallowed, leaving
     * locationRequest with its previous value.
     */
    private void requestCarrierInfo(Location location, boolean cachePreference) {
        CrowdService crowdService = new CrowdService();
        try {
            this.locationRequest = crowdService.getAverageLocation(location, cachePreference, new CarrierInfoResponseCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void normalizeCarrierNames(List<CarrierInfo> carrierInfos) {
        for (CarrierInfo carrierInfo : carrierInfos) {
            Carrier carrier = carrierInfo.getCarrier();
            // Entries without a carrier or a name are skipped and left unchanged.
            if (carrier == null || carrier.getName() == null) continue;
            carrier.setName(this.nameNormalizer.format(carrier.getName()));
        }
    }

    /**
     * Keeps the list so onNetworkTypeChanged can post it again; names are normalized in place
     * before posting.
     */
    void setCarriers(List<CarrierInfo> carrierInfos, int delay) {
        this.carrierInfos = carrierInfos;

        this.normalizeCarrierNames(carrierInfos);
        this.postCarriers(carrierInfos, delay);
    }

    private void clearFirstSelection(boolean animate) {
        if (this.selectedFirst != -1) {
            this.adapter.deselect(this.selectedFirst);
            this.selectedFirst = -1;
            this.updateInfoTranslation();
            if (animate) {
                this.updateSelectionView();
            }
        }
    }

    /**
     * A null carrier never matches; a carrier with a null name throws NullPointerException here.
     */
    private boolean isSameCarrier(String currentCarrier, Carrier carrier) {
        return carrier != null && carrier.getName().equalsIgnoreCase(currentCarrier);
    }

    /**
     * Does nothing when no layout is bound or no refresh is running; exceptions are logged, not
     * thrown, because this is called from callbacks and error paths.
     */
    final void releaseRefreshing() {
        try {
            if (this.swipeRefreshLayout != null && this.swipeRefreshLayout.isRefreshing())
                this.swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            Log.e("CarrierInfoFragment", "releaseRefreshing ", e);
        }
    }

    /**
     * Asks the location helper for the last known location; a fix arrives in onLocationChanged,
     * and onError releases the spinner.
     */
    @Override
    public void onRefresh() {
        this.locationProvider.startLastKnownLocation(this, this);
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        try {
            Location l = new Location();
            l.setLatitude(location.getLatitude());
            l.setLongitude(location.getLongitude());
            // The radius is fixed at 400.0, the same figure formatLocationTime shows.
            l.setRadius(400.0);

            // Passes false as the cache preference, unlike the initial load; if building the
            // request fails, the spinner is released.
            this.requestCarrierInfo(l, false);
        } catch (Exception e) {
            Log.e("CarrierInfoFragment", "onLocationChanged error!", e);
            this.releaseRefreshing();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            this.simIndex = getArguments().getInt("sim_index", 0);
        }
    }

    /**
     * The flag is updated before the text is set because getLocationMessage depends on it; styling
     * and the click handler then follow the flag.
     */
    final void refreshLocationState() {
        this.locationEnabled = this.locationProvider.isLocationAvailable();
        this.infoText.setText(this.getLocationMessage());

        if (!this.locationEnabled) {
            this.showLocationDisabled();
        } else {
            this.showLocationEnabled();
        }
    }

    private void showLocationEnabled() {
        this.infoText.setTextColor(getResources().getColor(R.color.base));
        this.infoText.setOnClickListener(null);
        this.infoIcon.setBackgroundResource(R.drawable.location_enabled);
    }

    private void showLocationDisabled() {
        this.infoText.setTextColor(getResources().getColor(R.color.title_warning));
        this.infoText.setOnClickListener(new LocationSettingsClickListener(this));
        this.infoIcon.setBackgroundResource(R.drawable.location_disabled);
    }

    private String getLocationMessage() {
        // Priority order: a known fix time wins, then the waiting message if location is on,
        // otherwise the disabled message; a time of 0 counts as none.
        if (this.lastLocationTime != null && this.lastLocationTime != 0) {
            return this.formatLocationTime(this.lastLocationTime);
        } else if (this.locationEnabled) {
            return getString(R.string.comparative_wait_message);
        } else {
            return getString(R.string.location_disabled_message);
        }
    }

    /**
     * The SIM slot goes into the arguments so onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static CarrierInfoFragment newInstance(int simIndex) {
        Bundle args = new Bundle();
        args.putInt("sim_index", simIndex);

        CarrierInfoFragment fragment = new CarrierInfoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void initHelpers() {
        DimensionConverter converter = new DimensionConverter(getActivity());

        this.minTranslation = converter.dpToPixels(75);
        this.infoOffset = converter.dpToPixels(75);

        this.qualityFinder = new CarrierQualityFinder();
        this.locationProvider = new LocationHelper(getActivity());
        this.timeFormatter = new TimeAgoFormatter(getActivity());

        this.handler = new Handler();
    }

    /**
     * Raises the panel to 0 before swapping in the single-carrier fragment and revealing
     * info_content with no delay.
     */
    private void showCarrierInfo(CarrierInfo carrierInfo) {
        this.infoBattle.setVisibility(View.VISIBLE);

        animateInfoPanelTo(0);

        Fragment fragment = SingleCarrierInfoFragment.newInstance(carrierInfo, this.networkType);
        getChildFragmentManager().beginTransaction().replace(R.id.info_content, fragment).commit();

        this.revealHelper.show(this.infoContent, 0);
    }

    private void selectSecondCarrier(CarrierInfo carrier, int position) {
        this.adapter.select(carrier);
        this.selectedSecond = position;
        this.updateInfoTranslation();
        this.selectCarrier(carrier);
    }

    /**
     * Selects the SIM's own carrier in the first slot if some entry with the same name has data
     * for the current networkType. The loop only confirms a name match; indexOfCarrier then picks
     * the first entry that also has that network type, which may be a different entry. Exceptions
     * are logged and ignored.
     */
    void selectCurrentCarrier(List<CarrierInfo> carrierInfos) {
        try {
            TelephonyInfo tm = TelephonyManagerFactory.createForSimIndex(getActivity(), this.simIndex);
            // Only ready SIMs get a carrier picked automatically.
            if (!tm.isSimReady()) return;

            // getPreparedCarrierName gives the SIM's carrier name cut at its first space, lowercased here
            // (names are compared ignoring case).
            String currentCarrier = tm.getPreparedCarrierName();
            if (currentCarrier == null || currentCarrier.isEmpty()) return;
            currentCarrier = currentCarrier.toLowerCase();

            for (int i = 0; i < carrierInfos.size(); i++) {
                CarrierInfo carrier = carrierInfos.get(i);
                if (this.isSameCarrier(currentCarrier, carrier.getCarrier())) {
                    int index = this.indexOfCarrier(currentCarrier, carrierInfos);
                    if (index >= 0) this.selectFirstCarrier(carrierInfos.get(index), index);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("CarrierInfoFragment", "selectCurrentCarrierDelayed ", e);
        }
    }

    /**
     * Posted through the RecyclerView so CarrierListRunnable runs on its thread after delay ms
     * instead of inside the caller.
     */
    private void postCarriers(List<CarrierInfo> carrierInfos, int delay) {
        this.comparativeList.postDelayed(new CarrierListRunnable(this, carrierInfos), delay);
    }

    /**
     * Mirrors clearFirstSelection for the second slot; selections are cleared without animation
     * when animate is false.
     */
    private void clearSecondSelection(boolean animate) {
        if (this.selectedSecond != -1) {
            this.adapter.deselect(this.selectedSecond);
            this.selectedSecond = -1;
            this.updateInfoTranslation();
            if (animate) {
                this.updateSelectionView();
            }
        }
    }

    /**
     * Starts with an empty list and the current networkType; real data arrives later through
     * setCarriers.
     */
    private void setupAdapter() {
        this.carrierInfos = new ArrayList<>();

        this.adapter = new ComparativeAdapter(this.carrierInfos, this.networkType);
        this.adapter.setListener(this);

        this.comparativeList.setAdapter(this.adapter);
    }

    /**
     * Taps on carriers with no quality list are ignored. With a list but no quality for
     * networkType, the tap is only tracked. Otherwise an unselected carrier fills the first free
     * slot, or none when both are taken. A selected carrier clears whichever slot holds its
     * position.
     */
    @Override
    public void onCarrierInfo(CarrierInfo carrier, CarrierViewHolder holder) {
        CarrierQuality currentQuality = carrier.getCarrierQualityList() != null ? this.qualityFinder.findQuality(carrier, this.networkType) : null;
        if (carrier.getCarrierQualityList() != null) {
            if (currentQuality == null) {
                this.trackAction(R.string.tap_action, getString(R.string.carrier_battle_without_map_label));
            } else {
                if (!holder.signalBar.isSelected()) {
                    if (this.selectedFirst == -1) {
                        this.selectFirstCarrier(carrier, holder.getPosition());
                    } else if (this.selectedSecond == -1) {
                        this.selectSecondCarrier(carrier, holder.getPosition());
                    }
                } else {
                    if (holder.getPosition() == this.selectedFirst) {
                        this.clearFirstSelection(true);
                    } else if (holder.getPosition() == this.selectedSecond) {
                        this.clearSecondSelection(true);
                    }
                }

                this.trackAction(R.string.tap_action, getString(R.string.carrier_battle_label));
            }
        }
    }

    /**
     * Clears both selections before posting the stored list again after 300 ms; any exception is
     * logged and the remaining steps are skipped.
     */
    public void onNetworkTypeChanged(String networkType) {
        try {
            this.networkType = networkType;
            this.clearSelections();
            this.postCarriers(this.carrierInfos, 300);

            this.trackAction(R.string.tap_action, this.networkType);
        } catch (Exception e) {
            Log.e("CarrierInfoFragment", "onNetworkTypeChanged ", e);
        }
    }

    @Override
    public void onError(int errorCode) {
        this.releaseRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules CheckInfoRunnable 3 seconds later on the handler created in
        // initHelpers.
        this.handler.postDelayed(this.refreshRunnable, 3000);
    }

    /**
     * Built during field initialization with a reference to this fragment, before any lifecycle
     * callback runs.
     */
    private Runnable refreshRunnable = new CheckInfoRunnable(this);

}
