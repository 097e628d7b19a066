/*
 * Shows the player's profile: the ticket count and points read from the "prefs" file, and the
 * signed-in Firebase user's name, email and photo, or placeholder values when no one is signed in.
 * updateUI chooses which of the login and logout buttons is visible and wires both of them. Logout
 * signs out of Firebase, refreshes the view, opens Signup and stores the "signed" flag. Back
 * returns to MainActivity.
 */
package com.pelberex.japsgame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;

public class Profile extends AppCompatActivity{
    /**
     * Read once in onCreate by GetTickets and GetPoints, so the labels do not change while this
     * screen stays open.
     */
    int Ticktes_Num,Points_Num;
    MediaPlayer BtnClickASound;
    TextView Tickets,Points;

    ImageView profile;
    TextView text,email;
    FirebaseUser account;
    FirebaseAuth mAuth;
    Button  logoutBtn,loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        GetTickets();
        GetPoints();

        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        int id = prefs.getInt("id", -1);

        HashMap<String, Integer> defaultParams = new HashMap<String, Integer>();
        defaultParams.put(CONST.ACTIVITY_PROFILE, 1);

        // Reports one view of this screen for the user id, which is -1 when none is stored.
        Splash.SendScreenViews(defaultParams,id, prefs.edit());

        Tickets = findViewById(R.id.booking_lable);
        Points =findViewById(R.id.payment_label);

        Tickets.setText(String.valueOf(Ticktes_Num));

        // Points are shown with a "$" prefix, so 120 points appear as "$120".
        Points.setText("$"+Points_Num);

        updateUI();

    }

    /**
     * Also runs from Logout after signOut. Each call finds the views again and sets the logout and
     * login listeners again; the click sound is created once.
     */
    void updateUI(){
        mAuth = FirebaseAuth.getInstance();
        account = mAuth.getCurrentUser();

        profile = findViewById(R.id.profile_image);
        text = findViewById(R.id.fullname_field);
        email = findViewById(R.id.email_field);
        logoutBtn = findViewById(R.id.logoutBtn);
        if (BtnClickASound == null) {
            BtnClickASound = MediaPlayer.create(this, R.raw.btn_click);
        }
        loginBtn = findViewById(R.id.loginBtn);

        if (account != null)
        {
            text.setText(account.getDisplayName());
            email.setText(account.getEmail());
            Uri photoUrl = account.getPhotoUrl();
            // Glide loads the account's photo URL into the profile image view.
            Glide.with(this).load(photoUrl).into(profile);

            logoutBtn.setVisibility(View.VISIBLE);
            loginBtn.setVisibility(View.GONE);
        }
        else {
            text.setText("Your Name");
            email.setText("Your Email");
            profile.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.mipmap.ic_launcher_round,null));
            logoutBtn.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
        }


        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnClickASound.start();
                Logout();
                // Logout has already opened Signup, and finish removes this screen from the back
                // stack.
                finish();

            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnClickASound.start();
                startActivity(new Intent(getApplicationContext(), Signup.class));
                finish();
            }
        });
    }

    private void Logout() {
        // Sign-out must come before updateUI so that getCurrentUser returns null and the
        // placeholder view is shown.
        mAuth.signOut();
        updateUI();

        startActivity(new Intent(getApplicationContext(), Signup.class));

        SharedPreferences preferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("signed", true);
        editor.apply();
    }

    @Override
    public void onDestroy() {
        // The sound exists by this point because onCreate always calls updateUI, which creates it.
        BtnClickASound.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity, sliding left, the opposite direction to the exit from
        // FreeTicket.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    private void GetTickets(){
        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Ticktes_Num = prefs.getInt("tickets", 0);
    }
    private void GetPoints(){
        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Points_Num = prefs.getInt("points", 0);
    }
    private void ShowInterstitial(){
        // Shows an interstitial only when MainActivity.checkads is set; otherwise it only logs a
        // message.
        if (MainActivity.checkads){
            MainActivity.getInstance().InterstitialFacebookShow();
        }
        else {
            Log.v("TAG","Ads Not Initialized");
        }
    }
}
