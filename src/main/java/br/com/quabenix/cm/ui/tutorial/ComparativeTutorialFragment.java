/*
 * Builds a tutorial screen that compares two carriers side by side using fixed sample figures.
 * onCreateView inflates the comparative layout, and setupCarriers labels each of the two info
 * panels and fills each through its own method. Both fill methods look up the same child ids, so
 * every lookup must go through its own panel ViewGroup rather than the root view to reach the
 * right copy.
 */
package br.com.quabenix.cm.ui.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.quabenix.cm.R;

public class ComparativeTutorialFragment extends Fragment {

    /**
     * Faz configuracao dos dados no comparativo.
     * @param view view principal.
     */
    private void setupCarriers(final View view) {
        // The two panels hold views with identical ids, so searching within each group stops both
        // sets of values from landing in the first panel found.
        final ViewGroup viewCarrierInfo01 = (ViewGroup) view
                .findViewById(R.id.viewCarrierInfo01);
        final ViewGroup viewCarrierInfo02 = (ViewGroup) view
                .findViewById(R.id.viewCarrierInfo02);
        TextView tvCarrierInfo01;
        TextView tvCarrierInfo02;

        // The titles have distinct ids, so they can be found from the root view.
        tvCarrierInfo01 = (TextView) view.findViewById(R.id.tvCarrierInfo01);
        tvCarrierInfo01.setText("Nextel");
        this.fillNextelInfo(viewCarrierInfo01);

        tvCarrierInfo02 = (TextView) view.findViewById(R.id.tvCarrierInfo02);
        tvCarrierInfo02.setText("Claro");
        this.fillClaroInfo(viewCarrierInfo02);
    }

    /**
     * Faz o preenchimento das informacoes do parceiro claro.
     * @param carrierInfo view da informacao.
     */
    private void fillClaroInfo(final ViewGroup carrierInfo) {
        TextView tvSignalAverage;
        TextView tvSignalFalls;
        TextView tvSpeedAverage;
        TextView tvDataSource;
        RatingBar ratingCallQuality;

        tvSignalAverage = (TextView) carrierInfo.findViewById(R.id.tvSignalAverage);
        // Values are plain display strings with a decimal comma, e.g. "2,43", and nothing here
        // parses them.
        tvSignalAverage.setText("58");

        tvSpeedAverage = (TextView) carrierInfo.findViewById(R.id.tvSpeedAverage);
        tvSpeedAverage.setText("2,43");

        ratingCallQuality = (RatingBar) carrierInfo.findViewById(R.id.ratingCallQuality);
        // The rating is a float: 1 in this panel against 3 in the other.
        ratingCallQuality.setRating(1);

        tvSignalFalls = (TextView) carrierInfo.findViewById(R.id.tvSignalFalls);
        tvSignalFalls.setText("8221");

        tvDataSource = (TextView) carrierInfo.findViewById(R.id.tvDataSource);
        tvDataSource.setText("1631");
    }

    /**
     * Faz o preenchimento das informacoes do parceiro nextel.
     * @param carrierInfo view da informacao.
     */
    private void fillNextelInfo(final ViewGroup carrierInfo) {
        TextView tvSignalAverage;
        TextView tvSignalFalls;
        TextView tvSpeedAverage;
        TextView tvDataSource;
        RatingBar ratingCallQuality;

        tvSignalAverage  = (TextView) carrierInfo.findViewById(R.id.tvSignalAverage);
        tvSignalAverage.setText("61");

        tvSpeedAverage = (TextView) carrierInfo.findViewById(R.id.tvSpeedAverage);
        tvSpeedAverage.setText("1,16");

        ratingCallQuality = (RatingBar) carrierInfo.findViewById(R.id.ratingCallQuality);
        // Only this panel's bar is rotated 180 degrees, so it renders upside down and its stars
        // fill from the right.
        ratingCallQuality.setRotation(180);
        ratingCallQuality.setRating(3);

        tvSignalFalls = (TextView) carrierInfo.findViewById(R.id.tvSignalFalls);
        tvSignalFalls.setText("5424");

        tvDataSource = (TextView) carrierInfo.findViewById(R.id.tvDataSource);
        tvDataSource.setText("8221");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_tutorial_comparative,
                container, false);
        this.setupCarriers(rootView);
        return rootView;
    }
}
