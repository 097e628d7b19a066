/*
 * Lists reward offers and lets the user pick one whose point cost they can afford. onCreate first
 * sends anyone without a Firebase login to Signup. It then reads the stored points and tickets,
 * shows them, records a screen view and gives each grid card a cost check. When the check passes,
 * the matching helper puts the offer's image, cost, name and value into an Intent and opens
 * RedeemConfirm, which makes the deduction. This screen never writes points itself.
 */
package com.pelberex.japsgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;

public class Redeem extends AppCompatActivity{
    /**
     * These are copies of the "points" and "tickets" preferences taken once in onCreate. They are
     * not refreshed while the screen stays open.
     */
    int Ticktes_Num,Points_Num;
    GridLayout GameGridLayout;
    TextView Tickets,Points;

    FirebaseUser account;
    FirebaseAuth mAuth;

    MediaPlayer BtnClickASound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        // finish in CheckUserLoggedIn only schedules the close, so the rest of onCreate still runs
        // for a signed-out user before Signup appears.
        CheckUserLoggedIn();
        GetPoints();
        GetTickets();
        Tickets=findViewById(R.id.Redeemtickets);
        Points=findViewById(R.id.pointsRedeem);

        SharedPreferences sp=getSharedPreferences("prefs", MODE_PRIVATE);
        int userid = sp.getInt("id",-1);
        HashMap<String, Integer> map = new HashMap<>();
        map.put(CONST.ACTIVITY_REDEEM, 1);
        Splash.SendScreenViews(map, userid,sp.edit());

        // GetPoints and GetTickets must run before these setText calls, or the default zero would
        // be shown.
        Tickets.setText(String.valueOf(Ticktes_Num));
        Points.setText(String.valueOf(Points_Num));

        GameGridLayout=findViewById(R.id.RedeemGrid);
        SetGameGridSingleEvent(GameGridLayout);

        BtnClickASound = MediaPlayer.create(this, R.raw.btn_click);

