/*
 * Checks favorites and device playlists: starring and unstarring from the player, what a database
 * upgrade leaves, playing a favorite and removing one with a long press, Recently Played holding
 * each song once, and adding a song to a device playlist through the dialog. Favorites are read
 * directly from DBHandler under playlist number 1, and device playlists from the stub media
 * provider.
 */
package com.landavo.music.player.mp3.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.MediaStore;

import com.landavo.music.player.mp3.equalizer.utils.DBHandler;
import com.landavo.music.player.mp3.equalizer.utils.PlayListHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlaylistsTest extends PhoneTest {

    @Test
    public void starAddsTheSongToFavoritesAndRemovesIt() {
        DBHandler favorites = new DBHandler(RuntimeEnvironment.getApplication());
        phone.launch();
        // Star adds Open Road (id 2). Later, reopening the song shows the button as Starred, and
        // pressing it removes the row.
        steps("Play All", "Open Road", "Star");
        assertTrue(favorites.checkSongExists("2", 1));
        steps("up", "back", "Favorites");
        assertShows("Favorites", "Open Road — Ada Reyes");
        steps("back", "Play All", "Open Road", "Starred");
        assertFalse(favorites.checkSongExists("2", 1));
    }

    @Test
    public void anUpgradeEmptiesBothTablesAndKeepsTheDatabaseOpen() {
        addFavorites("2");
        DBHandler handler = new DBHandler(RuntimeEnvironment.getApplication());
        // onUpgrade is called directly on the open writable database. The same handler is then
        // queried, so the database must still be usable afterwards, and the favorite must be gone.
        handler.onUpgrade(handler.getWritableDatabase(), 1, 2);
        assertFalse(handler.checkSongExists("2", 1));
    }

    @Test
    public void tappingAFavoritePlaysIt() {
        addFavorites("4", "5");
        phone.launch();
        steps("Favorites", "Tide Song");
        assertShows("♪ playing /sdcard/Music/tide_song.mp3");
    }

    @Test
    public void longPressOnAFavoriteAsksBeforeRemovingIt() {
        addFavorites("1", "3");
        phone.launch();
        steps("Favorites", "long Night Drive");
        assertShows("Delete from playlist?");
        steps("Cancel");
        assertShows("Night Drive — Ada Reyes");
        // Cancel must leave the row in place. Only Ok removes it, shows the toast and keeps
        // Morning Light in the list.
        steps("long Night Drive", "Ok");
        assertShows("Morning Light — Ada Reyes", "toast: Song removed from play list");
        assertHides("Night Drive");
    }

    @Test
    public void recentlyPlayedListsEachSongOnce() {
        phone.launch();
        // Night Drive is played twice with Open Road in between, going up to the list each time,
        // and then back home to open Recently Played.
        steps("Play All", "Night Drive", "up", "Open Road", "up", "Night Drive", "up", "back", "Recently Played");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Recently Played") && screen.contains("Open Road — Ada Reyes"));
        // The row's first and last positions match only when it appears no more than once.
        assertEquals(screen, screen.indexOf("Night Drive — Ada Reyes"), screen.lastIndexOf("Night Drive — Ada Reyes"));
    }

    @Test
    public void addToPlaylistOffersTheDevicePlaylistsAndAddsTheSong() {
        phone.launch();
        steps("Play All", "Quiet Harbor", "Add");
        // The dialog lists playlists by name, so Gym comes before Road even though Road was
        // created first.
        assertShows("-- dialog --\nAdd to playlist\nGym\nRoad\n");
        steps("Gym");
        long gym = 2; // stubs/songs.txt makes Road, then Gym
        Cursor members = PlayListHandler.getPlaylistMembers(RuntimeEnvironment.getApplication(), gym, 0, 0);
        assertEquals(1, members.getCount());
        members.moveToFirst();
        // The playlist's single member must be Quiet Harbor, id 4.
        assertEquals(4, members.getInt(members.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID)));
    }
}
