/*
 * Shows one carrier's quality card: download average, call rating, signal drop count and data
 * source count. The carrier and a quality type arrive as fragment arguments from newInstance and
 * are read back in onCreate. onCreateView then inflates the layout, sets up the two-decimal format
 * and binds the views before filling them. That order matters because setupData writes to those
 * views and uses the format.
 */
package br.com.quabenix.cm.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class SingleCarrierInfoFragment extends Fragment {

    private TextView carrierInfoText;
    private TextView speedAverageText;
    private TextView speedInfoText;
    private RatingBar ratingBar;
    private TextView signalFallsText;
    private TextView dataSourceText;

    /**
     * Built fresh from the JSON argument in onCreate, so it is a separate object from the one
     * passed to newInstance.
     */
    private CarrierInfo carrierInfo;

    /**
     * Chooses which CarrierQuality entry supplies the download, rating and source count.
     */
    private String qualityType;

    private NumberFormat numberFormat;

    private CarrierQualityFinder qualityFinder = new CarrierQualityFinder();

    /**
     * carrierInfo (as JSON) and qualityType travel in the arguments, which onCreate reads before
     * setupData needs them, also when the system re-creates the fragment.
     */
    public static SingleCarrierInfoFragment newInstance(CarrierInfo carrierInfo, String qualityType) {
        Bundle args = new Bundle();
        // Serialized to a JSON string, so the Bundle only has to hold a String.
        args.putString("carrier_info", new Gson().toJson(carrierInfo));
        args.putString("quality_type", qualityType);
        SingleCarrierInfoFragment singleCarrierInfo = new SingleCarrierInfoFragment();
        singleCarrierInfo.setArguments(args);
        return singleCarrierInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.carrierInfo = new Gson().fromJson(getArguments().getString("carrier_info"), CarrierInfo.class);
        this.qualityType = getArguments().getString("quality_type");
    }

    private void setupFormat() {
        this.numberFormat = NumberFormat.getInstance();
        // Shows exactly two decimals with the device locale's separator, e.g. 3.5 as 3.50 in an
        // English locale.
        this.numberFormat.setMinimumFractionDigits(2);
        this.numberFormat.setMaximumFractionDigits(2);
    }

    private void bindViews(View view) {
        this.carrierInfoText = (TextView) view.findViewById(R.id.tvCarrierInfo);
        this.speedAverageText = (TextView) view.findViewById(R.id.tvSpeedAverage);
        this.speedInfoText = (TextView) view.findViewById(R.id.tvSpeedInfo);
        this.ratingBar = (RatingBar) view.findViewById(R.id.ratingCallQuality);
        this.signalFallsText = (TextView) view.findViewById(R.id.tvSignalFalls);
        this.dataSourceText = (TextView) view.findViewById(R.id.tvDataSource);
    }

    private void setupData() {
        try {
            // findQuality can return null. A null main entry throws at the download check and is
            // only logged, so the name is shown but the other fields stay unset.
            CarrierQuality carrierQuality = this.qualityFinder.findQuality(this.carrierInfo, this.qualityType);
            this.carrierInfoText.setText(this.carrierInfo.getCarrier().getName());

            // The drop count always comes from the SIGNAL_DROP entry, whatever qualityType is.
            CarrierQuality signalFall = this.qualityFinder.findQuality(this.carrierInfo, "SIGNAL_DROP");
            if (carrierQuality.getDownload() != null) {
                this.speedAverageText.setText(this.numberFormat.format(carrierQuality.getDownload()));
                this.speedInfoText.setText(R.string.speed_mb);
            } else {
                this.speedAverageText.setText("");
                this.speedInfoText.setText(R.string.no_data);
            }

            // With no SIGNAL_DROP entry, 0 drops are shown.
            int signalFalls = signalFall != null ? signalFall.getTotalSignals() : 0;

            // A missing rating shows 0 stars, and intValue drops any fractional part.
            this.ratingBar.setRating(carrierQuality.getCallRating() != null ? carrierQuality.getCallRating().intValue() : 0);
            this.signalFallsText.setText(String.valueOf(signalFalls));
            this.dataSourceText.setText(String.valueOf(carrierQuality.getTotalSignals()));
        } catch (Exception e) {
            Log.e("SingleCarrierInfo", "setupData ", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent passed, the container's layout params are not applied to the root view.
        View view = inflater.inflate(R.layout.fragment_single_carrier_info, null);

        // Order matters: the format and views must exist before setupData uses them.
        setupFormat();
        bindViews(view);
        setupData();

        return view;
    }
}
