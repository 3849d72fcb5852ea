/*
 * Checks the home screen's counts for the five songs in stubs/songs.txt and that no small player
 * shows before anything has played. It then checks that two added songs by a new artist on a new
 * album raise each count.
 */
package com.landavo.music.player.mp3.equalizer;

import org.junit.Test;

public class HomeTest extends PhoneTest {

    @Test
    public void homeCountsTheLibraryAndHidesTheSmallPlayer() {
        phone.launch();
        assertShows("Play All — 5 Songs", "Artists — 2 Artists", "Albums — 3 Albums", "Recently Played", "Favorites");
        assertHides("[Play/Pause");
    }

    @Test
    public void homeCountsAnotherLibrary() {
        phone.addSong("Blue Hour", "Cleo Marsh", "Evenings", 200000, "/sdcard/Music/blue_hour.mp3");
        phone.addSong("Last Call", "Cleo Marsh", "Evenings", 180000, "/sdcard/Music/last_call.mp3");
        phone.launch();
        assertShows("Play All — 7 Songs", "Artists — 3 Artists", "Albums — 4 Albums");
    }
}