        ShowInterstitial();
    }
    /**
     * Each card index has a fixed cost that must equal the ItemPoints its helper sends. For
     * example, with 6000 points, card 2 (cost 5999) opens the confirm screen, while card 0 (cost
     * 9999) shows the not-enough-points toast. The same toast appears for any card index above 8,
     * whatever the balance.
     */
    private void SetGameGridSingleEvent(GridLayout layout){
        for (int i = 0; i < layout.getChildCount(); i++) {
            final int finalI = i;
            CardView cardViewc = (CardView)layout.getChildAt(i);
            cardViewc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Costs are compared with >=, so a balance exactly equal to the cost is
                    // enough.
                    if (finalI==0 && Points_Num >=9999)
                    {
                        BtnClickASound.start();
                        FreeFireDiamond();
                    }
                    else if (finalI ==1 && Points_Num >=6999){
                        BtnClickASound.start();
                        CocGoldPass();
                    }
                    else if (finalI==2 && Points_Num >=5999){
                        BtnClickASound.start();
                        HotstarVIP();
                    }
                    else if (finalI==3 && Points_Num >=14700){
                        BtnClickASound.start();
                        HotstarPremium();
                    }
                    else if (finalI==4 && Points_Num >=1999){
                        BtnClickASound.start();
                        PaytmCashone();
                    }
                    else if (finalI==5 && Points_Num >=9999){
                        BtnClickASound.start();
                        PaytmCashtwo();
                    }
                    else if (finalI==6 && Points_Num >=5799){
                        BtnClickASound.start();
                        Paypalone();
                    }
                    else if (finalI==7 && Points_Num >=8499){
                        BtnClickASound.start();
                        Paypaltwo();
                    }
                    else if (finalI==8 && Points_Num >=5000){
                        BtnClickASound.start();
                        AltBalaji();
                    }
                    else {
                        Toast.makeText(Redeem.this,"You don't have enough points to redeem",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    private void GetTickets() {
        SharedPreferences sp=getSharedPreferences("prefs", MODE_PRIVATE);
        Ticktes_Num = sp.getInt("tickets",0);
    }
    private void GetPoints() {
        SharedPreferences sp=getSharedPreferences("prefs", MODE_PRIVATE);
        Points_Num = sp.getInt("points",0);
    }

    /**
     * Each helper from here to AltBalaji works the same way. It puts ItemImage (a drawable id),
     * ItemPoints (the int cost), and ItemName and ItemValue (strings) in the Intent; RedeemConfirm
     * reads these keys. finish then removes this screen from the back stack. To change a cost,
     * edit both the check in SetGameGridSingleEvent and the ItemPoints extra here.
     */
    private void FreeFireDiamond(){
        Intent intent = new Intent(getApplicationContext(), RedeemConfirm.class);
        intent.putExtra("ItemImage", R.drawable.freefireimg);
        intent.putExtra("ItemPoints",9999);
        intent.putExtra("ItemName","Free Fire Diamond");
        intent.putExtra("ItemValue","1060");
        startActivity(intent);
        finish();

    }
    private void CocGoldPass(){
        Intent intent = new Intent(getApplicationContext(), RedeemConfirm.class);
        intent.putExtra("ItemImage", R.drawable.cocgoldpassimg);
        intent.putExtra("ItemPoints",6999);
        intent.putExtra("ItemName","COC Gold Pass");
        intent.putExtra("ItemValue","Pass");
        startActivity(intent);
        finish();
    }
    private void HotstarVIP(){
        Intent intent = new Intent(getApplicationContext(), RedeemConfirm.class);
        intent.putExtra("ItemImage", R.drawable.hotstar_vip);
        intent.putExtra("ItemPoints",5999);
        intent.putExtra("ItemName","Hotstar VIP");
        intent.putExtra("ItemValue","VIP");
        startActivity(intent);
        finish();
    }
    private void HotstarPremium(){
        Intent intent = new Intent(getApplicationContext(), RedeemConfirm.class);
        intent.putExtra("ItemImage", R.drawable.hotstar_premium);
        intent.putExtra("ItemPoints",14700);
        intent.putExtra("ItemName","Hotstar Premium");
        intent.putExtra("ItemValue","Premium");
        startActivity(intent);
        finish();
    }
    private void PaytmCashone(){
        Intent intent = new Intent(getApplicationContext(), RedeemConfirm.class);
        intent.putExtra("ItemImage", R.drawable.paytmone);
        intent.putExtra("ItemPoints",1999);
        intent.putExtra("ItemName","Paytm Cash");
        intent.putExtra("ItemValue","100");
        startActivity(intent);
        finish();
    }
    private void PaytmCashtwo(){
        Intent intent = new Intent(getApplicationContext(), RedeemConfirm.class);
        intent.putExtra("ItemImage", R.drawable.paytmtwo);
        intent.putExtra("ItemPoints",9999);
        intent.putExtra("ItemName","Paytm Cash");
        intent.putExtra("ItemValue","500");
        startActivity(intent);
        finish();
    }
    private void Paypalone(){
        Intent intent = new Intent(getApplicationContext(), RedeemConfirm.class);
        intent.putExtra("ItemImage", R.drawable.paypalone);
        intent.putExtra("ItemPoints",5799);
        intent.putExtra("ItemName","Paypal");
        intent.putExtra("ItemValue","5$");
        startActivity(intent);
        finish();
    }
    private void Paypaltwo(){
        Intent intent = new Intent(getApplicationContext(), RedeemConfirm.class);
        intent.putExtra("ItemImage", R.drawable.paypaltwo);
        intent.putExtra("ItemPoints",8499);
        intent.putExtra("ItemName","Paypal");
        intent.putExtra("ItemValue","10$");
        startActivity(intent);

        finish();
    }
    private void AltBalaji(){
        Intent intent = new Intent(getApplicationContext(), RedeemConfirm.class);
        intent.putExtra("ItemImage", R.drawable.alt_balaji_img);
        intent.putExtra("ItemPoints",5000);
        intent.putExtra("ItemName","AltBalaji");
        intent.putExtra("ItemValue","Subscribtion");
        startActivity(intent);
        finish();
    }

    /**
     * Reads the current Firebase user once. A null user means nobody is signed in, so Signup is
     * started and this screen is closed.
     */
    private void CheckUserLoggedIn() {
        mAuth = FirebaseAuth.getInstance();
        account = mAuth.getCurrentUser();
        if (account!=null)
        {
            Log.v("TAG","User Is Logged In");
        }
        else {
            startActivity(new Intent(getApplicationContext(), Signup.class));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Frees the click-sound player created in onCreate. onCreate runs to its end even after a
        // login redirect, so the player has been created by this point.
        BtnClickASound.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * This is called at the end of onCreate, so MainActivity's interstitial can cover this screen
     * as soon as it opens.
     */
    public void ShowInterstitial() {
        if (MainActivity.checkads) {
            MainActivity.getInstance().InterstitialFacebookShow();
        }else
            Log.v("TAG", "Ads Not Initialized");

    }
}
