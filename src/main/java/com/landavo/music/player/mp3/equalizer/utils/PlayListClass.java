/*
 * Holds one playlist_info row: an integer row id, a song id kept as text and an integer playlist
 * type. DBHandler.addPlaylist writes only songId and type and leaves the id to the table's
 * AUTOINCREMENT key. The two-argument constructor, which leaves _id at 0, fits such inserts.
 */
package com.landavo.music.player.mp3.equalizer.utils;

public class PlayListClass {
    //private variables
    private int _id;
    private String _song_id;
    /**
     * DBHandler selects, checks and clears playlist rows by this value.
     */
    private int _playlist_type;

    // Empty constructor
    public PlayListClass() {

    }

    // constructor
    public PlayListClass(int id, String songId, int playlistType) {
        this._id = id;
        this._song_id = songId;
        this._playlist_type = playlistType;
    }


    // constructor
    public PlayListClass(String songId, int playlistType) {

        this._song_id = songId;
        this._playlist_type = playlistType;
    }


    // getting ID
    public int getId() {
        return this._id;
    }

    // setting id
    public void setId(int id) {
        this._id = id;
    }

    // getting songId
    public String getsongId() {
        return this._song_id;
    }

    // setting songId
    public void setsongId(String songId) {

        this._song_id = songId;


    }

    // getting _playlist_type
    public int getPlaylistType() {
        return this._playlist_type;
    }

    // setting _playlist_type
    public void setPlaylistType(int playlistType) {
        this._playlist_type = playlistType;
    }


}
