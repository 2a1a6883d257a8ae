package br.com.quabenix.cm.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.adapter.SignUpPagerAdapter;
import br.com.quabenix.cm.job.JobChain;
import br.com.quabenix.cm.job.ResultCallback;
import br.com.quabenix.cm.job.SaveUserJob;
import br.com.quabenix.cm.job.UserLoadJob;
import br.com.quabenix.cm.model.CarrierPlanType;
import br.com.quabenix.cm.model.User;
import br.com.quabenix.cm.phone.CarrierPlanListener;
import br.com.quabenix.cm.preferences.SystemPreferences;
import br.com.quabenix.cm.preferences.UserPreferences;
import br.com.quabenix.cm.sync.SyncAccount;
import br.com.quabenix.cm.widget.ContentPager;

/**
 * Launcher and target of every notification. A user with phone number and e-mail stored goes
 * straight on; anyone else signs up page by page: phone number, e-mail, plan type.
 */
public class SignActivity extends AppCompatActivity implements CarrierPlanListener {

    SyncAccount syncAccount;

    private ContentPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserPreferences userPreferences = new UserPreferences(this);
        if (!userPreferences.getPhoneNumber().isEmpty() && !userPreferences.getEmail().isEmpty()) {
            openNextScreen();
            finish();
            return;
        }
        setContentView(R.layout.activity_sign);
        syncAccount = new SyncAccount(this);
        viewPager = (ContentPager) findViewById(R.id.pager);
        // Each page is reached only by finishing the one before it.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(new SignUpPagerAdapter(getSupportFragmentManager(), this));
    }

    /**
     * Loads the stored user, lets the updater change it and saves it; onSaved runs after the save.
     */
    private void updateUser(ResultCallback<User> updater, ResultCallback<Void> onSaved) {
        UserLoadJob loadJob = new UserLoadJob(this);
        loadJob.setCallback(updater);
        SaveUserJob saveJob = new SaveUserJob(this);
        saveJob.setCallback(onSaved);
        new JobChain().chain(loadJob, saveJob);
    }

    @Override
    public void onSuccess(String phoneNumber) {
        updateUser(new PhoneNumberUpdater(this, phoneNumber), null);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onEmailSubmitted(String email) {
        updateUser(new EmailUpdater(this, email), null);
        viewPager.setCurrentItem(2);
    }

    @Override
    public void onFailure(Exception error) {
        Log.e("SignActivity", "Phone authentication failed", error);
        Toast.makeText(this, R.string.error_message_sign_phone, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPlanReceived(CarrierPlanType type) {
        updateUser(new CarrierPlanUpdater(this, type), new SignCompleteCallback(this));
    }

    final void onSignCompleted() {
        finish();
    }

    /**
     * The tutorial until it has been seen, then the dashboard. The extras, such as a
     * notification's "type", go along.
     */
    final void openNextScreen() {
        boolean tutorialSeen = new SystemPreferences(this).isTutorialView();
        Intent intent = new Intent(this, tutorialSeen ? DashboardActivity.class : TutorialActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
    }
}
