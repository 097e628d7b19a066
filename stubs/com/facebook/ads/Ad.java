// Stand-in for Facebook Audience Network's Ad (not served here): any ad shown to listeners.
package com.facebook.ads;

public interface Ad {}
