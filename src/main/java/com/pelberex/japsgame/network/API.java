package com.pelberex.japsgame.network;

import com.pelberex.japsgame.model.Redeem_Model;
import com.pelberex.japsgame.model.TicketCoin;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The app's server. Each call answers a record as JSON; an id the server does not know (-1) gets
 * a new user.
 */
public interface API {

    @FormUrlEncoded
    @POST("api/ticketcoin/{id}")
    Call<TicketCoin> TicketCoin(@Header("key") String key, @Path("id") int id, @Field("tickets") int tickets, @Field("points") int points);

    @POST("api/redeem/{uid}")
    Call<Redeem_Model> Redeem(@Header("key") String key, @Path("uid") int uid, @Body HashMap<String, String> body);

    @POST("api/screenviews/{id}")
    Call<TicketCoin> ScreenViews(@Header("key") String key, @Path("id") int id, @Body HashMap<String, Integer> screenViews);
}
