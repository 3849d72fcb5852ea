/*
 * Static lookups against the Android MediaStore audio tables. Each one builds a projection, a
 * selection with ? placeholders and, for lists, a sort string from two integer codes, then runs it
 * through the context's ContentResolver. Methods returning a Cursor hand it over open, and the
 * caller must close it. Methods returning a String, long or boolean read the first row and close
 * their own cursor. getAlbumArtLink chains two lookups: song to album id, then album id to art
 * path.
 */
package com.landavo.music.player.mp3.equalizer.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

public class ListingHelper {
    /*get songslist*/
    public static Cursor getSongsList(Context context, int sortingType, int orderType) {

        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.IS_MUSIC,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED};
        // Stays null because the selection has no ? placeholder to bind.
        String[] where = null;
        String order;
        String selection = MediaStore.Audio.Media.IS_MUSIC + " > 0";
        switch (sortingType) {
            case 1:
                order = MediaStore.Audio.Media.TITLE;
                break;
            case 2:
                order = MediaStore.Audio.Media.ARTIST;
                break;
            case 3:
                order = MediaStore.Audio.Media.DATE_ADDED;
                break;
            default:
                order = MediaStore.Audio.Media.DATE_ADDED;
        }

        if (orderType == 1)
            order += " DESC";
        else if (orderType == 2) {
            order += " DESC";
        } else {
            order += " ASC";
        }

