package br.com.quabenix.cm.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * It is a dummy authenticator, it does not handle account auth.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {
    //Simple constructor
    public AccountAuthenticator(Context context) {
        // The context is only handed to the base class; this authenticator keeps no state of its
        // own.
        super(context);
    }
    //Editing properties is not supported
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Every method here returns null and never calls the response, so none of these operations
        // produce a result. The account is added directly by SyncAccount instead.
        return null;
    }
    //Don't add additional accounts
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        return null;
    }
    //Ignore attempts to confirm credentials
    @Override public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }
    //Getting an authentication token is not supported
    @Override public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }
    //Getting a label for the auth token is not supported
    @Override public String getAuthTokenLabel(String authTokenType) {
        return null;
    }
    //Updating user credentials is not supported
    @Override public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }
    //Checking features for the account is not supported
    @Override public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        return null;
    }
}
