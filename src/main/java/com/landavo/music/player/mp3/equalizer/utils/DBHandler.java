package com.landavo.music.player.mp3.equalizer.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLite store with two tables. playlist_info maps a song id to a playlist type, and
 * sync_playlist_info keeps a flag per playlist id.
 */
public class DBHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "melody_db";
    // Table names
    private static final String TABLE_PLAYLIST = "playlist_info";
    private static final String TABLE_PLAYLIST_SYNC = "sync_playlist_info";

    //playList table colums name
    private static final String KEY_ID = "id";
    private static final String KEY_SONG_ID = "song_id";
    private static final String KEY_TYPE = "playlist_type";

    //playlist Sycnc table colums name
    private static final String KEY_SYNC_ID = "id";
    private static final String KEY_PLAYLIST_ID = "playlist_id";
    private static final String KEY_FLAG = "flag";


    public DBHandler(Context context) {
        // Raising DATABASE_VERSION makes onUpgrade run on existing installs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);


    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // song_id and playlist_id are TEXT, so lookups bind them as strings. AUTOINCREMENT keeps
        // ids of deleted rows from being reused.
        String CREATE_PLAYLIST_TABLE = "CREATE TABLE " + TABLE_PLAYLIST + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_SONG_ID + " TEXT,"
                + KEY_TYPE + " INTEGER)";
        String CREATE_PLAYLIST_TABLE_SYNC = "CREATE TABLE " + TABLE_PLAYLIST_SYNC + "("
                + KEY_SYNC_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_PLAYLIST_ID + " TEXT,"
                + KEY_FLAG + " INTEGER)";
        db.execSQL(CREATE_PLAYLIST_TABLE);
        db.execSQL(CREATE_PLAYLIST_TABLE_SYNC);

    }

    /**
     * Any upgrade discards every saved playlist_info and sync_playlist_info row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST_SYNC);

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */
    /*function for playlist database*/
    // Adding new data
    public void addPlaylist(PlayListClass playlist) {
        // Each write opens and closes its own connection, so callers need no cleanup.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SONG_ID, playlist.getsongId()); // song id
        values.put(KEY_TYPE, playlist.getPlaylistType());// playlist type

        // Inserting Row
        db.insert(TABLE_PLAYLIST, null, values);
        db.close(); // Closing database connection

    }

    // Getting the songs of a playlist type
    public Cursor getPlaylistSongsCursor(int type) {

        // The cursor is returned open and the caller must close it. It holds every row whose type
        // equals the argument, in no set order.
        SQLiteDatabase db = this.getReadableDatabase();

        return db.query(TABLE_PLAYLIST, new String[]{KEY_ID, KEY_SONG_ID, KEY_TYPE}, KEY_TYPE +" =? " ,
                new String[]{String.valueOf(type)}, null, null,null
        );
    }

    // Deleting a song from the playlists
    public void deletePlaylist(String songId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the song from every playlist type at once. It is a no-op when the song is
        // absent.
        db.delete(TABLE_PLAYLIST, KEY_SONG_ID + " = ?",
                new String[]{String.valueOf(songId)});

        db.close();
    }
    // Deleting all songs of a playlist type
    public void deleteAllSongsFromPlaylist(String type) {
        // Failures are logged and swallowed, so callers cannot tell whether rows were removed.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The type arrives as text. SQLite's integer affinity on the column converts it, so
            // "1" matches type 1.
            db.delete(TABLE_PLAYLIST, KEY_TYPE + " = ?",new String[] { String.valueOf(type) });
            db.close();
        }catch (Exception e){
            e.printStackTrace();
            Log.e("error","opps somethink wnet wrong");
        }

    }
    //check any song exist in databaase
    public boolean checkSongExists(String songId,int type) {
        // True only when a row matches both song id and type. Any exception yields false.
        boolean flag=false;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT * FROM " + TABLE_PLAYLIST + " WHERE "
                    + KEY_SONG_ID + " = ? AND "+ KEY_TYPE + " = ?";
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(songId), String.valueOf(type)});
            if (c.getCount() > 0) {
                c.close();
                db.close();
                flag = true;
            } else {
                c.close();
                db.close();

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }


    /*table sync table method*/
    /**
     * Adding new data
     */
    public void addPlaylistInfo(PlayListSync playlist) {
        // No existing row is checked, so the same playlist id can be inserted more than once.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PLAYLIST_ID, playlist.get_playlist_id()); // playlist id
        values.put(KEY_FLAG, playlist.get_flag());// playlist falg

        // Inserting Row
        db.insert(TABLE_PLAYLIST_SYNC, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns the number of rows changed. It is 0 when no row has that playlist id, and it sets
     * the flag on every duplicate.
     */
    public int updatePlaylist(PlayListSync playlist) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FLAG, playlist.get_flag());

        // updating the flag of the given playlist
        return db.update(TABLE_PLAYLIST_SYNC, values, KEY_PLAYLIST_ID + " = ?",
                new String[]{String.valueOf(playlist.get_playlist_id())});
    }

}
