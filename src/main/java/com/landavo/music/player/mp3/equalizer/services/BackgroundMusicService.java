/*
 * Plays one song at a time as a started service and moves it through a playlist. Each start
 * command creates the MediaPlayer if needed, reopens the session's playlist at position and
 * reattaches listeners to whichever player screens exist. It plays path only when path differs
 * from the loaded file. Next, previous, completion and playlist taps all go through playAt, which
 * turns a row into a file and updates the statics, Sessions and labels before play starts it.
 */
package com.landavo.music.player.mp3.equalizer.services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.landavo.music.player.mp3.equalizer.R;
import com.landavo.music.player.mp3.equalizer.activities.MainActivity;
import com.landavo.music.player.mp3.equalizer.activities.MusicPlayerActivity;
import com.landavo.music.player.mp3.equalizer.utils.DBHandler;
import com.landavo.music.player.mp3.equalizer.utils.ListingHelper;
import com.landavo.music.player.mp3.equalizer.utils.PlayListHandler;
import com.landavo.music.player.mp3.equalizer.utils.Sessions;
import com.landavo.music.player.mp3.equalizer.utils.Utils;

import java.io.IOException;
import java.util.Random;

/**
 * Plays the current song in the background. It shares its state with the screens through these
 * static fields: it plays path on mp, keeps the current playlist open at position, and gives the
 * players' static buttons and seek bar their listeners.
 */
public class BackgroundMusicService extends Service {

    public static boolean is_service_running = false;
    public static String path;
    public static MediaPlayer mp;
    public static String songId;
    /**
     * Index of the playing row in the current playlist cursor; playAt sets it only after both the
     * row and its song are found.
     */
    public static int position;
    // Repeat cycles off (0 clicks), all (1), one (2); is_repeat is false only when off.
    public static boolean is_repeat = false;
    public static int repeat_btn_clicks = 0;
    public static boolean is_shuffle = false;
    /**
     * Only one of these two cursors is read at a time, chosen by whether the session's custom
     * playlist id is above 0; openPlaylist refills just that one.
     */
    public static Cursor custom_playlist_cursor;
    public static Cursor playlist_cursor;
    public static String songName;
    public static String songArtist;

    private static final String TAG = "BackgroundMusicService";
    private static Equalizer equalizer;
    // The file mp holds, so a player reopened on the playing song does not start it again.
    private static String loadedPath;
    private final Random random = new Random();
    private Sessions session;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        is_service_running = true;
        session = new Sessions(this);
        // The player survives repeated start commands; only onDestroy releases it and sets it to
        // null.
        if (mp == null) {
            mp = new MediaPlayer();
        }
        openPlaylist();
        setListeners();
        // A start for the song already loaded only refreshes the icons and seek bar instead of
        // restarting it, and a null path plays nothing.
        if (path != null && !path.equals(loadedPath)) {
            play(path);
        } else {
            showPlayState();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        is_service_running = false;
        // Stops the screen's progress updater so it no longer polls the player being released.
        MusicPlayerActivity.handler.removeCallbacksAndMessages(null);
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (mp != null) {
            mp.release();
            mp = null;
        }
        // Cleared so the next start command plays path again even when it names the same file.
        loadedPath = null;
    }

    /**
     * Turns the equalizer on for the player's audio session.
     */
    public static void applyAudioEffects() {
        // Keeps one equalizer at a time: the old one is released before a new one is bound, at
        // priority 0, to the player's current audio session, and play calls this after each start.
        if (equalizer != null) {
            equalizer.release();
        }
        equalizer = new Equalizer(0, mp.getAudioSessionId());
        equalizer.setEnabled(true);
    }

    private boolean isCustomPlaylist() {
        return session.getCustomPlayListId() > 0;
    }

    // A DBHandler playlist when one is chosen, else the session's MediaStore playlist.
    private Cursor currentPlaylist() {
        return isCustomPlaylist() ? custom_playlist_cursor : playlist_cursor;
    }

