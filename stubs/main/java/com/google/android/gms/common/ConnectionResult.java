// Stand-in for Play services' ConnectionResult: the Play Games sign-in service is not rebuilt
// here. The only failure is a missing Google account; its resolution is the account chooser.
package com.google.android.gms.common;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                new String[] {"com.google"}, null, null, null, null), requestCode);
    }

    @Override
    public String toString() {
        return "ConnectionResult{SIGN_IN_REQUIRED}";
    }
}
