/*
 * Dialog that shows the stored request-monitoring record, with customer name, email and an
 * allow/disallow switch. It reads the first record from the local DAO once the views are bound. A
 * switch change goes through MonitoringSwitchListener to updateStatus, which shows a progress
 * dialog and sends the phone number with the record to UserService. RequestMonitoringCallback then
 * saves the record and closes the progress dialog, and cancelling the progress dialog cancels the
 * request.
 */
package br.com.quabenix.cm.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.db.dao.RequestMonitoringDao;
import br.com.quabenix.cm.rest.UserService;
import br.com.quabenix.cm.model.Customer;
import br.com.quabenix.cm.model.RequestMonitoring;
import br.com.quabenix.cm.model.User;
import br.com.quabenix.cm.preferences.UserPreferences;
import br.com.quabenix.request.Request;

import java.util.List;

public class RequestMonitoringFragment extends DialogFragment {

    /**
     * Created in loadRequestMonitoring and reused by RequestMonitoringCallback to save the record
     * after success.
     */
    RequestMonitoringDao requestDao;
    /**
     * Shared with MonitoringSwitchListener and RequestMonitoringCallback, which change and save
     * the same instance.
     */
    RequestMonitoring requestMonitoring;

    private TextView customerNameView;
    private TextView customerEmailView;

    private SwitchCompat statusSwitch;
    /**
     * Package-visible so the switch listener can update the on/off text.
     */
    TextView stateView;

    private CompoundButton.OnCheckedChangeListener statusListener = new MonitoringSwitchListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_request_monitoring, null);
        setupDialog();
        bindViews(view);
        // Must come after bindViews, because setRequestMonitoring writes into the bound widgets.
        loadRequestMonitoring();
        return view;
    }

    private void loadRequestMonitoring() {
        requestDao = new RequestMonitoringDao();
        List<RequestMonitoring> list = requestDao.getAll();
        // With no stored record the fields stay empty and the switch has no listener, so toggling
        // it sends nothing.
        if ((list != null) && (list.size() > 0)) {
            setRequestMonitoring(list.get(0));
        }
    }

    private void setupDialog() {
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is embedded rather than shown as a dialog, and then
        // no title is set.
        if (dialog != null) {
            dialog.setTitle(R.string.settings);
        }
    }

    /**
     * The progress dialog is shown before the request starts and is closed by the callback on both
     * success and error.
     */
    final void updateStatus() {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.load_message));
        dialog.show();
        submitUser(dialog, buildUser());
    }

    private User buildUser() {
        // The phone number from user preferences is the user's identity in the update.
        String id = new UserPreferences(getActivity()).getPhoneNumber();
        User user = new User();
        user.setPhoneNumber(id);
        user.setRequestMonitoring(requestMonitoring);
        return user;
    }

    private void submitUser(final ProgressDialog dialog, final User user) {
        try {
            UserService userService = new UserService();
            Request request = userService.updateRequestStatus(user, new RequestMonitoringCallback(this, dialog));
            // The request handle is only available after the call returns, so the cancel listener
            // is attached here.
            dialog.setOnCancelListener(new CancelRequestListener(this, request));
        } catch (Exception e) {
            Log.e("RequestMonitoringFragment", "Error on changing status", e);
        }
    }

    private void bindViews(View view) {
        customerNameView = (TextView) view.findViewById(R.id.tvCustomerName);
        customerEmailView = (TextView) view.findViewById(R.id.tvCustomerEmail);
        statusSwitch = (SwitchCompat) view.findViewById(R.id.switchStatus);
        stateView = (TextView) view.findViewById(R.id.tvState);
    }

    /**
     * Requires a non-null record and views that are already bound.
     */
    public void setRequestMonitoring(RequestMonitoring requestMonitoring) {
        this.requestMonitoring = requestMonitoring;
        Customer customer = requestMonitoring.getCustomer();
        if (customer != null) {
            customerNameView.setText((customer.getFullname() != null) ? customer.getFullname() : "");
            customerEmailView.setText((customer.getEmail() != null) ? customer.getEmail() : "");
        }
        // The checked state is set before the listener is attached, so loading a record does not
        // send an update.
        statusSwitch.setChecked(requestMonitoring.getStatus() == RequestMonitoring.Status.ALLOW);
        statusSwitch.setOnCheckedChangeListener(statusListener);
        stateView.setText((requestMonitoring.getStatus() == RequestMonitoring.Status.ALLOW) ?
                R.string.request_on : R.string.request_off);
    }
}
