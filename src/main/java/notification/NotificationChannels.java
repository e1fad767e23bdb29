/*
 * Static helpers that build a high-importance notification channel, turn on its badge and
 * do-not-disturb bypass, and wait a bounded time for a process; none keeps state.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.util.concurrent.TimeUnit;

public abstract class NotificationChannels {
    public static NotificationChannel createChannel(String channelId) {
        // The visible channel name is fixed, so only the id differs between calls.
        return new NotificationChannel(channelId, "csj_install", NotificationManager.IMPORTANCE_HIGH);
    }
    public static void doNothing() { }

    public static void showBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void waitForProcess(Process process, TimeUnit unit) throws InterruptedException {
        // Returns when the process exits or after 3000 of the given unit (three seconds with
        // MILLISECONDS), without reporting which happened.
        process.waitFor(3000, unit);
    }

    public static void allowBypassDnd(NotificationChannel channel) {
        channel.setBypassDnd(true);
    }
}
