/*
 * Closes the test mode activity passed in at construction whenever it receives a broadcast; which
 * broadcasts those are depends on where it is registered.
 */
package app.testmode.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.weldero.mobile.testmode.TestModeActivity;

public final class FinishTestModeReceiver extends BroadcastReceiver {
    public final TestModeActivity activity;

    public FinishTestModeReceiver(TestModeActivity act) {
        activity = act;
    }

    public void onReceive(Context context, Intent intent) {
        // A null context skips the finish call, leaving the activity open.
        if (context != null) {
            activity.finish();
        }
    }
}
