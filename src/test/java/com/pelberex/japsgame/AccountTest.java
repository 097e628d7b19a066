/*
 * Drives the sign-in screen, Profile, Redeem and RedeemConfirm against the test server from
 * AppTestCase, whose default answer gives user id 7, so requests are expected under /api/redeem/7
 * and /api/ticketcoin/7. Tests that need an account call signIn or sign in through the form;
 * without one, Profile shows placeholders and Redeem sends the user to Signup. The redeem tests
 * check both outcomes of a request: success leaves the points less the item's cost plus a dialog
 * leading home, and a 500 answer keeps the points and shows a toast.
 */
package com.pelberex.japsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {

    /**
     * Fills both fields and clicks sign in; the caller checks the outcome, which may be a started
     * screen or a toast.
     */
    private Signup signUpScreen(String email, String password) {
        Signup signup = start(Signup.class);
        ((EditText) signup.findViewById(R.id.signupEmail)).setText(email);
        ((EditText) signup.findViewById(R.id.signupPassword)).setText(password);
        signup.findViewById(R.id.signInBtn).performClick();
        return signup;
    }

    @Test
    public void signingInShowsTheAccountOnProfileAndOpensRedeem() {
        // A successful sign-in opens the home screen; Profile then shows the account's email, with
        // jo as the name.
        nextStarted(signUpScreen("jo@example.com", "secret"), MainActivity.class);
        Profile profile = start(Profile.class);
        assertEquals("jo", text(profile, R.id.fullname_field));
        assertEquals("jo@example.com", text(profile, R.id.email_field));
        // A signed-in user stays on Redeem instead of being sent to Signup.
        assertFalse(start(Redeem.class).isFinishing());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        Signup signup = signUpScreen("jo@example.com", "");
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());
        // Nothing is started and nobody is signed in, as the empty password is refused before
        // FirebaseAuth is called.
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void profileShowsTheCountsAndLoginOpensSignup() {
        prefs.edit().putInt("tickets", 3).putInt("points", 25).apply();
        Profile profile = start(Profile.class);
        assertEquals("3", text(profile, R.id.booking_lable));
        // Points are shown with a dollar sign, tickets as a bare number.
        assertEquals("$25", text(profile, R.id.payment_label));
        assertEquals("Your Name", text(profile, R.id.fullname_field));
        profile.findViewById(R.id.loginBtn).performClick();
        nextStarted(profile, Signup.class);
    }

    @Test
    public void logoutReturnsProfileToThePlaceholdersAndOpensSignup() {
        signIn();
        Profile profile = start(Profile.class);
        profile.findViewById(R.id.logoutBtn).performClick();
        assertEquals("Your Name", text(profile, R.id.fullname_field));
        assertEquals("Your Email", text(profile, R.id.email_field));
        nextStarted(profile, Signup.class);
    }

    @Test
    public void redeemWithoutAnAccountOpensSignup() {
        Redeem redeem = start(Redeem.class);
        // With nobody signed in, Redeem starts Signup and finishes itself.
        nextStarted(redeem, Signup.class);
        assertTrue(redeem.isFinishing());
    }

    @Test
    public void redeemNeedsEnoughPointsForTheItem() {
        signIn();
        prefs.edit().putInt("tickets", 2).putInt("points", 6000).apply();
        Redeem redeem = start(Redeem.class);
        assertEquals("2", text(redeem, R.id.Redeemtickets));
        assertEquals("6000", text(redeem, R.id.pointsRedeem));

        // Child 0 costs more than 6000 points, so the click only shows a toast; child 6, Paypal at
        // 5799, is affordable and opens RedeemConfirm with its name and cost as extras.
        RedeemGrid(redeem).getChildAt(0).performClick();
        assertEquals("You don't have enough points to redeem", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(redeem).getNextStartedActivity());

        RedeemGrid(redeem).getChildAt(6).performClick();
        Intent confirm = nextStarted(redeem, RedeemConfirm.class);
        assertEquals("Paypal", confirm.getStringExtra("ItemName"));
        assertEquals(5799, confirm.getIntExtra("ItemPoints", 0));
    }

    @Test
    public void aRefusedRedeemKeepsThePointsAndSaysSo() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request, the redeem and any total update alike, gets a 500.
                return new MockResponse().setResponseCode(500);
            }
        });
        signIn();
        prefs.edit().putInt("points", 6000).apply();
        Intent item = new Intent(app, RedeemConfirm.class).putExtra("ItemPoints", 5799);
        RedeemConfirm confirm = start(RedeemConfirm.class, item);
        confirm.findViewById(R.id.RedeemBtn).performClick();
        // Waits for the redeem request to reach the server, then for its failure callback to show
        // a toast on the main thread.
        takeRequest("/api/redeem/7");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Redeem failed, please try again", ShadowToast.getTextOfLatestToast());
        // Points stay at 6000 and no success dialog appears when the server refuses.
        assertEquals(6000, prefs.getInt("points", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private android.widget.GridLayout RedeemGrid(Redeem redeem) {
        return redeem.findViewById(R.id.RedeemGrid);
    }

    @Test
    public void redeemConfirmDeductsThePointsSendsTheRequestAndGoesHome() throws Exception {
        signIn();
        prefs.edit().putInt("points", 6000).apply();
        Redeem redeem = start(Redeem.class);
        RedeemGrid(redeem).getChildAt(6).performClick();
        // The intent that Redeem started is replayed to build RedeemConfirm, so it carries the
        // Paypal extras; the email field is filled from the signed-in account.
        RedeemConfirm confirm = start(RedeemConfirm.class, nextStarted(redeem, RedeemConfirm.class));
        assertEquals("jo@example.com", text(confirm, R.id.emailIdEdTxt));

        confirm.findViewById(R.id.RedeemBtn).performClick();
        // 6000 less Paypal's 5799 leaves 201, already stored when the click returns.
        assertEquals(201, prefs.getInt("points", 0));
        String body = takeRequest("/api/redeem/7").getBody().readUtf8();
        assertTrue(body, body.contains("\"email\":\"jo@example.com\"") && body.contains("\"offer\":\"Paypal 5$\""));
        // takeRequest drops requests to other paths, so taking this after the redeem request also
        // checks that the totals are sent after it; tickets are 0 because none were stored.
        assertEquals("tickets=0&points=201", takeRequest("/api/ticketcoin/7").getBody().readUtf8());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work that the dialog click leaves queued before the home screen's
        // start is checked.
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(confirm, MainActivity.class);
    }
}
