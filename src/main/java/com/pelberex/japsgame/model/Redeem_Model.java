package com.pelberex.japsgame.model;

/** A redeem request as the server recorded it; id is the request's number. */
public class Redeem_Model {
    public int id;
    public String email;
    public String offer;
}
