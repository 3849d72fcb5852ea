/*
 * Supplies CursorListAdapter with one artist's album rows. Each accessor moves the shared cursor
 * to the given position before it reads a column, and getAlbumName gives callers the raw name.
 */
package com.landavo.music.player.mp3.equalizer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.landavo.music.player.mp3.equalizer.utils.Utils;

/**
 * One artist's albums, with the number of the artist's songs on each.
 */
public class ArtistsAlbumsListAdapter extends CursorListAdapter {

    public ArtistsAlbumsListAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    /**
     * Returns the stored value unchanged; getTitle passes this same value through Utils before
     * display.
     */
    public String getAlbumName(int position) {
        return getString(position, MediaStore.Audio.Artists.Albums.ALBUM);
    }

    @Override
    protected String getTitle(int position) {
        return Utils.checkUnknownLarge(getAlbumName(position), 2);
    }

    @Override
    protected String getSubtitle(int position) {
        return getString(position, MediaStore.Audio.Artists.Albums.NUMBER_OF_SONGS_FOR_ARTIST) + " Songs";
    }
}
