package br.com.quabenix.cm.ui.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.quabenix.cm.R;

public class SpeedTestTutorialFragment extends Fragment {

    /**
     * Faz a configuracao de um span no texto do campo texto.
     * @param textView campo de texto.
     * @param text texto para trocar o span.
     * @param textHighlight texto a ser highlightado.
     */
    private void highlightText(final TextView textView, final String text, final String textHighlight) {
        // When textHighlight is absent, nothing is set and the view keeps its layout text. Only
        // the first occurrence is coloured.
        SpannableString ss;
        try {
            if (text.contains(textHighlight)) {
                int indexStart;
                // The span covers the range from indexStart up to, but not including, indexStart
                // plus the length. For example, "Speedtest" found at index 4 gives 4 to 13.
                indexStart = text.indexOf(textHighlight);
                ss = new SpannableString(text);
                ss.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.base)),
                        indexStart, indexStart + textHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ss);
            }
        } catch (final Exception e) {
            // Any failure, such as a null argument throwing in contains, is only logged and leaves
            // the view's text unchanged.
            Log.e("SpeedTestTutorial", "getSpannableColor ", e);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_tutorial_speed_test,
                container, false);

        //highlights the word "Speedtest" in the message
        this.highlightText((TextView) rootView.findViewById(R.id.tvMessage),
                this.getString(R.string.message_tutorial_speed_test), "Speedtest");
        return rootView;
    }
}
