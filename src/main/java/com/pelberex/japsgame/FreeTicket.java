/*
 * Runs a free-ticket screen with a two-hour cooldown. The wall-clock time of the last claim is
 * kept in the CONST.TIMER_SHARED preferences, where -1 means no wait is pending. On start,
 * CheckTimestamp reads that value and either shows the collect button or resumes a CountDownTimer
 * that updates the label every second and clears the value when it ends. A claim through the
 * dialog adds 2 tickets, or 4 after a rewarded video plays to the end, to the "tickets" count in
 * the "prefs" file. EnterTime_StartTimer then stores the current time, starts a fresh countdown
 * and schedules an alarm that later posts a reminder through MyNotificationPublisher.
 */
package com.pelberex.japsgame;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import info.hoang8f.widget.FButton;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class FreeTicket extends AppCompatActivity{

    TextView collectFreeTxt, timer_Left;
    ImageView treasureImg;
    /**
     * Cooldown length in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000, which is two hours. It sets
     * both the countdown length and the delay of the reminder alarm.
     */
    long CountdownTime = 2 * 60 * 60 * 1000;
    private SharedPreferences sharedPreferences;
    /**
     * editor writes the timer preferences that hold the claim timestamp, while ticketeditor writes
     * the "prefs" file that holds tickets, points and the user id.
     */
    private SharedPreferences.Editor editor, ticketeditor;
    /**
     * Holds the running countdown so that EnterTime_StartTimer, CheckTimestamp and onDestroy can
     * cancel it.
     */
    CountDownTimer countDownTimer;
    FButton collectFreeBtn;
    private SharedPreferences prefs;
    public RewardedVideoAd rewardedVideoAd;
    MediaPlayer BtnClickASound;

    /**
     * Loading progress from 0 to 100, written by the background thread in DelayProgress and read
     * in runnables posted to the UI thread.
     */
    private int progressStatus = 0;
    /**
     * Created while the activity is built on the main thread, so runnables posted to it run on the
     * UI thread.
     */
    private Handler handler = new Handler();
    PendingIntent pendingIntent;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private final static String default_notification_channel_id = "default";
    /**
     * User id read from "prefs" (-1 when none is stored) and passed to Splash.SendScreenViews and
     * MainActivity.SetCurrency.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_ticket);

        collectFreeTxt = findViewById(R.id.collectFreeTxt);
        timer_Left = findViewById(R.id.timer_Left);
        treasureImg = findViewById(R.id.treasureImg);
        collectFreeBtn = findViewById(R.id.collectFreeBtn);

        sharedPreferences = getSharedPreferences(CONST.TIMER_SHARED, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The ad object must exist before FacebookHandleReward, which attaches the listener to it
        // and starts the first load.
        rewardedVideoAd = new RewardedVideoAd(this, "YOUR_FACEBOOK_REWARDED_PLACEMENT_ID");
        FacebookHandleReward();

        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        id = prefs.getInt("id", -1);

        HashMap<String, Integer> defaultParams = new HashMap<String, Integer>();
        defaultParams.put(CONST.ACTVITY_FREE_TICKET, 1);
        ticketeditor = prefs.edit();

        Splash.SendScreenViews(defaultParams, id, editor);

        collectFreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollectNowDialogue();

            }
        });

        // Must run after the views are looked up, because both branches of CheckTimestamp change
        // them.
        CheckTimestamp();
        BtnClickASound = MediaPlayer.create(this, R.raw.btn_click);
    }

    /**
     * Returns a Calendar for the current moment in the default time zone.
     */
    public Calendar getCalender() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal;
    }

    /**
     * Picks the screen state from the stored claim time. Example: a claim stored 30 minutes ago
     * gives 1,800,000 ms elapsed and a countdown of 5,400,000 ms, which first shows as 01:30:00. A
     * claim two or more hours old clears the value and shows the collect button. A stored time
     * ahead of the clock gives a negative elapsed time, so the countdown runs longer than two
     * hours.
     */
    public void CheckTimestamp() {
        long Current_time = System.currentTimeMillis();
        long TimeStamp = sharedPreferences.getLong(CONST.mTimestamp,  -1);
        if (TimeStamp == -1){
            // No claim stored yet: the ticket can be collected

            Log.e("if condi","p_sec");

            // Shows a loading dialog that cannot be cancelled, for about five seconds, over the
            // collect view.
            DelayProgress();

            collectFreeTxt.setText("Collect Your Free Ticket");
            timer_Left.setVisibility(View.GONE);
            treasureImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.treasure,null));
            collectFreeBtn.setVisibility(View.VISIBLE);
        }
        else if (TimeStamp != -1){
            Log.e("else condi","p_sec");
            // Check whether the waiting time since the last claim has passed
            long TimeLeft = Current_time - TimeStamp;
            // TimeLeft holds the time elapsed since the claim, so new_duration is the part of the
            // cooldown still to wait.
            long new_duration = CountdownTime - TimeLeft;

            if (TimeLeft >= CountdownTime) {
                //cancel countdown
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                collectFreeTicket_VISIBILITY();
                // Clearing the value makes later visits take the first branch until a new claim is
                // stored.
                ResetTimestamp();
            } else if (TimeLeft < CountdownTime) {
                //start timer
                Timer_VISIBILITY();

                countDownTimer = new CountDownTimer(new_duration, 1000) {

                    public void onTick(long millisUntilFinished) {
                        Log.e("TIMER", "seconds remaining: 1 " + GetFormatted_time(millisUntilFinished));
                        timer_Left.setText(GetFormatted_time(millisUntilFinished));
                    }

                    public void onFinish() {
                        // When the wait ends while the screen is open, the marker is cleared and
                        // the collect view comes back.
                        ResetTimestamp();
                        collectFreeTicket_VISIBILITY();
                    }

                }.start();

                collectFreeTxt.setText("Come Back After Some Time");
                timer_Left.setVisibility(View.VISIBLE);
                treasureImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.timer,null));
                collectFreeBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Claim state: collect text and treasure image, timer label hidden, collect button shown.
     */
    public void collectFreeTicket_VISIBILITY(){
        collectFreeTxt.setText("Collect Your Free Ticket");
        timer_Left.setVisibility(View.GONE);
        treasureImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.treasure,null));
        collectFreeBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Waiting state: timer label and timer image, with the collect button hidden so it cannot be
     * pressed during a wait.
     */
    public void Timer_VISIBILITY(){
        collectFreeTxt.setText("Come Back After Some Time");
        timer_Left.setVisibility(View.VISIBLE);
        treasureImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.timer,null));
        collectFreeBtn.setVisibility(View.GONE);
    }

    /**
     * Starts a new cooldown from now. commit writes the timestamp synchronously, so the value is
     * stored before the caller finishes the activity, and CheckTimestamp can resume from it on the
     * next visit.
     */
    public void EnterTime_StartTimer(){
        editor.putLong(CONST.mTimestamp, System.currentTimeMillis());
        editor.commit();

        //cancel countdown
        if (countDownTimer != null) {
            // Cancelling first stops an older countdown from also writing to the label.
            countDownTimer.cancel();
        }

        Timer_VISIBILITY();
        // The alarm fires after the same CountdownTime, but it is measured on the elapsed-realtime
        // clock, not the wall clock used for the stored timestamp.
        scheduleNotification(getNotification());

        // Example tick: 7,199,000 ms left is shown as 01:59:59.
        countDownTimer = new CountDownTimer(CountdownTime, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.e("TIMER", "seconds remaining:2 " + millisUntilFinished / 1000);
                timer_Left.setText(GetFormatted_time(millisUntilFinished));
            }

            public void onFinish() {
                ResetTimestamp();

                collectFreeTicket_VISIBILITY();
            }

        }.start();
    }

    /**
     * -1 is the "no wait pending" marker that CheckTimestamp checks for.
     */
    public void ResetTimestamp(){
        editor.putLong(CONST.mTimestamp, -1);
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // br is registered here and unregistered in onPause, so broadcasts with this action reach
        // it only while the screen is in the foreground.
        registerReceiver(br, new IntentFilter("com.example.walletapp"));
        Log.i("TAG", "Registered broacast receiver");
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(br);
        Log.i("TAG", "Unregistered broacast receiver");
    }

    @Override
    public void onStop() {
        // onPause has normally already unregistered br, and unregistering it again throws
        // IllegalArgumentException, which this catch absorbs.
        try {
            unregisterReceiver(br);
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops ticks from touching views of a destroyed activity. The stored timestamp stays, so
        // CheckTimestamp resumes the countdown on the next visit.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Log.i("TAG", "Stopped service");
        // The click sound is created once in onCreate, so it is released once here.
        BtnClickASound.release();
        super.onDestroy();
    }

    private void updateGUI(Intent intent) {

    }

    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateGUI(intent);

        }
    };

    /**
     * Opens the claim dialog with a plain collect button and a watch-ad button. The ad button is
     * shown only when a rewarded video is already loaded, because RewardShow shows nothing
     * otherwise.
     */
    private void CollectNowDialogue() {
        final Dialog dialogCorrect = new Dialog(this);
        dialogCorrect.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogCorrect.getWindow() != null) {
            // A transparent window background means only the dialog layout itself is drawn, not
            // the default frame.
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            dialogCorrect.getWindow().setBackgroundDrawable(colorDrawable);
        }
        dialogCorrect.setContentView(R.layout.dialog_timer);
        dialogCorrect.setCancelable(true);
        dialogCorrect.show();
        final Button collectNow, watchAdBtn;

        collectNow = dialogCorrect.findViewById(R.id.collectNow);
        watchAdBtn = dialogCorrect.findViewById(R.id.watchAdToDouble);

        if (rewardedVideoAd.isAdLoaded()){
            watchAdBtn.setVisibility(View.VISIBLE);

        }
        else {
            watchAdBtn.setVisibility(View.GONE);
        }

        collectNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnClickASound.start();

                // Example: 5 stored tickets become 7.
                int current_tickets = prefs.getInt("tickets", 0) + 2;

                ticketeditor.putInt("tickets", current_tickets);
                ticketeditor.apply();
                // Passes the new ticket count, the unchanged points and the user id to
                // MainActivity.SetCurrency.
                MainActivity.SetCurrency(FreeTicket.this, current_tickets, prefs.getInt("points", 0), id);

                // The claim time is stored before finish, so the next visit opens in the waiting
                // state.
                EnterTime_StartTimer();

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // The countdown started above is cancelled in onDestroy once this activity
                // finishes.
                finish();
                dialogCorrect.dismiss();

            }
        });

        watchAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnClickASound.start();

                // The reward is granted later, in onRewardedVideoCompleted, and only if the video
                // plays to the end.
                RewardShow();
                dialogCorrect.dismiss();
                Log.i("TAG", "Started service");
            }
        });
    }

    public void RewardShow(){
        if (rewardedVideoAd.isAdLoaded()){
            rewardedVideoAd.show();
        }
        else {
            Log.v("TAG","Ad not loaded");
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back returns to MainActivity with the same slide animation used after a claim.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * Scans the services that ActivityManager reports as running and matches them by fully
     * qualified class name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits a millisecond count into hours, the minutes left after whole hours and the seconds
     * left after whole minutes. Example: 7,265,000 ms gives 2 h, 121 − 120 = 1 min and 7265 − 7260
     * = 5 s, so the result is "02:01:05". Hours are not capped, so values of 100 hours or more
     * take extra digits.
     */
    public static String GetFormatted_time(long millisUntilFinished){
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
    }

    private void scheduleNotification(Notification notification) {

        // MyNotificationPublisher reads these two extras. The fixed id 1 means a new reminder
        // replaces an earlier one that is still shown.
        Intent notificationIntent = new Intent(this, MyNotificationPublisher.class);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION, notification);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras. Setting an alarm with an equal PendingIntent replaces the earlier alarm, so only
        // the latest claim's reminder stays scheduled.
        pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long futureInMillis = SystemClock.elapsedRealtime() + CountdownTime;
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device
        // when the alarm is due.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    private Notification getNotification() {

        // The channel given here is overwritten by setChannelId below. "10001" matches the channel
        // that MyNotificationPublisher creates.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, default_notification_channel_id );
        builder.setContentTitle("Reward Available");
        builder.setContentText("Claim It Now");
        builder.setSmallIcon(R.mipmap.ic_launcher_round);
        builder.setAutoCancel(true);
        builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        // Tapping the notification opens Splash.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, Splash.class), 0));
        return builder.build();
    }

    /**
     * Shows a spinner dialog that cannot be cancelled while a background thread raises
     * progressStatus from 0 to 100 in steps of 1 every 50 ms, about 5 seconds in all. Each step
     * posts an update to the UI thread, and the post that reads 100 dismisses the dialog.
     */
    void DelayProgress(){
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setTitle("Fetching Your Reward");
        pd.setMessage("Loading.........");

        pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        pd.setIndeterminate(false);
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

        progressStatus = 0;

        // new Thread will do the work of incrementing the progress bar
        new Thread(new Runnable() {
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            // Update the dialog on the UI thread, dismiss it when complete
                            pd.setProgress(progressStatus);
                            if (progressStatus == 100)
                                pd.dismiss();
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Builds the rewarded-video listener and starts the first load with it attached. A completed
     * video grants 4 tickets and starts the cooldown. Closing the video loads the next ad.
     */
    private void FacebookHandleReward() {
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded video ad failed to load
                Log.e("TAG", "Rewarded video ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.d("TAG", "Rewarded video ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d("TAG", "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression
                Log.d("TAG", "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // The video has been played to the end: give the reward
                Log.d("TAG", "Rewarded video completed!");
                // Example: 5 stored tickets become 9.
                int current_tickets = prefs.getInt("tickets", 0) + 4;

                ticketeditor.putInt("tickets", current_tickets);
                ticketeditor.apply();
                MainActivity.SetCurrency(FreeTicket.this, current_tickets, prefs.getInt("points", 0), id);

                EnterTime_StartTimer();
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed: load the next one
                Log.d("TAG", "Rewarded video ad closed!");
                // Loads another ad so that isAdLoaded can be true when the dialog opens again.
                rewardedVideoAd.loadAd();
            }
        };
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }


}
