/*
 * Walks the library screens on the stub phone: the order of the Play All list and tapping a row to
 * open the player, an artist's albums, an album's songs, the album page, and back from each list.
 * Every check is a substring of the whole text that phone.screen renders.
 */
package com.landavo.music.player.mp3.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;

public class LibraryTest extends PhoneTest {

    @Test
    public void playAllListsEverySongOldestFirstAndPlaysTheOneTapped() {
        phone.launch();
        steps("Play All");
        String screen = phone.screen();
        // Each row must be found after the previous one. Starting at -1 lets the first row sit at
        // index 0, and a missing row gives -1, which fails the check.
        int previous = -1;
        for (String row : new String[]{"Morning Light — Ada Reyes", "Open Road — Ada Reyes", "Night Drive — Ada Reyes",
                "Quiet Harbor — Ada Reyes", "Tide Song — Unknown Artist"}) {
            assertTrue(row + " out of order in\n" + screen, screen.indexOf(row) > previous);
            previous = screen.indexOf(row);
        }
        steps("Night Drive");
        assertEquals("MusicPlayerActivity", phone.top().getClass().getSimpleName());
        assertShows("Night Drive — Ada Reyes", "♪ playing /sdcard/Music/night_drive.mp3");
    }

    @Test
    public void artistOpensItsAlbumsAndAnAlbumOnlyItsSongs() {
        phone.launch();
        steps("Artists");
        // These counts come from the stub's artist_info view. Tide Song has no artist, so it is
        // grouped as Unknown Artist, and the app prints "1 Songs" without changing it to the
        // singular.
        assertShows("Ada Reyes — 4 Songs", "Unknown Artist — 1 Songs");
        steps("Ada Reyes");
        assertEquals("Ada Reyes", ((AppCompatActivity) phone.top()).getSupportActionBar().getTitle());
        assertShows("First Steps — 2 Songs", "Late Hours — 1 Songs", "Coastlines — 1 Songs");
        steps("First Steps");
        assertShows("Morning Light", "Open Road");
        assertHides("Night Drive", "Quiet Harbor", "Tide Song");
        steps("Open Road");
        assertShows("♪ playing /sdcard/Music/open_road.mp3");
        // The two ups go back from the player to the album's song list and then to the artist
        // page, where Coastlines is tapped.
        steps("up", "up", "Coastlines");
        assertShows("Quiet Harbor — Ada Reyes");
        assertHides("Tide Song");
    }

    @Test
    public void albumOpensItsPageWithOnlyItsSongs() {
        phone.launch();
        steps("Albums");
        assertShows("First Steps — Ada Reyes", "Late Hours — Ada Reyes", "Coastlines — Ada Reyes");
        steps("Coastlines");
        // The stub library has no album art, so changeAlbumArts falls back to the ic_album_512
        // placeholder.
        assertShows("(image ic_album_512)", "Coastlines — Ada Reyes", "Quiet Harbor — Ada Reyes", "Tide Song — Unknown Artist");
        assertHides("Morning Light", "Night Drive");
        steps("Tide Song");
        assertShows("Tide Song", "♪ playing /sdcard/Music/tide_song.mp3");
    }

    @Test
    public void backInEachListReturnsHome() {
        phone.launch();
        for (String list : new String[]{"Play All", "Artists", "Albums"}) {
            steps(list);
            assertHides("Recently Played");
            steps("back");
            // The check sits inside the loop, so each of the three lists must return to
            // MainActivity, not just the last one.
            assertEquals("MainActivity", phone.top().getClass().getSimpleName());
            assertShows("Play All — 5 Songs", "Recently Played");
        }
    }
}
