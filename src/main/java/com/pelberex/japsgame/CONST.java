/*
 * Holds shared string constants: screen names used as keys when reporting screen views, such as
 * ACTVITY_CONGRATS in Congrats, keys for a timer's stored day, hour, minute, second and timestamp
 * values, and credential and key strings.
 */
package com.pelberex.japsgame;

public interface CONST {

    String uname = "YOUR_USERNAME";
    String pword = "YOUR_PASSWORD";
    String ACTVITY_FREE_TICKET = "FREE_TICKET_SCREEN";
    String ACTVITY_CONGRATS = "CONGRATS_SCREEN";
    String ACTIVITY_SPIN_WIN = "SPIN_WIN_SCREEN";
    String ACTIVITY_QUESTION = "QUESTION_SCREEN";
    String ACTIVITY_MATHS = "MATHS_SCREEN";
    String ACTIVITY_PROFILE = "PROFILE_SCREEN";
    String ACTIVITY_PURCHASE = "PURCHASE_SCREEN";
    String ACTIVITY_REDEEM = "REDEEM_SCREEN";
    String MAINACTIVITY = "MAINACTIVITY";
    String key = "YOUR_API_KEY";
    String mDAY = "mDAY";
    String mHOUR = "mHOUR";
    String mMINT = "mMINT";
    String mSEC = "mSEC";
    String TIMER_SHARED = "TIMER_SHARED";
    String mTimestamp = "Timestamp";

}
