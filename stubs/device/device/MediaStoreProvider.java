/*
 * Stand-in for the device's MediaStore (authority "media"): Robolectric's phone has no media
 * provider with albums, artists or playlists, so this one keeps them in an in-memory SQLite
 * database. It serves the external volume's songs, albums, artists, an artist's albums, playlists
 * and a playlist's members with the MediaStore's column names, and takes inserts of songs (their
 * album and artist given by name), playlists and playlist members.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreProvider extends ContentProvider {

    private static final int SONGS = 1, ALBUMS = 2, ARTISTS = 3, ARTIST_ALBUMS = 4, PLAYLISTS = 5, MEMBERS = 6;
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIS.addURI(MediaStore.AUTHORITY, "*/audio/media", SONGS);
        URIS.addURI(MediaStore.AUTHORITY, "*/audio/albums", ALBUMS);
        URIS.addURI(MediaStore.AUTHORITY, "*/audio/artists", ARTISTS);
        URIS.addURI(MediaStore.AUTHORITY, "*/audio/artists/#/albums", ARTIST_ALBUMS);
        URIS.addURI(MediaStore.AUTHORITY, "*/audio/playlists", PLAYLISTS);
        URIS.addURI(MediaStore.AUTHORITY, "*/audio/playlists/#/members", MEMBERS);
    }

    private static final String[] SCHEMA = {
            "CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)",
            "CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE, artist TEXT,"
                    + " album_art TEXT)",
            "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, artist_id INTEGER,"
                    + " album TEXT, album_id INTEGER, _data TEXT, duration INTEGER, is_music INTEGER DEFAULT 1,"
                    + " date_added INTEGER, date_modified INTEGER)",
            "CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date_added INTEGER)",
            "CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                    + " audio_id INTEGER, play_order INTEGER)",
            "CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
                    + " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id",
            "CREATE VIEW album_info AS SELECT albums._id AS _id, albums.album AS album, albums.artist AS artist,"
                    + " album_art, COUNT(audio._id) AS numsongs FROM albums JOIN audio ON audio.album_id = albums._id"
                    + " GROUP BY albums._id",
            "CREATE VIEW artist_album AS SELECT audio.artist_id AS artist_id, albums._id AS _id, albums.album AS album,"
                    + " album_art, COUNT(*) AS numsongs_by_artist, (SELECT COUNT(*) FROM audio a"
                    + " WHERE a.album_id = albums._id) AS numsongs FROM audio JOIN albums ON audio.album_id = albums._id"
                    + " GROUP BY audio.artist_id, albums._id",
            "CREATE VIEW members AS SELECT m._id AS _id, m.playlist_id AS playlist_id, m.audio_id AS audio_id,"
                    + " m.play_order AS play_order, a.title AS title, a.artist AS artist, a.album AS album,"
                    + " a._data AS _data, a.duration AS duration, a.is_music AS is_music, a.date_added AS date_added"
                    + " FROM playlist_members m JOIN audio a ON a._id = m.audio_id",
    };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // No name: the database lives in memory, as long as the provider.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String statement : SCHEMA) {
                    db.execSQL(statement);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (URIS.match(uri)) {
            case SONGS:
                builder.setTables("audio");
                break;
            case ALBUMS:
                builder.setTables("album_info");
                break;
            case ARTISTS:
                builder.setTables("artist_info");
                break;
            case ARTIST_ALBUMS:
                builder.setTables("artist_album");
                return scoped(builder, "artist_id", uri, projection, selection, selectionArgs, sortOrder);
            case PLAYLISTS:
                builder.setTables("playlists");
                break;
            case MEMBERS:
                builder.setTables("members");
                return scoped(builder, "playlist_id", uri, projection, selection, selectionArgs, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    // Rows of the artist or playlist whose id the URI's fourth segment holds.
    private Cursor scoped(SQLiteQueryBuilder builder, String column, Uri uri, String[] projection, String selection,
                          String[] selectionArgs, String sortOrder) {
        String where = column + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[extra + 1];
        args[0] = uri.getPathSegments().get(3);
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return builder.query(helper.getReadableDatabase(), projection, where, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        long now = System.currentTimeMillis() / 1000;
        String table;
        switch (URIS.match(uri)) {
            case SONGS:
                table = "audio";
                String artist = row.getAsString(MediaStore.Audio.Media.ARTIST);
                row.put(MediaStore.Audio.Media.ARTIST_ID, idOf(db, "artists", "artist", artist, new ContentValues()));
                ContentValues album = new ContentValues();
                album.put("artist", artist);
                row.put(MediaStore.Audio.Media.ALBUM_ID,
                        idOf(db, "albums", "album", row.getAsString(MediaStore.Audio.Media.ALBUM), album));
                if (!row.containsKey(MediaStore.Audio.Media.DATE_ADDED)) {
                    row.put(MediaStore.Audio.Media.DATE_ADDED, now);
                }
                break;
            case PLAYLISTS:
                table = "playlists";
                row.put(MediaStore.Audio.Playlists.DATE_ADDED, now);
                break;
            case MEMBERS:
                table = "playlist_members";
                row.put(MediaStore.Audio.Playlists.Members.PLAYLIST_ID, Long.parseLong(uri.getPathSegments().get(3)));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table, null, row));
    }

    // The id of the row whose column holds name, made with the given values if there is none.
    private static long idOf(SQLiteDatabase db, String table, String column, String name, ContentValues values) {
        Cursor found = db.query(table, new String[]{"_id"}, column + " = ?", new String[]{name}, null, null, null);
        try {
            if (found.moveToFirst()) {
                return found.getLong(0);
            }
        } finally {
            found.close();
        }
        values.put(column, name);
        return db.insertOrThrow(table, null, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This stub refuses every update, whereas the device's MediaStore lets callers update
        // media and playlist rows.
        throw new UnsupportedOperationException("The app does not change media rows");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // This stub throws on every delete, while the device's MediaStore deletes media, playlist
        // and playlist member rows.
        throw new UnsupportedOperationException("The app does not delete media rows");
    }

    @Override
    public String getType(Uri uri) {
        // This stub reports no MIME type for any URI, whereas the device's MediaStore returns one
        // for its media URIs.
        return null;
    }
}
