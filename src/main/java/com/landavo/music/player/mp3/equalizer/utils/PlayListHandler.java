package com.landavo.music.player.mp3.equalizer.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The device's (MediaStore) playlists, and Recently Played, which DBHandler keeps as type 2.
 */
public class PlayListHandler {

    private static final int RECENTLY_PLAYED = 2;

    /**
     * The songs of a MediaStore playlist. sortingType and orderType pick the order as
     * ListingHelper.getSongsList does: 1 title, 2 artist, otherwise date added; 1 or 2 descending,
     * otherwise ascending.
     */
    public static Cursor getPlaylistMembers(Context context, long playlistId, int sortingType, int orderType) {
        String[] projection = {MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.TITLE, MediaStore.Audio.Playlists.Members.ARTIST,
                MediaStore.Audio.Playlists.Members.DATA, MediaStore.Audio.Playlists.Members.DURATION};
        String order;
        switch (sortingType) {
            case 1:
                order = MediaStore.Audio.Playlists.Members.TITLE;
                break;
            case 2:
                order = MediaStore.Audio.Playlists.Members.ARTIST;
                break;
            default:
                order = MediaStore.Audio.Playlists.Members.DATE_ADDED;
        }
        order += orderType == 1 || orderType == 2 ? " DESC" : " ASC";
        return context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                projection, null, null, order);
    }

    /**
     * playlistId -1 records the song in Recently Played, once; any other id appends it to that
     * MediaStore playlist.
     */
    public static void addToPlaylist(Context context, int songId, long playlistId) {
        if (playlistId == -1) {
            DBHandler handler = new DBHandler(context);
            if (!handler.checkSongExists(String.valueOf(songId), RECENTLY_PLAYED)) {
                handler.addPlaylist(new PlayListClass(String.valueOf(songId), RECENTLY_PLAYED));
            }
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        Cursor members = resolver.query(uri, new String[]{MediaStore.Audio.Playlists.Members._ID}, null, null, null);
        int count = members == null ? 0 : members.getCount();
        if (members != null) {
            members.close();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, count + 1);
        resolver.insert(uri, values);
    }
}
