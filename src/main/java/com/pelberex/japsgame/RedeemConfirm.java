/*
 * Confirms one reward redemption chosen on the Redeem screen. The Intent extras give the offer's
 * image, point cost, name and value, and the email field is filled in from the signed-in Firebase
 * user. Pressing redeem takes the cost off the stored points before the request is sent.
 * SendRedeem then either sends the new balance to the server and shows a confirmation dialog, or
 * puts the earlier balance back when the request fails.
 */
package com.pelberex.japsgame;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelberex.japsgame.model.Redeem_Model;
import com.pelberex.japsgame.network.API;
import com.pelberex.japsgame.network.NetworkBase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemConfirm extends AppCompatActivity {
    ImageView Item;
    EditText emailEdit;
    Button redeemBtn;

    AlertDialog.Builder builder;
    private SharedPreferences sp;

    /**
     * The balance is read once in onCreate. It is the base for the deduction and also the value
     * written back on failure.
     */
    int Points_Num;

    FirebaseAuth mAuth;
    FirebaseUser account;
    String ItemNameValue; //only name and value they are not a integer
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_confirm);
        GetPoints();

        Item=findViewById(R.id.RedeemItemImg);
        emailEdit =findViewById(R.id.emailIdEdTxt);
        redeemBtn=findViewById(R.id.RedeemBtn);
        builder = new AlertDialog.Builder(this);

        sp=getSharedPreferences("prefs", MODE_PRIVATE);
        // b is effectively final so the click listener can capture it. With no extras, the image
        // keeps its layout default and pressing redeem does nothing.
        Bundle b = getIntent().getExtras();
        if (b!=null)
        {
            int ItemImg = b.getInt("ItemImage");
            Item.setImageResource(ItemImg);
        }

        mAuth= FirebaseAuth.getInstance();
        account=mAuth.getCurrentUser();
        if (account!=null){
            emailEdit.setText(account.getEmail());
        }else {
            emailEdit.setText("Please Login First");
        }

        redeemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The deduction is saved before the request, so the stored balance is already
                // lower while the call runs. For example, 12000 stored points and an ItemPoints of
                // 9999 store 2001, and a failure writes 12000 back. If ItemPoints is missing,
                // getInt returns 0 and nothing is taken off.
                if (b!=null){
                    int PointsRequired = b.getInt("ItemPoints");
                    SharedPreferences.Editor myDataToSend= sp.edit();
                    myDataToSend.putInt("points",Points_Num -PointsRequired);
                    myDataToSend.apply();

                    int userid = getSharedPreferences("prefs",MODE_PRIVATE).getInt("id",-1);
                    SendRedeem(userid);
                }
            }
        });
        if (b != null) {
            // This is built after the listener is attached but before any click can fire, so
            // SendRedeem sees it whenever extras exist. For example, name "Gift" and value "500"
            // give "Gift 500".
            ItemNameValue = b.getString("ItemName")+" "+b.getString("ItemValue");
        }

    }

    public void SendRedeem(int uid){
        API api = NetworkBase.createService(API.class, "YOUR_API_USER", "YOUR_API_PASSWORD");
        HashMap <String,String> masterMap = new HashMap<>();
        // The email is read from the field at send time, so an address the user edited over the
        // prefilled one is what gets sent.
        masterMap.put("email",emailEdit.getText().toString());
        masterMap.put("offer",ItemNameValue);
        Call<Redeem_Model> call= api.Redeem(CONST.key,uid,masterMap);
        call.enqueue(new Callback<Redeem_Model>() {
            @Override
            public void onResponse(Call<Redeem_Model> call, Response<Redeem_Model> response) {
                // Non-2xx responses go to onFailure with an IOException that carries the status
                // code, so the refund and the toast are handled in one place.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The preferences already hold the reduced balance, which is sent to the server
                // along with the tickets through MainActivity.SetCurrency.
                int points = sp.getInt("points",0);
                int ticket = sp.getInt("tickets",0);
                MainActivity.SetCurrency(RedeemConfirm.this,ticket,points,uid);
                confirmedDialogue();
            }

            @Override
            public void onFailure(Call<Redeem_Model> call, Throwable t) {
                t.printStackTrace();
                // The server did not take the redemption: give the points back.
                sp.edit().putInt("points", Points_Num).apply();
                Toast.makeText(RedeemConfirm.this, "Redeem failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog cannot be closed with back or a tap outside it. Its only button opens
     * MainActivity and closes this screen.
     */
    private void confirmedDialogue(){
        builder.setMessage("You will get your rewards within 24 hours on your email. Keep Playing!!")
                .setCancelable(false)
                .setPositiveButton("Great!!", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle("Congrats!!");
        alert.show();
    }

    private void GetPoints() {
        SharedPreferences prefs=getSharedPreferences("prefs", MODE_PRIVATE);
        Points_Num = prefs.getInt("points",0);
    }

    /**
     * This shows the interstitial only when MainActivity.checkads is set and the ad has finished
     * loading; when it has not loaded, nothing happens.
     */
    void ShowInterstial() {
        if (MainActivity.checkads) {
            if (MainActivity.interstitialAd.isAdLoaded()) {
                MainActivity.getInstance().InterstitialFacebookShow();
            }
        }
        else
            Log.v("TAG", "Ads Not Initialized");
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
