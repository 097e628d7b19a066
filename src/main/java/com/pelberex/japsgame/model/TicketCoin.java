package com.pelberex.japsgame.model;

/** A user's record as the server answers it. */
public class TicketCoin {
    public int id;
    public int tickets;
    public int points;
}
