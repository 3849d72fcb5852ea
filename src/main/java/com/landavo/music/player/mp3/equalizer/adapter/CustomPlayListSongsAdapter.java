/*
 * Lists playlist rows that store only a song id. Each title or subtitle call reads the id at that
 * row through the song id column, then asks ListingHelper for the song's name or artist, so every
 * row drawn costs two lookups. The id column is "song_id" unless a subclass passes its own.
 */
package com.landavo.music.player.mp3.equalizer.adapter;

import android.content.Context;
import android.database.Cursor;

import com.landavo.music.player.mp3.equalizer.utils.ListingHelper;
import com.landavo.music.player.mp3.equalizer.utils.Utils;

/**
 * The songs of a DBHandler playlist: its rows hold only song ids, so title and artist are looked
 * up in the MediaStore.
 */
public class CustomPlayListSongsAdapter extends CursorListAdapter {

    private final String songIdColumn;

    public CustomPlayListSongsAdapter(Context context, Cursor cursor) {
        this(context, cursor, "song_id");
    }

    protected CustomPlayListSongsAdapter(Context context, Cursor cursor, String songIdColumn) {
        super(context, cursor);
        this.songIdColumn = songIdColumn;
    }

    public String getSongId(int position) {
        return getString(position, songIdColumn);
    }

    /**
     * Replaces the rows in place, so the list keeps this adapter while its content changes.
     */
    public void setSongsCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    protected String getTitle(int position) {
        return Utils.checkUnknownLarge(ListingHelper.getSongNameById(context, getSongId(position)), 3);
    }

    @Override
    protected String getSubtitle(int position) {
        return Utils.checkUnknown(ListingHelper.getArtistNameBySongId(context, getSongId(position)), 1);
    }
}
