/*
 * Checks the free-ticket screen: collecting adds two tickets and watching the video gives four.
 * Each claim records its time under "Timestamp" in the "TIMER_SHARED" prefs and sets an alarm two
 * hours ahead. A later visit counts down until the two hours have passed, and the alarm posts a
 * reminder. claim opens the screen, presses collect and then one button of the dialog that
 * appears.
 */
package com.pelberex.japsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class FreeTicketTest extends AppTestCase {
    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    static final long TWO_HOURS = 2 * 60 * 60 * 1000;

    private SharedPreferences timer() {
        // Mode 0 is MODE_PRIVATE; this store is separate from the "prefs" store that holds the
        // totals.
        return app.getSharedPreferences("TIMER_SHARED", 0);
    }

    private FreeTicket claim(int button) {
        FreeTicket screen = start(FreeTicket.class);
        screen.findViewById(R.id.collectFreeBtn).performClick();
        // The dialog opened by collect is the latest one, so its buttons are looked up there.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return screen;
    }

    @Test
    public void collectGivesTwoTicketsAndTheNextVisitCountsDown() throws Exception {
        prefs.edit().putInt("tickets", 5).apply();
        FreeTicket screen = claim(R.id.collectNow);
        assertEquals(7, prefs.getInt("tickets", 0));
        // The stored claim time must be within one second of now.
        assertEquals(System.currentTimeMillis(), timer().getLong("Timestamp", -1), 1000);
        nextStarted(screen, MainActivity.class);
        // tickets=7 is the 5 stored plus 2; points stay 0 because none were stored, and the path
        // uses id 7 from the test server.
        assertEquals("tickets=7&points=0", takeRequest("/api/ticketcoin/7").getBody().readUtf8());

        FreeTicket next = start(FreeTicket.class);
        assertEquals(View.GONE, next.findViewById(R.id.collectFreeBtn).getVisibility());
        // Right after a claim the countdown shows just under two hours, 01:59:5x, within its first
        // ten seconds.
        assertTrue(((TextView) next.findViewById(R.id.timer_Left)).getText().toString().startsWith("01:59:5"));
    }

    @Test
    public void aClaimOlderThanTwoHoursShowsTheButtonAgain() {
        // One millisecond past two hours counts as expired: the button shows again and the stored
        // time is reset to -1.
        timer().edit().putLong("Timestamp", System.currentTimeMillis() - TWO_HOURS - 1).apply();
        FreeTicket screen = start(FreeTicket.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.collectFreeBtn).getVisibility());
        assertEquals(-1, timer().getLong("Timestamp", 0));
    }

    @Test
    public void aCompletedVideoGivesFourTicketsAndStartsTheWait() {
        claim(R.id.watchAdToDouble);
        // Starting from an empty store, 4 is the whole grant, double the 2 that collect gives.
        assertEquals(4, prefs.getInt("tickets", 0));
        assertTrue(timer().getLong("Timestamp", -1) > 0);
    }

    @Test
    public void theClaimsReminderPostsRewardAvailable() throws Exception {
        claim(R.id.collectNow);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm runs on elapsed-realtime time, so it is compared with
        // SystemClock.elapsedRealtime rather than wall-clock time.
        assertEquals(SystemClock.elapsedRealtime() + TWO_HOURS, alarm.triggerAtTime, 1000);

        // Fires the alarm's PendingIntent by hand; idling then runs its receiver so the
        // notification is posted.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Reward Available", notification.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens Splash, which leads on to the home screen.
        assertEquals(Splash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
