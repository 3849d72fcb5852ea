package com.landavo.music.player.mp3.equalizer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's state kept in SharedPreferences, so that every screen and the service read the same
 * current song, playlist and button states. Each setter writes the key its getter reads.
 */
public class Sessions {

    private static final String PREF_NAME = "music_player_session";
    private final SharedPreferences pref;

    public Sessions(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        return pref.edit();
    }

    public void setDestroyed(boolean destroyed) {
        editor().putBoolean("destroyed", destroyed).apply();
    }

    // "" when no song is current.
    public String getCurrentPlayingSongId() {
        return pref.getString("current_song_id", "");
    }

    public void setCurrentPlayingSongId(String songId) {
        editor().putString("current_song_id", songId).apply();
    }

    // The small player's labels.
    public void saveInfo(String artist, String song) {
        editor().putString("sp_artist", artist).putString("sp_song", song).apply();
    }

    public String spArtist() {
        return pref.getString("sp_artist", "");
    }

    public String spSong() {
        return pref.getString("sp_song", "");
    }

    // The player's labels; "" when none is set.
    public void setCurrentPlayingSongInfo(String artist, String name) {
        editor().putString("current_artist", artist).putString("current_name", name).apply();
    }

    public String getCurrentPlayingSongArtist() {
        return pref.getString("current_artist", "");
    }

    public String getCurrentPlayingSongName() {
        return pref.getString("current_name", "");
    }

    public void resetCurrentPlayingInfo() {
        setCurrentPlayingSongInfo("", "");
    }

    // True while playback is paused, so the play icon shows.
    public void saveNotiBtnState(boolean paused) {
        editor().putBoolean("noti_paused", paused).apply();
    }

    public boolean getNotiBtnState() {
        return pref.getBoolean("noti_paused", false);
    }

    public void setfromPlaylist(boolean fromPlaylist) {
        editor().putBoolean("from_playlist", fromPlaylist).apply();
    }

    public boolean getfromPlaylist() {
        return pref.getBoolean("from_playlist", false);
    }

    // A negative song id means nothing is playing.
    public void setNowPlaying(long song, long album, long artist) {
        editor().putString("now_playing_song", song < 0 ? "" : String.valueOf(song))
                .putLong("now_playing_album", album).putLong("now_playing_artist", artist).apply();
    }

    public String getNowPlayingSongId() {
        return pref.getString("now_playing_song", "");
    }

    public void setNowPlayingSongId(String songId) {
        editor().putString("now_playing_song", songId).apply();
    }

    // The MediaStore playlist being played, 0 for none.
    public void setPlayListId(long playlistId) {
        editor().putLong("playlist_id", playlistId).apply();
    }

    public long getPlayListId() {
        return pref.getLong("playlist_id", 0);
    }

    // The DBHandler playlist type being played, 0 for none.
    public void setCustomPlayListId(int type) {
        editor().putInt("custom_playlist_id", type).apply();
    }

    public int getCustomPlayListId() {
        return pref.getInt("custom_playlist_id", 0);
    }

    public void setPlayListPosition(int position) {
        editor().putInt("playlist_position", position).apply();
    }

    public int getPlayListPosition() {
        return pref.getInt("playlist_position", 0);
    }

    // Whether shuffle is allowed at all; on unless turned off.
    public boolean getMainShuffle() {
        return pref.getBoolean("main_shuffle", true);
    }

    public void setSeekbarWidth(int width) {
        editor().putInt("seekbar_width", width).apply();
    }

    public void setLoopingSongId(String songId) {
        editor().putString("looping_song_id", songId).apply();
    }

    public void resetLooping() {
        editor().remove("looping_song_id").apply();
    }
}
