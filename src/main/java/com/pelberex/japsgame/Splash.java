/*
 * Shows the splash layout for one second, then opens the home screen and finishes. SendScreenViews
 * is the shared reporter that every screen calls. It builds a client with the fixed credentials
 * and posts the counts under the caller's id. On a successful answer it stores the server's id
 * through the editor it was handed, so later reports use that id.
 */
package com.pelberex.japsgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.pelberex.japsgame.model.TicketCoin;
import com.pelberex.japsgame.network.API;
import com.pelberex.japsgame.network.NetworkBase;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Handler() binds to the current looper, the main one in onCreate, so the start runs on
        // the main thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        }, 1000);
    }

    /**
     * Posts the view counts per screen name for the user. The server answers the user's record,
     * and its id (a new one for -1) is stored under "id" with the editor handed in.
     */
    public static void SendScreenViews(HashMap<String, Integer> screenViews, int id, final SharedPreferences.Editor editor) {
        API api = NetworkBase.createService(API.class, CONST.uname, CONST.pword);
        Call<TicketCoin> call = api.ScreenViews(CONST.key, id, screenViews);
        call.enqueue(new Callback<TicketCoin>() {
            @Override
            public void onResponse(Call<TicketCoin> call, Response<TicketCoin> response) {
                // Non-success answers and failures leave the stored id as it was; failures are
                // only printed.
                if (response.isSuccessful()) {
                    editor.putInt("id", response.body().id);
                    // apply updates the in-memory prefs at once and writes to disk later, so
                    // readers of the same prefs see the new id immediately.
                    editor.apply();
                }
            }

            @Override
            public void onFailure(Call<TicketCoin> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
