package br.com.quabenix.cm.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import br.com.quabenix.cm.R;

/**
 * This class models an Android account for the syncing purposes.
 */
public class SyncAccount {

	private final Account account;

	private final String accountType;

	//Instantiate a new account
	public SyncAccount(Context context) {
		// The account type is also used as the sync authority for every ContentResolver call
		// below.
		accountType = "br.com.quabenix.cm.sync";
		String accountName = context.getString(R.string.sync_account_name);
		account = new Account(accountName, accountType);
		AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
		// If the account already exists this returns false and leaves it as it is, so building
		// this class again does not duplicate it.
		manager.addAccountExplicitly(account, null, null);
	}

	//Request a manual sync, expedited and ignoring settings.
	public void requestManualSync(){
		Bundle extras = new Bundle();
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		ContentResolver.requestSync(account, accountType, extras);
	}

	//Enable periodic sync, runs in the period specified.
	public void enablePeriodicSync(long syncInterval) {
		ContentResolver.setIsSyncable(account, accountType, 1);
		ContentResolver.setSyncAutomatically(account, accountType, true);
		// syncInterval is in seconds. Periodic syncs are keyed by account, authority and extras,
		// so calling again with a new interval replaces this one.
		ContentResolver.addPeriodicSync(account, accountType, Bundle.EMPTY, syncInterval);
	}
	//Check for pending syncs.
	public boolean isSyncPending() {
		return ContentResolver.isSyncPending(account, accountType);
	}
	//Check for active syncs...
	public boolean isSyncActive() {
		return ContentResolver.isSyncActive(account, accountType);
	}

}
