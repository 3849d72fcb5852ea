/*
 * Feeds MediaStore artist rows to CursorRecyclerAdapter. The base class moves the cursor to each
 * row before asking for the artist title and the track-count subtitle, and moves it again before a
 * tap opens that artist's albums.
 */
package com.landavo.music.player.mp3.equalizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.landavo.music.player.mp3.equalizer.activities.ArtistsAlbumsActivity;
import com.landavo.music.player.mp3.equalizer.utils.Utils;

/**
 * Artists with their song counts. A tap opens the artist's albums.
 */
public class ArtistsAdapter extends CursorRecyclerAdapter {

    public ArtistsAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    protected String getTitle(Cursor cursor) {
        return Utils.checkUnknownLarge(getString(cursor, MediaStore.Audio.Artists.ARTIST), 1);
    }

    @Override
    protected String getSubtitle(Cursor cursor) {
        // The count column is read as text and given a suffix, so an artist with 1 track shows "1
        // Songs".
        return getString(cursor, MediaStore.Audio.Artists.NUMBER_OF_TRACKS) + " Songs";
    }

    @Override
    protected void onItemClick(int position, Cursor cursor) {
        // The id goes in as a long here, while the album adapter passes its id as a string.
        context.startActivity(new Intent(context, ArtistsAlbumsActivity.class)
                .putExtra("artist_id", cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID)))
                .putExtra("artist_name", getString(cursor, MediaStore.Audio.Artists.ARTIST)));
    }
}
