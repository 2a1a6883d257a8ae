/*
 * Shows two carriers side by side on one screen. Each carrier shows its signal average, download
 * speed, call rating, signal-drop count and sample count. The carriers and a quality type arrive
 * as fragment arguments in newInstance and are restored in onCreate. onCreateView then sets up
 * number formatting, looks up the widgets in two identical sub-layouts, and fills each half. For
 * each carrier, CarrierQualityFinder is asked for the entry matching the quality type and for a
 * separate "SIGNAL_DROP" entry.
 */
package br.com.quabenix.cm.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.model.CarrierInfo;
import br.com.quabenix.cm.model.CarrierQuality;
import br.com.quabenix.cm.util.CarrierQualityFinder;

import java.text.NumberFormat;

public class CarrierComparisonFragment extends Fragment {

    /**
     * Carrier data is rebuilt from the JSON arguments in onCreate, so these fields are set before
     * onCreateView reads them.
     */
    private CarrierInfo carrierInfo1;
    private CarrierInfo carrierInfo2;

    private TextView carrierName1;
    private TextView carrierName2;

    private TextView signalAverage1;
    private TextView speedAverage1;
    private TextView speedInfo1;
    private RatingBar rating1;
    private TextView signalFalls1;
    private TextView dataSource1;

    private TextView signalAverage2;
    private TextView speedAverage2;
    private TextView speedInfo2;
    private RatingBar rating2;
    private TextView signalFalls2;
    private TextView dataSource2;

    private CarrierQualityFinder qualityFinder = new CarrierQualityFinder();
    /**
     * Key passed to CarrierQualityFinder to choose which quality entry fills the main figures of
     * both carriers.
     */
    private String qualityType;

    /**
     * Shared by both halves, so both speeds use the same two-decimal format.
     */
    private NumberFormat numberFormat;

