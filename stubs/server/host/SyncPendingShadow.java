// Stand-in for a part of the phone that Robolectric (the app's host here) lacks: its ContentResolver shadow
// has no isSyncPending, which the app's sync start reads. This adds it over the shadow's own sync state:
// a sync that was requested and has not run yet is pending.
package host;

import android.accounts.Account;
import android.content.ContentResolver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

@Implements(ContentResolver.class)
public class SyncPendingShadow extends ShadowContentResolver {

    @Implementation
    protected static boolean isSyncPending(Account account, String authority) {
        Status status = getStatus(account, authority);
        return status != null && status.syncRequests > 0;
    }
}
