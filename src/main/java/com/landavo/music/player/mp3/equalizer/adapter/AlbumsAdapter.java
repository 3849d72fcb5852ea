/*
 * Binds MediaStore album rows into the shared title-and-subtitle rows of CursorRecyclerAdapter.
 * The album name is the title and the artist the subtitle, both passed through Utils checks before
 * they are shown.
 */
package com.landavo.music.player.mp3.equalizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.landavo.music.player.mp3.equalizer.activities.AlbumSongListingActivity;
import com.landavo.music.player.mp3.equalizer.utils.Utils;

/**
 * Albums with their artists. A tap opens the album page.
 */
public class AlbumsAdapter extends CursorRecyclerAdapter {

    public AlbumsAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    protected String getTitle(Cursor cursor) {
        return Utils.checkUnknownLarge(getString(cursor, MediaStore.Audio.Albums.ALBUM), 2);
    }

    @Override
    protected String getSubtitle(Cursor cursor) {
        return Utils.checkUnknown(getString(cursor, MediaStore.Audio.Albums.ARTIST), 1);
    }

    @Override
    protected void onItemClick(int position, Cursor cursor) {
        // The raw column values, not the Utils-checked labels, go into the extras, so the album
        // page receives the stored name, the artist and the _ID read as a string.
        context.startActivity(new Intent(context, AlbumSongListingActivity.class)
                .putExtra("album_name", getString(cursor, MediaStore.Audio.Albums.ALBUM))
                .putExtra("artist_name", getString(cursor, MediaStore.Audio.Albums.ARTIST))
                .putExtra("album_id", getString(cursor, MediaStore.Audio.Albums._ID)));
    }
}