    /**
     * Inputs travel in the arguments, as JSON for the carriers, so the system can re-create the
     * fragment with them.
     */
    public static CarrierComparisonFragment newInstance(CarrierInfo carrierInfo1,
                                                        CarrierInfo carrierInfo2,
                                                        String qualityType) {
        Gson gson = new Gson();
        Bundle args = new Bundle();
        args.putString("carrier_info_1", gson.toJson(carrierInfo1));
        args.putString("carrier_info_2", gson.toJson(carrierInfo2));
        args.putString("quality_type", qualityType);
        CarrierComparisonFragment fragment = new CarrierComparisonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        // Requires the arguments set by newInstance; building the fragment with its plain
        // constructor leaves getArguments null and fails here.
        carrierInfo1 = gson.fromJson(getArguments().getString("carrier_info_1"), CarrierInfo.class);
        carrierInfo2 = gson.fromJson(getArguments().getString("carrier_info_2"), CarrierInfo.class);
        qualityType = getArguments().getString("quality_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_multiple_carrier_info, null);
        // Order matters: bindCarriers formats speeds with numberFormat and writes into the widgets
        // found by bindViews, so both must come first.
        initNumberFormat();
        bindViews(view);
        bindCarriers();
        return view;
    }

    private void initNumberFormat() {
        numberFormat = NumberFormat.getInstance();
        // Minimum and maximum are both 2, so every speed shows exactly two decimals. For example,
        // 3.5 is shown as 3.50 and 12.345 as 12.35 in the default locale's notation.
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
    }

    private void bindViews(View view) {
        carrierName1 = (TextView) view.findViewById(R.id.tvCarrierInfo01);
        carrierName2 = (TextView) view.findViewById(R.id.tvCarrierInfo02);
        ViewGroup group1 = (ViewGroup) view.findViewById(R.id.viewCarrierInfo01);
        ViewGroup group2 = (ViewGroup) view.findViewById(R.id.viewCarrierInfo02);
        // Both groups use the same child ids, so each lookup is scoped to its group to get the
        // right carrier's widgets.
        signalAverage1 = (TextView) group1.findViewById(R.id.tvSignalAverage);
        speedAverage1 = (TextView) group1.findViewById(R.id.tvSpeedAverage);
        speedInfo1 = (TextView) group1.findViewById(R.id.tvSpeedInfo);
        rating1 = (RatingBar) group1.findViewById(R.id.ratingCallQuality);
        // Display-only bar; the user cannot change the rating.
        rating1.setIsIndicator(true);
        // Only the first carrier's rating bar is rotated 180 degrees, which mirrors it against the
        // second one.
        rating1.setRotation(180);
        signalFalls1 = (TextView) group1.findViewById(R.id.tvSignalFalls);
        dataSource1 = (TextView) group1.findViewById(R.id.tvDataSource);
        signalAverage2 = (TextView) group2.findViewById(R.id.tvSignalAverage);
        speedAverage2 = (TextView) group2.findViewById(R.id.tvSpeedAverage);
        speedInfo2 = (TextView) group2.findViewById(R.id.tvSpeedInfo);
        rating2 = (RatingBar) group2.findViewById(R.id.ratingCallQuality);
        rating2.setIsIndicator(true);
        signalFalls2 = (TextView) group2.findViewById(R.id.tvSignalFalls);
        dataSource2 = (TextView) group2.findViewById(R.id.tvDataSource);
    }

    /**
     * qualityOfTheDay is dereferenced without a check, so the caller must pass a non-null entry
     * for the chosen quality type.
     */
    private void bindFirstCarrier(CarrierInfo carrierInfo, CarrierQuality qualityOfTheDay) {
        carrierName1.setText(carrierInfo.getCarrier().getName());
        // This entry may be missing, in which case the drop count below stays 0.
        CarrierQuality qualitySignalDrop = qualityFinder.findQuality(carrierInfo, "SIGNAL_DROP");
        Float speedAverage = qualityOfTheDay.getDownload();
        // A null download average blanks the number and replaces the unit label with the no-data
        // text.
        if (speedAverage != null) {
            speedAverage1.setText(numberFormat.format(speedAverage));
            speedInfo1.setText(R.string.speed_mb);
        } else {
            speedAverage1.setText("");
            speedInfo1.setText(R.string.no_data);
        }
        int signalFalls = 0;
        if (qualitySignalDrop != null) {
            // The number of signal drops comes from the sample total of the SIGNAL_DROP entry, not
            // from a separate field.
            signalFalls = qualitySignalDrop.getTotalSignals();
        }
        signalAverage1.setText(String.valueOf(qualityOfTheDay.getSignal()));
        // A null call rating shows as zero stars.
        rating1.setRating((qualityOfTheDay.getCallRating() != null) ? qualityOfTheDay.getCallRating() : 0);
        signalFalls1.setText(String.valueOf(signalFalls));
        // The data-source label shows how many signal samples back the chosen entry.
        dataSource1.setText(String.valueOf(qualityOfTheDay.getTotalSignals()));
    }

    private void bindCarriers() {
        // Both carriers are looked up with the same quality type, so the two halves compare like
        // with like.
        bindFirstCarrier(carrierInfo1, qualityFinder.findQuality(carrierInfo1, qualityType));
        bindSecondCarrier(carrierInfo2, qualityFinder.findQuality(carrierInfo2, qualityType));
    }

    /**
     * Same steps as bindFirstCarrier, but it writes into the second group's widgets.
     */
    private void bindSecondCarrier(CarrierInfo carrierInfo, CarrierQuality qualityOfTheDay) {
        carrierName2.setText(carrierInfo.getCarrier().getName());
        CarrierQuality qualitySignalDrop = qualityFinder.findQuality(carrierInfo, "SIGNAL_DROP");
        Float speedAverage = qualityOfTheDay.getDownload();
        if (speedAverage != null) {
            speedAverage2.setText(numberFormat.format(speedAverage));
            speedInfo2.setText(R.string.speed_mb);
        } else {
            speedAverage2.setText("");
            speedInfo2.setText(R.string.no_data);
        }
        int signalFalls = 0;
        if (qualitySignalDrop != null) {
            signalFalls = qualitySignalDrop.getTotalSignals();
        }
        signalAverage2.setText(String.valueOf(qualityOfTheDay.getSignal()));
        rating2.setRating((qualityOfTheDay.getCallRating() != null) ? qualityOfTheDay.getCallRating() : 0);
        signalFalls2.setText(String.valueOf(signalFalls));
        dataSource2.setText(String.valueOf(qualityOfTheDay.getTotalSignals()));
    }
}
