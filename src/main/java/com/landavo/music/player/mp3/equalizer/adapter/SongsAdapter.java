/*
 * Shows MediaStore song rows and starts playback on a tap. The click records the selected row and
 * saves the song through ListingHelper. It then opens MusicPlayerActivity with the song id and
 * writes the new song's labels into Sessions, clearing the current-playing info and the looping
 * id.
 */
package com.landavo.music.player.mp3.equalizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.landavo.music.player.mp3.equalizer.activities.MusicPlayerActivity;
import com.landavo.music.player.mp3.equalizer.utils.ListingHelper;
import com.landavo.music.player.mp3.equalizer.utils.Sessions;
import com.landavo.music.player.mp3.equalizer.utils.Utils;

/**
 * Songs with title and artist. A tap marks the row as selected and opens the player on the song.
 */
public class SongsAdapter extends CursorRecyclerAdapter {

    /**
     * -1 marks no row; onBindViewHolder compares every bound position with it.
     */
    private int selectedPosition = -1;

    public SongsAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Called first because the base bind sets the text and click listener; the selected state
        // is added after.
        super.onBindViewHolder(holder, position);
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    protected String getTitle(Cursor cursor) {
        return Utils.checkUnknownLarge(getString(cursor, MediaStore.Audio.Media.TITLE), 3);
    }

    @Override
    protected String getSubtitle(Cursor cursor) {
        return Utils.checkUnknown(getString(cursor, MediaStore.Audio.Media.ARTIST), 1);
    }

    @Override
    protected void onItemClick(int position, Cursor cursor) {
        selectedPosition = position;
        // Rebinds all rows, so the old selected row loses its mark and the new one gains it.
        notifyDataSetChanged();
        String songId = getString(cursor, MediaStore.Audio.Media._ID);
        ListingHelper.saveSongInfoById(context, songId);
        context.startActivity(new Intent(context, MusicPlayerActivity.class).putExtra("song_id", songId));
        Sessions session = new Sessions(context);
        session.saveInfo(ListingHelper.getArtistNameBySongId(context, songId), ListingHelper.getSongNameById(context, songId));
        // false records that playback is not paused.
        session.saveNotiBtnState(false);
        session.resetCurrentPlayingInfo();
        session.setLoopingSongId("");
    }

    // Clears the row marked as selected.
    public void removeSelection() {
        selectedPosition = -1;
    }
}
