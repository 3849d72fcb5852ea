/*
 * Stand-in for the Appnext ad SDK: no ad network is reachable here, so the bubble never fills and
 * is never visible.
 */
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {
    public Appnext(Context context) {
    }

    public void setAppID(String appId) {
    }

    public void showBubble() {
    }

    public boolean isBubbleVisible() {
        return false;
    }

    public void hideBubble() {
    }
}
