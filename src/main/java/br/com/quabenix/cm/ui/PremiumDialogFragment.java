/*
 * Premium invitation dialog with two panels: an info panel with sign-up and OK buttons, and a
 * response panel shown after sign-up. Opening it stores that the premium view has been seen, and
 * the dashboard reads that flag to choose its bookmark icon. On dismissal, the optional
 * CompletionListener is notified so the caller can refresh.
 */
package br.com.quabenix.cm.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.phone.CompletionListener;
import br.com.quabenix.cm.preferences.SystemPreferences;

public class PremiumDialogFragment extends DialogFragment {

    /**
     * Package-visible so PremiumSignUpClickListener can hide this panel and show
     * premiumResponseView.
     */
    View premiumInfoView;
    View premiumResponseView;

    private CompletionListener listener;

    private View.OnClickListener signUpListener = new PremiumSignUpClickListener(this);
    private View.OnClickListener okListener = new PremiumOkClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_premium, container, false);
        // The seen flag is written as soon as the view is built, before the user presses any
        // button.
        initPreferences();
        setupDialog();
        bindViews(view);
        return view;
    }

    private void initPreferences() {
        SystemPreferences preferences = new SystemPreferences(getActivity());
        preferences.setPremiumRequestView(true);
    }

    private void setupDialog() {
        Dialog dialog = getDialog();
        // A window feature must be requested before the dialog content is set, which is why this
        // runs in onCreateView. getDialog is not null-checked, so the fragment must be shown as a
        // dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the inflated layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void bindViews(View view) {
        Button button = (Button) view.findViewById(R.id.btSignUp);
        button.setOnClickListener(signUpListener);
        button = (Button) view.findViewById(R.id.btOk);
        button.setOnClickListener(okListener);
        premiumInfoView = view.findViewById(R.id.premiumInfo);
        premiumResponseView = view.findViewById(R.id.premiumResponse);
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without a listener, dismissal just closes the dialog.
        if (listener != null) {
            listener.onComplete();
        }
    }
}
