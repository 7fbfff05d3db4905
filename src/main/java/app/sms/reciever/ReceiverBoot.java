/*
 * Restarts the lock alarm loop through BroadcastManager.SetLockAlarm on any broadcast it receives,
 * without checking the action.
 */
package app.sms.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverBoot extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BroadcastManager alarm = new BroadcastManager();
        alarm.SetLockAlarm(context);
    }

}
