/*
 * Robolectric tests of the home flow. The splash screen starts MainActivity once a second of
 * main-looper time has passed. MainActivity shows the ticket and point counts stored in
 * preferences, and its purchase button opens Purchase. A second test checks that opening the home
 * screen posts a screen-view count as JSON and that an id of 7 then appears in preferences.
 */
package com.pelberex.japsgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestCase {

    @Test
    public void splashOpensHomeWithStoredCountsAndEntries() {
        prefs.edit().putInt("tickets", 5).putInt("points", 40).apply();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advancing the looper clock by one second runs whatever the splash has posted with a
        // delay of up to that long, so the next started activity can be checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        nextStarted(splash, MainActivity.class);

        MainActivity home = start(MainActivity.class);
        assertEquals("5", ((TextView) home.findViewById(R.id.ticketsTxt)).getText().toString());
        assertEquals("40", ((TextView) home.findViewById(R.id.pointsTxt)).getText().toString());
        home.findViewById(R.id.purchaseBtn).performClick();
        nextStarted(home, Purchase.class);
    }

    @Test
    public void screenViewsAreSentAndTheAnsweredIdIsStored() throws Exception {
        // With no id stored, the request path carries -1, as the next assertion expects.
        prefs.edit().remove("id").apply();
        start(MainActivity.class);
        RecordedRequest request = takeRequest("/api/screenviews/-1");
        assertEquals("{\"MAINACTIVITY\":1}", request.getBody().readUtf8());
        // The test polls until the id reads 7 rather than asserting it once.
        await(() -> prefs.getInt("id", -1) == 7);
    }
}
