/*
 * Handles incoming push messages by their "type" extra. A newsletter is parsed from the "obj" JSON
 * and shown; a monitoring request is parsed, stored as the only saved request and announced with
 * the customer's name; a premium invite shows its notification. Any other type, including NONE and
 * the real-time types, is ignored. Each handler logs its own failure, so one bad message does not
 * affect later ones.
 */
package br.com.quabenix.cm.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import br.com.quabenix.cm.db.dao.RequestMonitoringDao;
import br.com.quabenix.cm.db.store.RequestMonitoringRepository;
import br.com.quabenix.cm.event.NotificationHelper;
import br.com.quabenix.cm.json.ModelParser;
import br.com.quabenix.cm.model.Customer;
import br.com.quabenix.cm.model.Newsletter;
import br.com.quabenix.cm.model.RequestMonitoring;

public class GcmIntentService extends IntentService {

    private final NotificationHelper notificationHelper;

    public GcmIntentService() {
        super("GcmIntentService");
        notificationHelper = new NotificationHelper(this);
    }

    /**
     * The partner's name wins over the customer's full name; with neither, the result is empty.
     */
    private String resolveName(Customer customer) {
        String fullname = "";
        if (customer.getPartner() != null && customer.getPartner().getName() != null) {
            fullname = customer.getPartner().getName();
        } else if (customer.getFullname() != null) {
            fullname = customer.getFullname();
        }
        return fullname;
    }

    private void handlePremiumInvite() {
        try {
            notificationHelper.showPremiumInvite();
        } catch (Exception e) {
            Log.e("GcmIntentService", "Error handling premium invite ", e);
        }
    }

    private void handleNewsletter(Bundle extras) {
        try {
            String json = extras.getString("obj");
            ModelParser<Newsletter> parser = new ModelParser<>(json);
            Newsletter newsletter = parser.getModel(Newsletter.class);
            notificationHelper.showNewsletter(newsletter);
        } catch (Exception e) {
            Log.e("GcmIntentService", "Error handling newsletter", e);
        }
    }

    private void handleRequestMonitoring(Bundle extras) {
        try {
            String json = extras.getString("obj");
            ModelParser<RequestMonitoring> parser = new ModelParser<>(json);
            RequestMonitoring requestMonitoring = parser.getModel(RequestMonitoring.class);
            Customer customer = requestMonitoring.getCustomer();
            // A request without a customer is neither stored nor shown.
            if (customer != null) {
                String name = resolveName(customer);
                // The resolved name replaces fullname before storing, so the stored customer
                // carries the name that was shown.
                customer.setFullname(name);
                RequestMonitoringRepository repository = new RequestMonitoringDao();
                // Clearing before inserting keeps at most one stored request, the newest.
                repository.deleteAll();
                repository.insert(requestMonitoring);
                notificationHelper.showRequestMonitoring(name);
            }
        } catch (Exception e) {
            Log.e("GcmIntentService", "Error handling request monitoring", e);
        }
    }

    private MessageType parseType(Bundle extras) {
        MessageType type;
        try {
            String messageType = extras.getString("type");
            // A missing type or a name outside MessageType makes valueOf throw, and the catch maps
            // it to NONE; a null Bundle throws on getString and takes the same path.
            type = MessageType.valueOf(messageType);
        } catch (Exception e) {
            type = MessageType.NONE;
        }
        return type;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        MessageType type = parseType(extras);
        switch (type) {
            case NEWSLETTER:
                handleNewsletter(extras);
                break;
            case REQUEST_MONITORING:
                handleRequestMonitoring(extras);
                break;
            case PREMIUM_INVITE:
                handlePremiumInvite();
                break;
        }
    }

}
