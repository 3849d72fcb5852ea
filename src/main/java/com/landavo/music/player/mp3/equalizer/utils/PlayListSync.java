package com.landavo.music.player.mp3.equalizer.utils;

/**
 * One sync_playlist_info row, a flag kept for a playlist id.
 */
public class PlayListSync {
    //private variables
    private String _playlist_id;
    private int _flag;

    // constructor
    public PlayListSync(String playlistId, int flag) {
        this._playlist_id = playlistId;
        this._flag = flag;
    }

    // getting playlist id
    public String get_playlist_id() {
        return this._playlist_id;
    }

    // getting flag
    public int get_flag() {
        return this._flag;
    }
}
