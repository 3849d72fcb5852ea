package com.landavo.music.player.mp3.equalizer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * The members of a MediaStore playlist, listed as CustomPlayListSongsAdapter lists its songs.
 */
public class PlayListSongsAdapter extends CustomPlayListSongsAdapter {

    public PlayListSongsAdapter(Context context, Cursor cursor) {
        super(context, cursor, MediaStore.Audio.Playlists.Members.AUDIO_ID);
    }

    public void setPlayListSongsCursor(Cursor cursor) {
        setSongsCursor(cursor);
    }
}
