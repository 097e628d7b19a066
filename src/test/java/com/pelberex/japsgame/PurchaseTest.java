/*
 * Robolectric tests of the Purchase screen. An AdView comes first in the banner container.
 * Clicking every card in the grid leaves the stored tickets unchanged. A completed purchase adds
 * its pack and posts the new totals, and an unknown product id is refused with a toast.
 */
package com.pelberex.japsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTestCase {

    @Test
    public void aCardClickCreditsNothingWhileBillingAnswersUnpaid() {
        prefs.edit().putInt("tickets", 1).apply();
        Purchase purchase = start(Purchase.class);
        assertTrue(((LinearLayout) purchase.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        GridLayout grid = purchase.findViewById(R.id.PurchaseGrid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
        }
        assertEquals(1, prefs.getInt("tickets", 0));
    }

    @Test
    public void aCompletedPurchaseCreditsItsPackAndSyncs() throws Exception {
        prefs.edit().putInt("tickets", 1).putInt("points", 9).apply();
        Purchase purchase = start(Purchase.class);
        // This calls the billing callback directly. One stored ticket plus the 13 of ticket13
        // gives 14, and the synced form body carries the untouched 9 points.
        purchase.onProductPurchased("ticket13", null);
        assertEquals(14, prefs.getInt("tickets", 0));
        assertEquals("tickets=14&points=9", takeRequest("/api/ticketcoin/7").getBody().readUtf8());
    }

    @Test
    public void anUnknownProductIsRefused() {
        Purchase purchase = start(Purchase.class);
        purchase.onProductPurchased("ticket99", null);
        assertEquals("No one is purchased", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getInt("tickets", 0));
    }
}
