package com.landavo.music.player.mp3.equalizer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.landavo.music.player.mp3.equalizer.R;

import java.io.File;

/**
 * Static helpers shared by the screens: the now-playing song id, album art, display names and the
 * "add to playlist" choice.
 */
public class Utils {

    // Widths that checkUnknown and checkUnknownLarge cut names to.
    private static final int SHORT_NAME = 20;
    private static final int LARGE_NAME = 30;

    /**
     * The now-playing song id that Sessions.setNowPlaying stores, "" when none.
     */
    public static String getSongId(Context context) {
        return new Sessions(context).getNowPlayingSongId();
    }

    public static void setSongId(String songId, Context context) {
        new Sessions(context).setNowPlayingSongId(songId);
    }

    /**
     * Shows the art of the song's album, or the placeholder when the album has none.
     */
    public static void changeAlbumArts(Context context, ImageView imageView, String songId) {
        String link = ListingHelper.getAlbumArtLink(context, songId);
        if (link != null) {
            imageView.setImageURI(Uri.parse(link));
        } else {
            imageView.setImageResource(R.drawable.ic_album_512);
        }
    }

    /**
     * type 1 is an artist, 2 an album, 3 a song. A missing or "<unknown>" name reads "Unknown
     * Artist", "Unknown Album" or "Unknown Song"; checkUnknown and checkUnknownLarge also cut long
     * names to their width.
     */
    public static String checkUnknown(String name, int type) {
        return shorten(checkUnknownFull(name, type), SHORT_NAME);
    }

    public static String checkUnknownLarge(String name, int type) {
        return shorten(checkUnknownFull(name, type), LARGE_NAME);
    }

    public static String checkUnknownFull(String name, int type) {
        if (name == null || name.equals("") || name.equals(MediaStore.UNKNOWN_STRING)) {
            return type == 1 ? "Unknown Artist" : type == 2 ? "Unknown Album" : "Unknown Song";
        }
        return name;
    }

    private static String shorten(String name, int width) {
        return name.length() > width ? name.substring(0, width - 3) + "..." : name;
    }

    /**
     * Offers the device's playlists; the one chosen gets the song.
     */
    public static void addToPlaylist(final Context context, final String songId) {
        final Cursor playlists = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null,
                MediaStore.Audio.Playlists.NAME);
        new AlertDialog.Builder(context).setTitle("Add to playlist")
                .setCursor(playlists, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playlists.moveToPosition(which);
                        PlayListHandler.addToPlaylist(context, Integer.parseInt(songId), playlists.getLong(0));
                        Toast.makeText(context, "Song added to " + playlists.getString(1), Toast.LENGTH_SHORT).show();
                    }
                }, MediaStore.Audio.Playlists.NAME)
                .show();
    }

    public static String getFileNameWithoutExtension(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
