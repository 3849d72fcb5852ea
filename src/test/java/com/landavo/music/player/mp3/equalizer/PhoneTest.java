/*
 * Base class for the app's screen tests. Before each test it builds a fresh Phone and loads the
 * song list, and after each test it closes the phone. Its helpers send commands and check the
 * rendered screen text. Subclasses call launch or open themselves, so anything set up before that,
 * such as addFavorites, is already in place when the first screen shows.
 */
package com.landavo.music.player.mp3.equalizer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.landavo.music.player.mp3.equalizer.utils.DBHandler;
import com.landavo.music.player.mp3.equalizer.utils.PlayListClass;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import device.Phone;

/**
 * Runs the app on the phone stand-in with stubs/songs.txt: song ids 1 Morning Light, 2 Open Road,
 * 3 Night Drive, 4 Quiet Harbor, 5 Tide Song.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {

    protected Phone phone;

    @Before
    public void startPhone() throws IOException {
        phone = new Phone();
        // The path is relative to the working directory the tests run from.
        phone.loadSongs(new File("stubs/songs.txt"));
    }

    @After
    public void closePhone() {
        phone.close();
    }

    protected void steps(String... steps) {
        for (String step : steps) {
            phone.command(step);
        }
    }

    protected void assertShows(String... texts) {
        String screen = phone.screen();
        for (String text : texts) {
            // The failure message includes the whole screen, so a failing check shows what was
            // there instead.
            assertTrue("missing \"" + text + "\" in\n" + screen, screen.contains(text));
        }
    }

    protected void assertHides(String... texts) {
        String screen = phone.screen();
        for (String text : texts) {
            assertFalse("unexpected \"" + text + "\" in\n" + screen, screen.contains(text));
        }
    }

    protected static void addFavorites(String... songIds) {
        DBHandler handler = new DBHandler(RuntimeEnvironment.getApplication());
        for (String songId : songIds) {
            // Playlist number 1 is the favorites list, the same number the tests pass to
            // checkSongExists.
            handler.addPlaylist(new PlayListClass(songId, 1));
        }
    }
}