    private void openPlaylist() {
        if (isCustomPlaylist()) {
            custom_playlist_cursor = new DBHandler(this).getPlaylistSongsCursor(session.getCustomPlayListId());
        } else {
            playlist_cursor = PlayListHandler.getPlaylistMembers(this, session.getPlayListId(), 0, 0);
        }
        // Puts the reopened cursor on the playing row, so getPosition matches position until the
        // playlist panel moves it.
        currentPlaylist().moveToPosition(position);
    }

    private void setListeners() {
        // The same next and previous listeners serve both screens, so every screen steps through
        // the same playlist.
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAt(nextPosition(position, currentPlaylist().getCount(), is_shuffle, random));
            }
        };
        View.OnClickListener previous = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAt(previousPosition(position, currentPlaylist().getCount()));
            }
        };
        // MainActivity's next and previous buttons are wired only while its next button is set.
        if (MainActivity.btnSPNext != null) {
            MainActivity.btnSPNext.setOnClickListener(next);
            MainActivity.btnSPPrev.setOnClickListener(previous);
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // With 5 rows, position 4 and no shuffle: repeat off (0) gives -1 and stops,
                // repeat all (1) gives (4+1)%5 = 0, and repeat one (2) gives SAME_SONG and replays
                // loadedPath.
                int next = completionPosition(position, currentPlaylist().getCount(), repeat_btn_clicks, is_shuffle, random);
                if (next == SAME_SONG) {
                    play(loadedPath);
                } else if (next >= 0) {
                    playAt(next);
                }
                // Reached when playback stopped at the end or nothing new started. loadedPath is
                // cleared so the next start command reloads path, and the paused state is saved.
                if (!mp.isPlaying()) {
                    loadedPath = null;
                    session.saveNotiBtnState(true);
                    showPlayState();
                }
            }
        });
        // MusicPlayerActivity's controls are wired only while its play button exists; the
        // completion listener above is set either way.
        if (MusicPlayerActivity.btnPlay == null) {
            return;
        }
        MusicPlayerActivity.btnNext.setOnClickListener(next);
        MusicPlayerActivity.btnPrev.setOnClickListener(previous);
        MusicPlayerActivity.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp.isPlaying()) {
                    mp.pause();
                } else {
                    mp.start();
                }
                // Saved after the toggle, so true means the player is now paused.
                session.saveNotiBtnState(!mp.isPlaying());
                showPlayState();
            }
        });
        MusicPlayerActivity.btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks cycle 0, 1, 2, 0. The background only tells off from on, using the
                // repeat-all icon for both 1 and 2.
                repeat_btn_clicks = (repeat_btn_clicks + 1) % 3;
                is_repeat = repeat_btn_clicks != 0;
                v.setBackgroundResource(is_repeat ? R.drawable.ic_repeat_all_white : R.drawable.ic_repeat_off_white);
            }
        });
        MusicPlayerActivity.btnShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_shuffle = !is_shuffle;
                v.setBackgroundResource(is_shuffle ? R.drawable.ic_shuffle_white : R.drawable.ic_shuffle_off_white);
            }
        });
        // The playlist panel moves the cursor to the row picked, then clicks this.
        MusicPlayerActivity.btnPlayListSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAt(currentPlaylist().getPosition());
            }
        });
        MusicPlayerActivity.seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends. Progress is in milliseconds because showPlayState
                // sets the maximum to the duration.
                mp.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * The row after position; shuffle picks another at random, and past the last row it wraps.
     */
    static int nextPosition(int position, int count, boolean shuffle, Random random) {
        // Adding 1 to a value below count-1 means shuffle never returns the current row: with
        // count 4 and position 2, nextInt gives 0 to 2, so the result is 3, 0 or 1.
        if (shuffle && count > 1) {
            return (position + 1 + random.nextInt(count - 1)) % count;
        }
        // An empty playlist leaves position unchanged; a single row wraps to itself, 0.
        return count == 0 ? position : (position + 1) % count;
    }

    static int previousPosition(int position, int count) {
        // Adding count keeps the value non-negative: position 0 of 5 gives 4.
        return count == 0 ? position : (position - 1 + count) % count;
    }

    // What completionPosition returns when the song that ended plays again.
    static final int SAME_SONG = -2;

    /**
     * The row to play when a song ends, or -1 to stop: repeat one plays the same song again
     * (SAME_SONG), whatever the playlist holds; otherwise the next row plays, after the last only
     * with repeat all.
     */
    static int completionPosition(int position, int count, int repeatClicks, boolean shuffle, Random random) {
        if (repeatClicks == 2) {
            return SAME_SONG;
        }
        // Without shuffle the last row ends playback unless repeat all is on; with shuffle a
        // non-empty list never stops here.
        if (count == 0 || (!shuffle && position + 1 >= count && repeatClicks != 1)) {
            return -1;
        }
        return nextPosition(position, count, shuffle, random);
    }

    /**
     * Plays the playlist's row and makes its song the current one everywhere.
     */
    private void playAt(int row) {
        Cursor playlist = currentPlaylist();
        if (!playlist.moveToPosition(row)) {
            return;
        }
        // Member rows name the song in a different column for each of the two playlist kinds.
        String id = playlist.getString(playlist.getColumnIndexOrThrow(
                isCustomPlaylist() ? "song_id" : MediaStore.Audio.Playlists.Members.AUDIO_ID));
        Cursor song = ListingHelper.getSongInfoById(this, id);
        // A song id with no MediaStore row leaves the current song playing.
        if (!song.moveToFirst()) {
            song.close();
            return;
        }
        String title = song.getString(song.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
        String artist = song.getString(song.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
        path = song.getString(song.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        song.close();
        // The statics change only after the song is found, so a failed lookup leaves position and
        // songId on the old row.
        position = row;
        songId = id;
        songName = Utils.checkUnknownLarge(title, 3);
        songArtist = Utils.checkUnknownLarge(artist, 1);
        session.setPlayListPosition(row);
        session.setCurrentPlayingSongId(id);
        session.saveInfo(artist, title);
        session.setCurrentPlayingSongInfo(artist, title);
        ListingHelper.saveSongInfoById(this, id);
        // -1 records the song in Recently Played, where it is added only once.
        PlayListHandler.addToPlaylist(this, Integer.parseInt(id), -1);
        play(path);
        if (MusicPlayerActivity.songName != null) {
            MusicPlayerActivity.songName.setText(songName);
            MusicPlayerActivity.artistName.setText(songArtist);
            Utils.changeAlbumArts(this, MusicPlayerActivity.albumArt, id);
            Utils.changeAlbumArts(this, MusicPlayerActivity.album_image, id);
        }
        if (MainActivity.songName != null) {
            MainActivity.songName.setText(Utils.checkUnknownFull(title, 3));
            MainActivity.artistName.setText(Utils.checkUnknown(artist, 1));
            Utils.changeAlbumArts(this, MainActivity.spAlbumArt, id);
        }
    }

    private void play(String songPath) {
        try {
            mp.reset();
            // Calling reset first lets setDataSource run whatever state the player was in.
            mp.setDataSource(songPath);
            mp.prepare();
            mp.start();
            loadedPath = songPath;
            applyAudioEffects();
        } catch (IOException e) {
            // An IOException is logged and the player stays stopped; the saved state and icons
            // below still refresh.
            Log.e(TAG, "cannot play " + songPath, e);
        }
        session.saveNotiBtnState(!mp.isPlaying());
        showPlayState();
    }

    // The play/pause icons and the seek bar follow the player.
    private void showPlayState() {
        int icon = mp.isPlaying() ? R.drawable.ic_pause_white : R.drawable.ic_play_white;
        if (MainActivity.btnPlayPause != null) {
            MainActivity.btnPlayPause.setBackgroundResource(icon);
        }
        if (MusicPlayerActivity.btnPlay != null) {
            MusicPlayerActivity.btnPlay.setBackgroundResource(icon);
            MusicPlayerActivity.seeker.setMax(mp.getDuration());
            // Cancels pending updates before restarting the updater, so only one loop posts to the
            // handler.
            MusicPlayerActivity.handler.removeCallbacksAndMessages(null);
            MusicPlayerActivity.startPlayProgressUpdater();
        }
    }
}
