/*
 * Keeps at most one ringtone in a static field, and each call stops that one first. Both public
 * methods lock on the class, so starting and stopping cannot interleave.
 */
package unnamed;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Rings while an alarm shows: the alarm sound for alarms, the notification sound for others.
 */
public class AlarmNotifier {
    private static Ringtone sRingtone;

    public static synchronized void setAlarmActive(Context context, boolean active, PushMessageType type) {
        // A new alert replaces the sound already playing instead of layering on top of it;
        // active=false only silences.
        stop();
        if (active) {
            int sound = type == PushMessageType.ALARM ? RingtoneManager.TYPE_ALARM : RingtoneManager.TYPE_NOTIFICATION;
            sRingtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(sound));
            // getRingtone gives null when no sound can be loaded, and then nothing plays.
            if (sRingtone != null) {
                sRingtone.play();
            }
        }
    }

    public static synchronized void onAlarmPaused(Context context) {
        stop();
    }

    private static void stop() {
        if (sRingtone != null) {
            sRingtone.stop();
            sRingtone = null;
        }
    }
}
