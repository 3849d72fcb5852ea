/*
 * Drives the player screen and the playback service on the stub phone. It covers playing and
 * seeking, next and previous, the repeat and shuffle buttons, moving on when a song ends, the
 * playlist panel, the visualizer, the small player on other screens, starting from saved session
 * state, a favorite whose song is gone, and opening an outside audio file. The checks read the
 * service's static fields, such as mp, is_repeat and is_service_running, and the rendered screen,
 * where each button's state shows as its icon name.
 */
package com.landavo.music.player.mp3.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.landavo.music.player.mp3.equalizer.services.BackgroundMusicService;
import com.landavo.music.player.mp3.equalizer.utils.PlayListHandler;
import com.landavo.music.player.mp3.equalizer.utils.Sessions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends PhoneTest {

    // The player on the first of Favorites Morning Light, Open Road, Night Drive.
    private void playFavorites() {
        // Ids 1 to 3 are Morning Light, Open Road and Night Drive. They are stored before launch
        // so that Favorites holds them the first time it is shown.
        addFavorites("1", "2", "3");
        phone.launch();
        steps("Favorites", "Morning Light");
    }

    @Test
    public void playerPlaysTheSongAndItsSeekBarFollowsAndSeeks() {
        phone.launch();
        steps("Play All", "Quiet Harbor");
        // Robolectric's shadow records the data source that the service's MediaPlayer was given,
        // so comparing it with DataSource.toDataSource checks the exact file path.
        assertEquals(DataSource.toDataSource("/sdcard/Music/quiet_harbor.mp3"), shadowOf(BackgroundMusicService.mp).getDataSource());
        assertTrue(BackgroundMusicService.mp.isPlaying());
        assertShows("Quiet Harbor — Ada Reyes", "seek bar 0:00 / 3:30");
        // After five seconds of waiting the seek bar must read 0:05, which shows that it follows
        // playback.
        steps("wait 5");
        assertShows("seek bar 0:05 / 3:30");
        steps("seek 60");
        // seek takes seconds while getCurrentPosition reports milliseconds, so seeking to 60 gives
        // 60000.
        assertEquals(60000, BackgroundMusicService.mp.getCurrentPosition());
        steps("Play/Pause");
        assertFalse(BackgroundMusicService.mp.isPlaying());
        assertShows("[Play/Pause: ic_play_white]");
        steps("Play/Pause");
        assertTrue(BackgroundMusicService.mp.isPlaying());
        assertShows("[Play/Pause: ic_pause_white]");
    }

    @Test
    public void nextAndPreviousPlayTheNeighbouringRows() {
        playFavorites();
        steps("Next");
        assertShows("Open Road — Ada Reyes", "♪ playing /sdcard/Music/open_road.mp3");
        steps("Prev");
        assertShows("Morning Light — Ada Reyes", "♪ playing /sdcard/Music/morning_light.mp3");
    }

    @Test
    public void repeatCyclesAndShuffleToggles() {
        playFavorites();
        // Repeat cycles through three states. The first click shows the repeat-all icon. The
        // second click keeps that icon but turns is_repeat on. The third click turns is_repeat off
        // and shows the off icon.
        steps("Repeat");
        assertShows("[Repeat: ic_repeat_all_white]");
        steps("Repeat");
        assertTrue(BackgroundMusicService.is_repeat);
        assertShows("[Repeat: ic_repeat_all_white]");
        steps("Repeat");
        assertFalse(BackgroundMusicService.is_repeat);
        assertShows("[Repeat: ic_repeat_off_white]");
        steps("Shuffle");
        assertShows("[Shuffle: ic_shuffle_white]");
        steps("Shuffle");
        assertShows("[Shuffle: ic_shuffle_off_white]");
    }

    @Test
    public void aSongThatEndsIsFollowedByTheNextRow() {
        playFavorites();
        // Waiting 186 seconds lets Morning Light end, and completion must then play the next
        // favorite, Open Road.
        steps("wait 186");
        assertShows("Open Road — Ada Reyes", "♪ playing /sdcard/Music/open_road.mp3");
    }

    @Test
    public void playlistPanelShowsTheFavoritesAndPlaysTheRowTapped() {
        playFavorites();
        steps("Playlist");
        assertShows("Open Road — Ada Reyes", "Night Drive — Ada Reyes");
        steps("Night Drive");
        assertShows("♪ playing /sdcard/Music/night_drive.mp3");
    }

    @Test
    public void playlistPanelShowsTheSessionsDevicePlaylist() {
        // Road gets Quiet Harbor (id 4) and Open Road (id 2), and the session is pointed at Road.
        // The panel must therefore list Road's songs even though playback started from Play All.
        long road = phone.addPlaylist("Road");
        PlayListHandler.addToPlaylist(RuntimeEnvironment.getApplication(), 4, road);
        PlayListHandler.addToPlaylist(RuntimeEnvironment.getApplication(), 2, road);
        new Sessions(RuntimeEnvironment.getApplication()).setPlayListId(road);
        phone.launch();
        steps("Play All", "Morning Light", "Playlist");
        assertShows("Open Road — Ada Reyes", "Quiet Harbor — Ada Reyes");
        steps("Quiet Harbor");
        assertShows("♪ playing /sdcard/Music/quiet_harbor.mp3");
    }

    @Test
    public void visualizerDrawsTheCapturedAudioInPlaceOfTheArt() {
        playFavorites();
        steps("Visualizer");
        String screen = phone.screen();
        // The screen must report a visualizer that drew at least one line, which proves captures
        // reached a renderer. The (?s) flag lets .* match across the screen's line breaks.
        assertTrue(screen, screen.matches("(?s).*visualizer: [1-9][0-9]* lines drawn.*"));
        steps("Visualizer");
        assertHides("visualizer:");
        // With the visualizer turned off, the art returns, and two placeholder images must appear
        // on adjacent lines.
        assertShows("(image ic_album_512)\n(image ic_album_512)");
    }

    @Test
    public void smallPlayerFollowsThePlayingSongUntilStop() {
        playFavorites();
        // Two ups leave the player for the screens beneath it, where the small player must show
        // the song that is playing and the pause icon.
        steps("up", "up");
        assertShows("Morning Light — Ada Reyes", "[Play/Pause: ic_pause_white]");
        steps("Next");
        assertShows("Open Road — Ada Reyes", "♪ playing /sdcard/Music/open_road.mp3");
        steps("Prev");
        assertShows("Morning Light — Ada Reyes", "♪ playing /sdcard/Music/morning_light.mp3");
        steps("wait 3", "Morning Light");
        assertEquals("MusicPlayerActivity", phone.top().getClass().getSimpleName());
        // The 0:03 shows that reopening the player from the small player keeps the position
        // reached during the wait.
        assertShows("♪ playing /sdcard/Music/morning_light.mp3 0:03");
        steps("Stop");
        // Stop must clear the service flag and null the static MediaPlayer, then land on home with
        // no small player showing.
        assertFalse(BackgroundMusicService.is_service_running);
        assertNull(BackgroundMusicService.mp);
        assertShows("== MainActivity ==");
        assertHides("Morning Light", "[Play/Pause");
    }

    @Test
    public void smallPlayerPlayStartsTheServiceWhenItIsNotRunning() {
        // Only session state is set and no service is running, so Play/Pause on the small player
        // has to start the service itself to play Night Drive, id 3.
        new Sessions(RuntimeEnvironment.getApplication()).setCurrentPlayingSongId("3");
        new Sessions(RuntimeEnvironment.getApplication()).setNowPlaying(3, 2, 1);
        phone.launch();
        steps("Play/Pause");
        assertTrue(BackgroundMusicService.is_service_running);
        assertShows("♪ playing /sdcard/Music/night_drive.mp3");
    }

    @Test
    public void aFavoriteGoneFromTheLibraryOpensThePlayerWithNothingPlaying() {
        // Id 9 is not in the song list, so its row reads Unknown Song. The player must still open,
        // even with the visualizer toggled, without starting the service.
        addFavorites("9");
        phone.launch();
        steps("Favorites", "Unknown Song", "Visualizer");
        assertEquals("MusicPlayerActivity", phone.top().getClass().getSimpleName());
        assertFalse(BackgroundMusicService.is_service_running);
    }

    @Test
    public void openingAnAudioFilePlaysItsSongOrTellsItIsUnknown() {
        // A file that is in the library plays as its song. The phone is closed so the second open
        // starts fresh, and a path with no song row must end in the error toast.
        phone.open("/sdcard/Music/tide_song.mp3");
        assertShows("Tide Song", "♪ playing /sdcard/Music/tide_song.mp3");
        phone.close();
        phone.open("/sdcard/Download/voice_note.mp3");
        assertTrue(ShadowToast.showedToast("Oops..Something went wrong. Please try again"));
    }
}
