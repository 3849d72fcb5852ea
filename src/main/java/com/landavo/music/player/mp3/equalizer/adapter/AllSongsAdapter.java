package com.landavo.music.player.mp3.equalizer.adapter;

import android.content.Context;
import android.database.Cursor;

/**
 * Every music song of the device, listed as SongsAdapter lists an album's.
 */
public class AllSongsAdapter extends SongsAdapter {

    public AllSongsAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }
}