        Log.e("show adapter list if", " sort order = " + order);


        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, where, order);

    }

    /**
     * This is for search
     */
    public static Cursor getSongsList(Context context, int sortingType, int orderType, String keyWord) {

        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.IS_MUSIC,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DATE_MODIFIED};
        String order = null;
        // The keyword is bound as an argument wrapped in %, so it matches anywhere in the title; a
        // % or _ typed by the user still acts as a LIKE wildcard.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " > 0" + " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?";
        String[] selectionArgs = {"%" + keyWord + "%"};
        // Unlike the plain list, code 4 sorts by date modified, and the direction defaults the
        // other way. Only orderType 1 gives ASC, and everything else gives DESC, so (0, 0) yields
        // "date_added DESC", newest first.
        switch (sortingType) {
            case 1:
                order = MediaStore.Audio.Media.TITLE;
                break;
            case 2:
                order = MediaStore.Audio.Media.ARTIST;
                break;
            case 3:
                order = MediaStore.Audio.Media.DATE_ADDED;
                break;
            case 4:
                order = MediaStore.Audio.Media.DATE_MODIFIED;
                break;
            default:
                order = MediaStore.Audio.Media.DATE_ADDED;
        }
        if (orderType == 1) {
            order += " ASC";
        } else if (orderType == 2) {
            order += " DESC";
        } else {
            order += " DESC";
        }

        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, order);
    }

    /**
     * sortingType 1 sorts by album name and 2 by artist. With any other sortingType and an
     * orderType other than 1 or 2, sort stays null and the provider's default order applies.
     * MainFragment's (0, 0) call takes this path and only counts rows.
     */
    public static Cursor getAlbumsList(Context context, int sortingType, int orderType) {

        String[] proj = new String[]{
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.ALBUM_ART
        };

        String sort = null;
        switch (sortingType) {
            case 1:
                sort = MediaStore.Audio.Albums.ALBUM;
                break;
            case 2:
                sort = MediaStore.Audio.Albums.ARTIST;
                break;
            default:
                sort = null; // default
                break;
        }
        if (orderType == 1) {
            sort += " ASC";
        } else if (orderType == 2) {
            sort += " DESC";
        }

        return context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, proj, null, null, sort);
    }

    /**
     * Returns the ALBUM_ART path stored for the album whose _id equals albumId, or null when no
     * row matches. MediaStore.Audio.Media._ID names the same _id column the Albums table uses.
     */
    public static String getAlbumArtFromAlbumId(Context context, String albumId) {

        String[] proj = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM_ART,
        };
        String selection = MediaStore.Audio.Media._ID + "=?";
        String[] selectionArgs = {albumId};

        Cursor deviceInfo = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, null);

        if (deviceInfo != null) {
            if (deviceInfo.moveToFirst()) {
                String albumArt = deviceInfo.getString(deviceInfo.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART));
                deviceInfo.close();
                return albumArt;
            } else {
                deviceInfo.close();
            }
        }
        deviceInfo.close();
        return null;
    }

    public static long getAlbumIdByName(Context context, String albumName) {
        String[] projectionColumns = {MediaStore.Audio.Albums._ID,
                MediaStore.Audio.AlbumColumns.ALBUM};

        // LIKE with no wildcards added, so the whole name must match. If several albums share the
        // name, the first row's _ID is taken.
        String selection = MediaStore.Audio.AlbumColumns.ALBUM + " like ? ";
        String[] selectionArgs = {albumName};
        // Stays -1 when the query returns null or no album matches.
        long albumId = -1;
        Cursor deviceInfo = context.getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                projectionColumns, selection, selectionArgs, null);

        if (deviceInfo != null && deviceInfo.moveToFirst()) {

            albumId = deviceInfo.getLong(deviceInfo.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
            deviceInfo.close();
        } else if (deviceInfo != null) {
            deviceInfo.close();
        }
        return albumId;

    }

    /**
     * get various artist
     */
    public static Cursor getArtistsList(Context context, int sortingType, int orderType) {

        String sort = null;
        String[] projection = {MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS};

        // Only sortingType 1 picks a column, the artist name. With (0, 0), as ArtistsFragment and
        // MainFragment call it, sort stays null and the provider's default order is used.
        switch (sortingType) {
            case 1:
                sort = MediaStore.Audio.Artists.ARTIST;
                break;
            default:
                sort = null;
                break;
        }
        if (orderType == 1) {
            sort += " ASC";
        } else if (orderType == 2) {
            sort += " DESC";
        }
        return context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, sort);
    }



    /**
     * get album art url by song id
     */
    public static String getAlbumArtLink(Context context, String songId) {
        String albumId;
        String albumArtLink = null;
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID};

        // Step one reads the song's ALBUM_ID and closes that cursor. Step two passes the id to
        // getAlbumArtFromAlbumId. The result stays null if the song is not found.
        Cursor deviceInfo = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media._ID + "=?", new String[]{songId}, null);
        if (deviceInfo != null) {
            if (deviceInfo.moveToFirst()) {
                albumId = deviceInfo.getString(deviceInfo.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                deviceInfo.close();
                albumArtLink = getAlbumArtFromAlbumId(context, albumId);
            } else {
                deviceInfo.close();
            }
        }
        return albumArtLink;

    }


    /**
     * one artist's songs of an album, looked up by album name
     */
    public static Cursor getSongsList(Context context, String albumName, long artistId, int sortingType, int orderType) {

        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED
        };
        // Matches the album name exactly and the artist, so other artists' albums sharing the name
        // are left out.
        String selection = MediaStore.Audio.Media.ALBUM + "=? AND " + MediaStore.Audio.Media.ARTIST_ID + "=?";
        String[] whereVal = {albumName, String.valueOf(artistId)};
        String order = null;
        // sortingType 1 sorts by title, 2 by artist and 3 by date added; any other value leaves
        // order null. orderType 1 appends ASC and 2 appends DESC. Any other sortingType paired
        // with an orderType other than 1 or 2 keeps order null, so the provider's default order
        // applies.
        switch (sortingType) {
            case 1:
                order = MediaStore.Audio.Media.TITLE;
                break;
            case 2:
                order = MediaStore.Audio.Media.ARTIST;
                break;
            case 3:
                order = MediaStore.Audio.Media.DATE_ADDED;
                break;
            default:
                order = null;
                break;
        }
        if (orderType == 1) {
            order += " ASC";
        } else if (orderType == 2) {
            order += " DESC";
        }
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, whereVal, order);
    }


    /**
     * songs of an album, looked up by album id
     */
    public static Cursor getSongsList(Context context, long albumId, int sortingType, int orderType) {

        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED
        };
        // Matches on ALBUM_ID alone, so the tracks of every artist on that album are returned. The
        // sort codes work as in the album-name variant.
        String selection = MediaStore.Audio.Media.ALBUM_ID + "=?";
        String[] whereVal = {String.valueOf(albumId)};
        String order = null;
        switch (sortingType) {
            case 1:
                order = MediaStore.Audio.Media.TITLE;
                break;
            case 2:
                order = MediaStore.Audio.Media.ARTIST;
                break;
            case 3:
                order = MediaStore.Audio.Media.DATE_ADDED;
                break;
            default:
                order = null;
                break;
        }
        if (orderType == 1) {
            order += " ASC";
        } else if (orderType == 2) {
            order += " DESC";
        }

        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, whereVal, order);
    }



    /**
     * Queries the per-artist albums URI on the external volume, so only albums holding this
     * artist's tracks are listed. NUMBER_OF_SONGS_FOR_ARTIST counts that artist's tracks, and
     * NUMBER_OF_SONGS counts the whole album. Only sortingType 1, the album name, picks a sort
     * column.
     */
    public static Cursor getAlbumsList(Context context, long artistId, int sortingType, int orderType) {

        String[] proj = {MediaStore.Audio.Artists.Albums.ALBUM,
                MediaStore.Audio.Artists.Albums.NUMBER_OF_SONGS_FOR_ARTIST,
                MediaStore.Audio.Artists.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Artists.Albums.ALBUM_ART
        };

        String sort = null;
        switch (sortingType) {
            case 1:
                sort = MediaStore.Audio.Albums.ALBUM;
                break;
            default:
                sort = null; // default
                break;
        }
        if (orderType == 1) {
            sort += " ASC";
        } else if (orderType == 2) {
            sort += " DESC";
        }


        return context.getContentResolver().query(MediaStore.Audio.Artists.Albums.getContentUri("external",
                artistId), proj, null, null, sort);
    }

    /**
     * Returns the DATA column, the file path, from the first row matching the given _ID.
     */
    public static String getSongPath(Context context, String songId) {
        String songPath = null;
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};
        String selection = MediaStore.Audio.Media._ID + " =? ";
        String[] selectionVal = {songId};

        Cursor deviceSongs = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionVal, null);
        deviceSongs.moveToFirst();

        songPath = deviceSongs.getString(deviceSongs.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

        deviceSongs.close();

        return songPath;
    }

    //--------get song id by path
    public static String getSongIdByPath(Context context, String songPath) {
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};

        // No % is added around the path, so the whole stored DATA value must match. The first
        // matching row's _ID is returned, or null when none matches.
        String selection = MediaStore.Audio.Media.DATA + " like ?" ;
        String[] selectionArgs = {songPath};
        String songId= null;

        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, null);

        if (cursor.moveToFirst()) {
            songId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
        }
            cursor.close();
        return songId;

    }



    public static String getSongIdByName(Context context, String songName) {

String songId=null;

        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE};
        // Exact title match. When several songs share a title, the id of the first row in the
        // provider's default order is returned.
        String selection = MediaStore.Audio.Media.TITLE + " =? ";
        String[] selectionVal = {songName};

        Cursor deviceSongs = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionVal, null);
        deviceSongs.moveToFirst();

        songId = deviceSongs.getString(deviceSongs.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));

        deviceSongs.close();
        return songId;
    }

    //get song name by id
    public static String getSongNameById(Context context, String songId){
        String name=null;

        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE};
        String selection = MediaStore.Audio.Media._ID + " =? ";
        String[] selectionVal = {songId};

        Cursor deviceSongs = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionVal, null);
        // A missing id leaves name null; the cursor is closed on both branches.
        if (deviceSongs.moveToFirst()) {
        name=deviceSongs.getString(deviceSongs.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
            deviceSongs.close();
        }else {
            deviceSongs.close();
        }

        return name;
    }

    /**
     * Returns an open cursor with at most one row, because _ID is the table key. It includes
     * ARTIST_ID and ALBUM_ID for follow-up lookups, and the caller must close it.
     */
    public static Cursor getSongInfoById(Context context, String songId) {

        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM_ID};
        String selection = MediaStore.Audio.Media._ID + " =? ";
        String[] selectionVal = {songId};

        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionVal, null);
    }


    /**
     * get artist name by song id.
     */
    public static String getArtistNameBySongId(Context context, String selectedSongId) {

        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST};

        String selection = MediaStore.Audio.Media._ID + " =? ";
        String[] whereVal = {selectedSongId};

        Cursor deviceSongs = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, whereVal, null);
        String artist=null;

        // Returns the ARTIST column of the matching song, or null when the id matches no song.
        if (deviceSongs.moveToFirst()) {
            artist = deviceSongs.getString(deviceSongs.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            deviceSongs.close();
        }else {
            deviceSongs.close();
        }
        return artist;
    }



    /**
     * stores the song, album and artist ids of the song as now playing;
     * returns false if the song was not found
     */
    public static boolean saveSongInfoById(Context context, String selectedSongId) {

        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM_ID};
        String selection = MediaStore.Audio.Media._ID + " =? ";
        String[] whereVal = {selectedSongId};

        Cursor deviceSongs = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, whereVal, null);

        if (deviceSongs != null) {
            if (deviceSongs.moveToFirst()) {
                Sessions session = new Sessions(context);
                // setNowPlaying receives the song id, then the album id, then the artist id, all
                // read as longs.
                session.setNowPlaying(deviceSongs.getLong(deviceSongs.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)), deviceSongs.getLong(deviceSongs.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)), deviceSongs.getLong(deviceSongs.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)));
                deviceSongs.close();
                return true;
            } else {
                deviceSongs.close();
            }
        }

        return false;
    }

    public static String getSongGenreById(Context context, String songId) {
        String songGenre = null;
        String[] gen_projection = {MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME};
        // songId must parse as an int, or Integer.parseInt throws NumberFormatException. The
        // genres URI for that audio id lists the genres the track belongs to. Only the first row's
        // NAME is returned, and null if there is none.
        Cursor genre_cursor = context.getContentResolver().query(MediaStore.Audio.Genres.getContentUriForAudioId("external", Integer.parseInt((songId))), gen_projection, null, null, null);
        if (genre_cursor != null && genre_cursor.moveToFirst()) {
            songGenre = genre_cursor.getString(genre_cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME));
            genre_cursor.close();
        } else if (genre_cursor != null) {
            genre_cursor.close();
        }
        return songGenre;
    }
}
