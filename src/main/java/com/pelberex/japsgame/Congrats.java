/*
 * Shows the reward screen after a game round: it plays a win sound, displays the points passed in
 * the launching intent, and logs one view of this screen through Splash.SendScreenViews. When
 * MainActivity's rewarded ad is loaded, a double-collect button replaces the normal one, and the
 * normal button comes back after eight seconds. The double path shows the ad through MainActivity,
 * while UpdateUI adds the score to the stored "points" preference and pushes tickets and points to
 * MainActivity.SetCurrency. A static instance, set at the end of onCreate and cleared in
 * onDestroy, lets other code reach the live screen.
 */
package com.pelberex.japsgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import info.hoang8f.widget.FButton;

import java.util.HashMap;

public class Congrats extends AppCompatActivity{

    static Congrats instance;
    FButton CollectNowBtn,CollectNowBtn2X;
    int id;
    int Points_Num;
    int Ticktes_Num;
    TextView PointsCongTxt;
    int GetScore;

    MediaPlayer WinSound;
    MediaPlayer BtnClickASound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congrats);
        GetTickets();
        GetPoints();

        CollectNowBtn = findViewById(R.id.collectNowBtn);
        CollectNowBtn2X = findViewById(R.id.collectNowBtn2X);

        // Reads MainActivity's static ad object, so MainActivity must have created it before this
        // screen opens.
        if(MainActivity.rewardedVideoAd.isAdLoaded())
        {
            CollectNowBtn2X.setVisibility(View.VISIBLE);
            CollectNowBtn.setVisibility(View.GONE);
            WaitforBtn();
        }
        else
        {
            CollectNowBtn2X.setVisibility(View.GONE);
        }

        BtnClickASound = MediaPlayer.create(this, R.raw.btn_click);
        WinSound = MediaPlayer.create(this, R.raw.win_sound);

        WinSound.start();

        SharedPreferences sharedPref = getSharedPreferences("prefs", MODE_PRIVATE);
        // -1 is the fallback when no id has been stored.
        id = sharedPref.getInt("id", -1);

        HashMap<String, Integer> mapScreenNamesData = new HashMap<String, Integer>();
        // Records one view of this screen under its CONST name.
        mapScreenNamesData.put(CONST.ACTVITY_CONGRATS, 1);
        SharedPreferences.Editor editor = sharedPref.edit();
        Splash.SendScreenViews(mapScreenNamesData, id, editor);


        PointsCongTxt = findViewById(R.id.pointsCong);

        CollectNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnClickASound.start();
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });

        CollectNowBtn2X.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowRewardAd();
            }
        });

        Intent in = getIntent();
        // A missing extra yields 0, shown as "0 Points".
        GetScore = in.getIntExtra("points",0);
        PointsCongTxt.setText(Integer.toString(GetScore) + " Points");
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Both players are created in onCreate, so they exist here; releasing frees their native
        // resources.
        BtnClickASound.release();
        WinSound.release();
        instance = null;
        super.onDestroy();
    }

    /**
     * Left empty so back does nothing; the collect button is the way out of this screen.
     */
    @Override
    public void onBackPressed() {
        // Disabled back button
    }

    void ShowRewardAd()
    {
        // The ad shows only when the ads flag is set and an ad is loaded; otherwise the call only
        // logs and the screen stays as it is.
        if(MainActivity.checkads == true)
        {
            if(MainActivity.rewardedVideoAd.isAdLoaded())
            {
                MainActivity.getInstance().RewardFacebookShow(this);
            }
            else
            {
                Log.v("TAG","Ad not loaded");
            }
        }
        else
        {
            Log.v("TAG","Ads Not Initialized");
        }
    }

    public void UpdateUI()
    {
        SharedPreferences sharedPref = getSharedPreferences("prefs", MODE_PRIVATE);
        Points_Num = sharedPref.getInt("points",0);
        SharedPreferences.Editor editor = sharedPref.edit();
        // apply updates the in-memory preferences at once, so the reads below already see the new
        // total; e.g. stored 100 and GetScore 30 gives 130.
        editor.putInt("points",Points_Num + GetScore);
        editor.apply();
        Ticktes_Num = sharedPref.getInt("tickets",0);
        Points_Num = sharedPref.getInt("points",0);
        // Shows twice the score with no " Points" suffix, e.g. GetScore 30 shows 60.
        PointsCongTxt.setText(Integer.toString(GetScore*2));
        MainActivity.SetCurrency(this,Ticktes_Num,Points_Num,id);
        // Hiding the double button means it cannot be tapped again on this screen.
        CollectNowBtn2X.setVisibility(View.GONE);
    }
    /**
     * Null before onCreate completes and after onDestroy.
     */
    public static Congrats getInstance() {
        return instance;
    }

    private void GetTickets()
    {
        SharedPreferences sharedPref = getSharedPreferences("prefs", MODE_PRIVATE);
        Ticktes_Num = sharedPref.getInt("tickets",0);
    }

    private void GetPoints()
    {
        SharedPreferences sharedPref = getSharedPreferences("prefs", MODE_PRIVATE);
        Points_Num = sharedPref.getInt("points",0);
    }

    private void WaitforBtn() {
        // Show the regular collect button again after 8 seconds
        Handler handle = new Handler();
        // The Handler uses the calling thread's looper, the main thread here since onCreate calls
        // this, so the view change runs on the UI thread.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                CollectNowBtn.setVisibility(View.VISIBLE);
            }
        }, 8000);
    }
}
