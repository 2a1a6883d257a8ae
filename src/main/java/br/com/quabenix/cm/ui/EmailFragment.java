/*
 * Shows the e-mail step. onCreateView inflates the layout, creates the validator and fills the
 * e-mail field with the device's Google account name, leaving it blank when none is found. The
 * next button is handled by a SignEmailClickListener that is given this fragment, so it can reach
 * the field, the validator and the CarrierPlanListener set through setListener.
 */
package br.com.quabenix.cm.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.phone.CarrierPlanListener;
import br.com.quabenix.cm.util.EditTextValidator;
import br.com.quabenix.cm.util.SystemInfo;

public class EmailFragment extends Fragment {

	CarrierPlanListener listener;

	EditTextValidator validator;
	EditText emailField;
	
	/**
	 * Built when the fragment is constructed, before onCreateView has set emailField and
	 * validator.
	 */
	private View.OnClickListener nextClickListener = new SignEmailClickListener(this);	

    private void initValidator() {
    	this.validator = new EditTextValidator();
    }
    
	private void setupViews(final View view) {
		emailField = (EditText) view.findViewById(R.id.etEmail);
		this.fillEmail();

		Button btNext = (Button) view.findViewById(R.id.btNext);
		btNext.setOnClickListener(nextClickListener);
	}

	private void fillEmail() {
		String email = new SystemInfo(this.getActivity()).getGoogleAccountName();
		if (email == null) {
			email = "";
		}
		emailField.setText(email);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sign_email, container, false);
		initValidator();
		setupViews(view);
		return view;
	}

	public void setListener(CarrierPlanListener listener) {
		this.listener = listener;
	}
}
