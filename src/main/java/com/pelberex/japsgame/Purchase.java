/*
 * Sells ticket packs through Play billing and adds them to the ticket count saved on the device.
 * onCreate loads the saved count, starts the BillingProcessor and links each card in the purchase
 * grid to one product id. The billing library reports back through onActivityResult and then
 * onProductPurchased. Each completed purchase adds the pack size to the count, writes it to the
 * "prefs" store and sends tickets, points and user id to the server through SetCurrency. A banner
 * ad and a click sound are created on start and released in onDestroy.
 */
package com.pelberex.japsgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.pelberex.japsgame.model.TicketCoin;
import com.pelberex.japsgame.network.API;
import com.pelberex.japsgame.network.NetworkBase;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Purchase extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Ticktes_Num mirrors the "tickets" preference: GetTickets loads it and SaveTicket writes it
     * back. Points_Num is never assigned in this class, so it only serves as the zero fallback
     * when "points" is read.
     */
    int Ticktes_Num,Points_Num;
    GridLayout PurchaseGridLayout;
    private SharedPreferences sp;
    MediaPlayer BtnClickASound;
    private AdView adView;
    BillingProcessor bp;
    private int userid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        // This runs before sp is assigned, so GetTickets opens the "prefs" store on its own.
        GetTickets();

        bp=new BillingProcessor(this,
                "YOUR LICENSE KEY FROM GOOGLE PLAY CONSOLE HERE",
                this);

        bp.initialize();

        PurchaseGridLayout=findViewById(R.id.PurchaseGrid);
        SetPurchaseGridSingleEvent(PurchaseGridLayout);
        sp=getSharedPreferences("prefs",MODE_PRIVATE);

        int userid = sp.getInt("id",-1);
        HashMap<String, Integer> map = new HashMap<>();
        map.put(CONST.ACTIVITY_PURCHASE, 1);
        // Records one view of this screen for the stored user id, which is -1 when no id is saved.
        Splash.SendScreenViews(map, userid,sp.edit());

        BtnClickASound = MediaPlayer.create(this, R.raw.btn_click);

        FacebookBannerAd();
    }

    /**
     * The order of cards in the layout decides the product: child 0 buys "ticket2" and child 5
     * buys "ticket130". Any later child only shows a toast. finalI copies the loop index so that
     * each listener keeps its own position.
     */
    private void SetPurchaseGridSingleEvent(GridLayout layout){
        for (int i = 0; i < layout.getChildCount(); i++) {
            final int finalI = i;
            // Every direct child of PurchaseGrid must be a CardView, or this cast throws
            // ClassCastException.
            CardView cardViewc = (CardView)layout.getChildAt(i);
            cardViewc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalI==0){
                        BtnClickASound.start();
                        bp.purchase(Purchase.this,"ticket2");
                    }else if (finalI==1){
                        BtnClickASound.start();
                        bp.purchase(Purchase.this,"ticket6");
                    }else if (finalI==2){
                        BtnClickASound.start();
                        bp.purchase(Purchase.this,"ticket13");
                    }else if (finalI==3){
                        BtnClickASound.start();
                        bp.purchase(Purchase.this,"ticket28");
                    }else if (finalI==4){
                        BtnClickASound.start();
                        bp.purchase(Purchase.this,"ticket60");
                    }else if (finalI==5){
                        BtnClickASound.start();
                        bp.purchase(Purchase.this,"ticket130");
                    }else {
                        Toast.makeText(Purchase.this,"Null",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library sees the result first, and only results it does not handle go on to
        // the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)){
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        if (adView != null) {
            adView.destroy();
        }
        BtnClickASound.release();
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if ("ticket2".equals(productId)){
            Ticktes_Num = Ticktes_Num+2;
            SaveTicket();
        }else if ("ticket6".equals(productId)){
            Ticktes_Num = Ticktes_Num+6;
            SaveTicket();
        }else if ("ticket13".equals(productId)){
            Ticktes_Num = Ticktes_Num+13;
            SaveTicket();
        }else if ("ticket28".equals(productId)){
            Ticktes_Num = Ticktes_Num+28;
            SaveTicket();
        }else if ("ticket60".equals(productId)){
            Ticktes_Num = Ticktes_Num+60;
            SaveTicket();
        }else if ("ticket130".equals(productId)){
            Ticktes_Num = Ticktes_Num+130;
            SaveTicket();
        }else {
            Toast.makeText(this, "No one is purchased", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    private void GetTickets() {
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        Ticktes_Num = prefs.getInt("tickets",0);
    }
    /**
     * apply writes to disk in the background but updates the in-memory values at once. That is why
     * the getInt calls just after it already see the new ticket count. The userid field is
     * refreshed from the stored "id" while the arguments are built.
     */
    private void SaveTicket() {
        SharedPreferences.Editor myDataToSend= sp.edit();
        myDataToSend.putInt("tickets",Ticktes_Num);
        myDataToSend.apply();
        SetCurrency(sp.getInt("tickets",Ticktes_Num),sp.getInt("points",Points_Num ),userid=sp.getInt("id", -1));
    }

    /**
     * The request is queued on a background thread and the method returns at once. The caller gets
     * no result, and a failure only prints a stack trace.
     */
    public static void SetCurrency(int tickets, int points, int id) {
        API api = NetworkBase.createService(API.class, "YOUR_API_USER", "YOUR_API_PASSWORD");
        Call<TicketCoin> call = api.TicketCoin(CONST.key, id, tickets, points);
        call.enqueue(new Callback<TicketCoin>() {
            @Override
            public void onResponse(Call<TicketCoin> call, Response<TicketCoin> response) {
                if (response.isSuccessful()) {
                    TicketCoin ticketCoin = response.body();
                }

            }

            @Override
            public void onFailure(Call<TicketCoin> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * The interstitial held by MainActivity is shown only while MainActivity.checkads is set;
     * otherwise only a log line is written.
     */
    public void ShowInterstitial() {
        if (MainActivity.checkads) {
            MainActivity.getInstance().InterstitialFacebookShow();
        }else
            Log.v("TAG", "Ads Not Initialized");
    }

    private void FacebookBannerAd() {
        adView = new AdView( this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the banner to its container
        adContainer.addView(adView);

        adView.loadAd();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
