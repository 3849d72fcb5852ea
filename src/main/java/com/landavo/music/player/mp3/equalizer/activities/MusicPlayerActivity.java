/*
 * Runs the now-playing screen for one song and drives the player state kept in static fields of
 * BackgroundMusicService. onCreate sets up the window and session, then init works out the song id
 * from a file URI or intent extras. It stores that id, the playlist ids and the position in
 * Sessions, queries MediaStore for the song's row, starts the service, hooks a prepared listener
 * and a visualizer to the shared MediaPlayer, and fills in the title and artist through
 * musicControls. addSongsToList then picks one of two list adapters, depending on whether a custom
 * playlist id is stored. While playing, startPlayProgressUpdater polls the player once a second
 * through the static handler, and onDestroy cancels the timer, the pending callbacks, the
 * visualizer, the cursor and the banner.
 */
package com.landavo.music.player.mp3.equalizer.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.landavo.music.player.mp3.equalizer.R;
import com.landavo.music.player.mp3.equalizer.adapter.CustomPlayListSongsAdapter;
import com.landavo.music.player.mp3.equalizer.adapter.PlayListSongsAdapter;
import com.landavo.music.player.mp3.equalizer.constants.Constants;
import com.landavo.music.player.mp3.equalizer.services.BackgroundMusicService;
import com.landavo.music.player.mp3.equalizer.utils.DBHandler;
import com.landavo.music.player.mp3.equalizer.utils.ListingHelper;
import com.landavo.music.player.mp3.equalizer.utils.PlayListClass;
import com.landavo.music.player.mp3.equalizer.utils.PlayListHandler;
import com.landavo.music.player.mp3.equalizer.utils.Sessions;
import com.landavo.music.player.mp3.equalizer.utils.Utils;
import com.landavo.music.player.mp3.equalizer.visualizer.VisualizerView;
import com.landavo.music.player.mp3.equalizer.visualizer.renderer.BarGraphRenderer;
import com.landavo.music.player.mp3.equalizer.visualizer.renderer.CircleRenderer;
import com.appnext.appnextsdk.Appnext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Random;

/**
 * One onClick switch handles the stop, add-to-playlist, playlist-toggle and visualizer buttons;
 * the play, next, previous, repeat and shuffle buttons are only looked up and given icons here.
 */
public class MusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    public static ImageView albumArt;
    public static Button btnStop, btnPlay, btnNext, btnPrev, btnRepeat, btnPlaylist, btnAddToPlaylist, btnPlayListSong, btnShuffle;
    public static ToggleButton btnStar;
    /**
     * Set true in onCreate and cleared by the stop button and the home action.
     */
    public static boolean isActivityRunning = false;
    /**
     * Shared by every instance of the activity; onDestroy removes all its pending callbacks, which
     * also ends the progress polling loop.
     */
    public static Handler handler = new Handler();
    public static boolean songFlag = false;
    String TAG = "MusicPlayerActivity";
    /**
     * Tracks which of the two panels is visible: false shows the song info, true shows the
     * playlist.
     */
    public boolean isPlayListShowing = false;
    /**
     * Service intent built only when the MediaStore query finds the song's row, so it stays null
     * otherwise and the stop button checks for that.
     */
    private Intent intent;
    /**
     * Single-row MediaStore result for the current song, read in init and again in musicControls,
     * closed in onDestroy.
     */
    private Cursor cursor;
    public static TextView songName, timerStart;
    public static ImageView equalizerImage, album_image, visualizerImage;
    public static TextView artistName;
    public static RelativeLayout info_layout;
    public static RelativeLayout timerContainer;
    public static SeekBar seeker;
    private String songId;
    private String path;
    public static VisualizerView mVisualizerView;
    /**
     * Stays 0 until init picks 1 or 2 at random; showVisualizer draws bars for 1 and a circle for
     * anything else.
     */
    private int visualizerIndex = 0;
    public static Sessions session;
    private DBHandler dHandler;
    private LinearLayout adLayout;
    private AdView adView;
    public static PlayListSongsAdapter playlistSongsAdapter;
    private ListView playList;
    /**
     * Read from the "playlist_id" extra; only a value above 0 is copied into the session.
     */
    public static long playlist_id = 0;
    public static int custom_playlist_id = 0;
    public static boolean isCustomPlayList = false;
    public static CustomPlayListSongsAdapter adapter;
    /**
     * Holds the application context rather than the activity, so this static reference does not
     * keep the activity instance alive.
     */
    private static Context context;
    private InterstitialAd mInterstitialAd;
    private CountDownTimer mCountDownTimer;
    /**
     * 0 until displayInterstitial sets it to 1; onResume loads a new interstitial only while it is
     * 0.
     */
    private int state = 0;
    Appnext appnext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_player);
        isActivityRunning = true;
        dHandler = new DBHandler(this);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        // The session must exist before init, because init reads and writes it throughout.
        session = new Sessions(this);
        // init must come before addSongsToList: it looks up the playList view and stores the
        // playlist ids in the session, and addSongsToList uses both.
        init();
        addSongsToList();
        showAdmob();

    }

    /**
     * Loads the bottom banner and reveals its container only once an ad has loaded, so a failed
     * load leaves the layout hidden. It also creates a first interstitial object, which onResume
     * replaces while state is 0.
     */
    private void showAdmob() {
        mInterstitialAd = new InterstitialAd(this);
        adLayout = findViewById(R.id.ad_layout);
        adView = findViewById(R.id.adView);
        // The request marks the emulator and one listed device as test devices.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * appnext is created in init, so this and onBackPressed rely on init having run.
     */
    private void showAppNextAd() {
        appnext.setAppID(Constants.appNextId);
        appnext.showBubble();
    }

    /**
     * If the bubble is showing, back only hides it. Otherwise it shows the bubble, tries the
     * interstitial and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (appnext.isBubbleVisible()) {
            appnext.hideBubble();
        } else {
            showAppNextAd();
            displayInterstitial();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The countdown is created once per instance, on the first resume.
        if (mCountDownTimer == null) {
            initTimer();
        }

        // Each resume before displayInterstitial has run loads a fresh interstitial and starts the
        // countdown; once state is 1, later resumes skip all of this.
        if (state == 0) {
            // Prepare the Interstitial Ad
            mInterstitialAd = new InterstitialAd(MusicPlayerActivity.this);
            // Insert the Ad Unit ID
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

            // Interstitial ad request
            AdRequest interstitialAdRequest = new AdRequest.Builder().build();

            // Load the Interstitial Ad
            mInterstitialAd.loadAd(interstitialAdRequest);

            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    Log.e("onAdFailedToLoad: ", "onAdLoaded() Successful");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("onAdFailedToLoad: ", "onAdFailedToLoad" + i);
                }
            });

            mCountDownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer, the seek bar updates and the visualizer stop here once the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (mVisualizerView != null) {
            mVisualizerView.release();
        }
        if (cursor != null) {
            cursor.close();
        }
        adView.destroy();
    }

    /**
     * Ten-second countdown with a tick every second that only logs. The seconds are truncated by
     * integer division, so 9999 ms remaining logs 9.
     */
    private void initTimer() {
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.e("seconds remaining: ", "" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                Log.e("MainActivity", "onFinish()");
            }
        };
    }

    /**
     * Sets state to 1 whether or not an ad is ready, so onResume stops loading new interstitials
     * from then on.
     */
    public void displayInterstitial() {
        state = 1;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.e("onAdFailedToLoad: ", "onAdFailedToLoad" + mInterstitialAd.hashCode());
        }
    }


    @SuppressLint("NewApi")
    private void init() {
        appnext = new Appnext(this);
        // get intent
        Intent start_intent = getIntent();
        // Opened from a file: the URI path is mapped to a MediaStore id. A null result shows a
        // toast and leaves songId null, so the lookup and playback blocks further down are
        // skipped.
        if (start_intent.getData() != null) {
            File mFile = new File(start_intent.getData().getPath());
            songId = ListingHelper.getSongIdByPath(this, mFile.getPath());
            if (songId != null) {
                session.setCurrentPlayingSongId(songId);
                // saveInfo and setCurrentPlayingSongInfo get the same artist and title, read from
                // the id just resolved.
                session.saveInfo(ListingHelper.getArtistNameBySongId(this, songId), ListingHelper.getSongNameById(this, songId));
                session.setCurrentPlayingSongInfo(ListingHelper.getArtistNameBySongId(this, songId), ListingHelper.getSongNameById(this, songId));
            } else {
                Toast.makeText(this, "Oops..Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }

        } else {
            // get song id from previous intent
            if (getIntent().hasExtra("song_id")) {
                songId = getIntent().getStringExtra("song_id");
            } else {
                songId = "10";
            }
        /* Saved current playing song id in session */
            if (songId != null) {
                session.setCurrentPlayingSongId(songId);
                session.saveInfo(ListingHelper.getArtistNameBySongId(this, songId), ListingHelper.getSongNameById(this, songId));
                session.setCurrentPlayingSongInfo(ListingHelper.getArtistNameBySongId(this, songId), ListingHelper.getSongNameById(this, songId));
            }
        }
        context = getApplicationContext();
        // get playlist ids
        playlist_id = getIntent().getLongExtra("playlist_id", 0);
        custom_playlist_id = getIntent().getIntExtra("custome_playlist_id", 0);
        if (playlist_id > 0) {
            session.setPlayListId(playlist_id);
            session.setCustomPlayListId(0);
        }

        if (custom_playlist_id > 0) {
            session.setCustomPlayListId(custom_playlist_id);
            session.setPlayListId(0);
        }

        // get position
        if (getIntent().hasExtra("position")) {
            // An explicit "position" extra wins and is saved; otherwise the service position is
            // restored from the session.
            BackgroundMusicService.position = getIntent().getIntExtra("position", 0);
            session.setPlayListPosition(BackgroundMusicService.position);
        } else {
            BackgroundMusicService.position = session.getPlayListPosition();
        }

        BackgroundMusicService.songId = songId;


        // The stored id is seeded only when empty, so an earlier value survives even when this
        // screen opens another song. The addToPlaylist call below reads that stored id, not
        // songId.
        if (Utils.getSongId(this).equals("")) {
            Utils.setSongId(songId, this);
        }

        visualizerImage = findViewById(R.id.visualizer);
        visualizerImage.setOnClickListener(this);
        album_image = findViewById(R.id.song_album_art);
        mVisualizerView = findViewById(R.id.visualizerView);
        // Album art is shown first; the visualizer stays hidden until the visualizer button is
        // tapped.
        album_image.setVisibility(View.VISIBLE);
        mVisualizerView.setVisibility(View.GONE);

        btnPlayListSong = findViewById(R.id.play_list_song);
        playList = findViewById(R.id.song_play_list);
        info_layout = findViewById(R.id.info_layout);


        btnAddToPlaylist = findViewById(R.id.add_to_playlist);
        btnAddToPlaylist.setOnClickListener(this);
        btnStar = findViewById(R.id.btn_star);
        btnStar.setBackgroundResource(R.drawable.btn_toggle);
        timerStart = findViewById(R.id.timer);
        // The star is set before its listener is attached, so reflecting an existing entry does
        // not add it a second time.
        btnStar.setChecked(dHandler.checkSongExists(songId, 1));
        btnPlay = findViewById(R.id.btn_play);

        btnNext = findViewById(R.id.btn_forward);
        btnPrev = findViewById(R.id.btn_backward);
        btnStop = findViewById(R.id.btn_shutdown);
        btnStop.setOnClickListener(this);
        btnRepeat = findViewById(R.id.btn_repeat);
        // Shows the pause icon from the start, since playback begins from this screen.
        btnPlay.setBackgroundResource(R.drawable.ic_pause_white);
        // Checking the star adds the song to list 1 in DBHandler; unchecking deletes the entries
        // for that song id.
        btnStar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    PlayListClass playlist = new PlayListClass(songId, 1);
                    dHandler.addPlaylist(playlist);
                } else {
                    dHandler.deletePlaylist(songId);
                }
            }
        });

        // The repeat icon is set only when the service's repeat flag is on: click counts 1 or 2
        // get the repeat-all icon, any other count gets the off icon.
        if (BackgroundMusicService.is_repeat) {
            if (BackgroundMusicService.repeat_btn_clicks == 1) {
                btnRepeat.setBackgroundResource(R.drawable.ic_repeat_all_white);
            } else if (BackgroundMusicService.repeat_btn_clicks == 2) {
                btnRepeat.setBackgroundResource(R.drawable.ic_repeat_all_white);
            } else {
                btnRepeat.setBackgroundResource(R.drawable.ic_repeat_off_white);
            }
        }

        btnShuffle = findViewById(R.id.btn_shuffle);

        // The shuffle icon is set only when both the service flag and the session's main shuffle
        // flag are true.
        if (BackgroundMusicService.is_shuffle && session.getMainShuffle()) {
            btnShuffle.setBackgroundResource(R.drawable.ic_shuffle_white);
        }

        albumArt = findViewById(R.id.album_art);

        btnPlaylist = findViewById(R.id.btn_playlist);
        btnPlaylist.setOnClickListener(this);
        artistName = findViewById(R.id.artist_name);
        // The session artist replaces the layout text only when it is not empty; musicControls may
        // overwrite it again from the cursor.
        if (!session.getCurrentPlayingSongArtist().equals("")) {
            artistName.setText(session.getCurrentPlayingSongArtist());
        }
        timerContainer = findViewById(R.id.timer_container);

        // Both the small and the large album image views get the same art for this song.
        if (songId != null) {
            Utils.changeAlbumArts(this, albumArt, songId);
            Utils.changeAlbumArts(this, album_image, songId);
        }
        songName = findViewById(R.id.song_title);
        if (!session.getCurrentPlayingSongName().equals("")) {
            songName.setText(session.getCurrentPlayingSongName());

        }
        seeker = findViewById(R.id.seek_bar);
        seeker.setIndeterminate(false);
        if (songId != null) {
            // Only the id, title, artist, file path and duration columns are fetched, and the
            // selection binds songId to the _ID placeholder.
            String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
            String where = MediaStore.Audio.Media._ID + "=?";
            String[] whereval = {songId};
            cursor = this.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, where, whereval, null);

            // cursor is kept in a field because musicControls reads the same first row again.
            if (cursor != null && cursor.moveToFirst()) {
                Log.e(TAG, "at test point");
                // Integer.parseInt throws NumberFormatException if the stored id is not numeric.
                PlayListHandler.addToPlaylist(this, Integer.parseInt(Utils.getSongId(this)), -1);

                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                path = cursor.getString(column_index);
                // The file path goes into the service's static field before startService is called
                // with the song id.
                BackgroundMusicService.path = path;
                intent = new Intent(MusicPlayerActivity.this, BackgroundMusicService.class).putExtra("song_id", songId);
                startService(intent);
            }
            // The player is created here if the service has not created one yet, also for a song
            // with no MediaStore row. The listener and visualizer below attach to this shared
            // instance.
            if (BackgroundMusicService.mp == null) {
                BackgroundMusicService.mp = new MediaPlayer();
            }
            Log.e(TAG, "mp = " + BackgroundMusicService.mp);
            // When the player is prepared, the seek bar's max becomes the duration in
            // milliseconds, the bar's pixel width is saved to the session, and progress polling
            // starts.
            BackgroundMusicService.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    seeker.setMax(BackgroundMusicService.mp.getDuration());
                    session.setSeekbarWidth(seeker.getWidth());
                    startPlayProgressUpdater();

                }
            });
            // Link the visualizer to the shared player and pick a random renderer style (1 or 2)
            mVisualizerView.link(BackgroundMusicService.mp);
            mVisualizerView.setEnabled(true);
            Random random = new Random();
            // nextInt(2) returns 0 or 1, so the index is 1 or 2.
            visualizerIndex = random.nextInt(2) + 1;

            // musicControls reads the same cursor field this block just filled.
            musicControls();
        } else {
            Toast.makeText(this, "Oops.. Something went wrong. Please try another song.", Toast.LENGTH_SHORT).show();
        }


        // A tap moves the service's shared cursor for the active playlist type to the tapped row
        // and triggers the play-list-song button. It then reloads the adapter with a fresh cursor
        // for the same playlist.
        playList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (session.getCustomPlayListId() > 0) {
                    BackgroundMusicService.custom_playlist_cursor.moveToPosition(position);
                    btnPlayListSong.performClick();
                    adapter.setSongsCursor(dHandler.getPlaylistSongsCursor(session.getCustomPlayListId()));
                    adapter.notifyDataSetChanged();
                } else {
                    BackgroundMusicService.playlist_cursor.moveToPosition(position);
                    btnPlayListSong.performClick();
                    playlistSongsAdapter.setPlayListSongsCursor(PlayListHandler.getPlaylistMembers(MusicPlayerActivity.this, session.getPlayListId(), 0, 0));
                    playlistSongsAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each case keys on the id of the clicked view.
        switch (v.getId()) {
            case R.id.btn_shutdown:

                // Stopping the service only works if init built the intent; without a MediaStore
                // row there is nothing to stop.
                if (intent != null) {
                    stopService(intent);
                }
                isActivityRunning = false;
                // The visualizer is released here only while the player is playing.
                if (BackgroundMusicService.mp != null && BackgroundMusicService.mp.isPlaying()) {
                    if (mVisualizerView != null) {
                        mVisualizerView.setEnabled(false);
                        mVisualizerView.release();
                    }
                }
                // Clears the running flags, looping, now-playing info, song id and playlist
                // position in the session, so the next launch does not resume this song.
                BackgroundMusicService.is_service_running = false;
                isCustomPlayList = false;
                session.saveNotiBtnState(false);
                session.resetLooping();
                session.resetCurrentPlayingInfo();
                session.setCurrentPlayingSongId("");
                session.setNowPlaying(-1, -1, -1);
                session.setPlayListPosition(0);
                // Both static adapters are dropped so no list adapter outlives the stopped
                // session.
                adapter = null;
                playlistSongsAdapter = null;
                finish();

                break;
            case R.id.add_to_playlist:
                Utils.addToPlaylist(this, session.getCurrentPlayingSongId());
                break;
            case R.id.btn_playlist:
                // Toggles between the playlist and the info layout. Closing the playlist also
                // clears isCustomPlayList.
                if (!isPlayListShowing) {
                /* Show song playlist */
                    isPlayListShowing = true;
                    playList.setVisibility(View.VISIBLE);
                    info_layout.setVisibility(View.GONE);
                } else {
                    playList.setVisibility(View.GONE);
                    info_layout.setVisibility(View.VISIBLE);
                    isPlayListShowing = false;
                    isCustomPlayList = false;

                }
                break;
            case R.id.visualizer:
                // Hiding releases and disables the visualizer and brings the album image back.
                // Showing links it again through showVisualizer.
                if (mVisualizerView.getVisibility() == View.VISIBLE) {
                     /* make image visible */
                    mVisualizerView.setVisibility(View.GONE);
                    if (mVisualizerView != null) {
                        mVisualizerView.release();
                        mVisualizerView.setEnabled(false);
                    }
                    album_image.setVisibility(View.VISIBLE);
                } else {
                /* show visualizer */
                    mVisualizerView.setVisibility(View.VISIBLE);
                    showVisualizer(visualizerIndex);
                    album_image.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every case looks the view up again and relinks it to the shared player, because the hide
     * path above releases it. Index 1 adds bar renderers; 2 and any other value add the circle
     * renderer.
     */
    private void showVisualizer(int index) {
        switch (index) {
            case 1:
                mVisualizerView = findViewById(R.id.visualizerView);
                mVisualizerView.link(BackgroundMusicService.mp);
                mVisualizerView.setEnabled(true);
                addBarGraphRenderers();
                break;
            case 2:
                mVisualizerView = findViewById(R.id.visualizerView);
                mVisualizerView.link(BackgroundMusicService.mp);
                mVisualizerView.setEnabled(true);
                addCircleRenderer();
                break;
            default:
                mVisualizerView = findViewById(R.id.visualizerView);
                mVisualizerView.link(BackgroundMusicService.mp);
                mVisualizerView.setEnabled(true);
                addCircleRenderer();
                break;

        }
    }


    /**
     * A stored custom playlist id above 0 selects the database-backed adapter; otherwise the
     * MediaStore playlist adapter is built for the stored playlist id, even when that id is 0. The
     * other static adapter is set to null, so only one is ever non-null, and isCustomPlayList
     * matches the one chosen.
     */
    private void addSongsToList() {
        if (session.getCustomPlayListId() > 0) {
            Log.e("Custom play list id :", "id = " + session.getCustomPlayListId());
            adapter = new CustomPlayListSongsAdapter(this, dHandler.getPlaylistSongsCursor(session.getCustomPlayListId()));
            playList.setAdapter(adapter);
            playlistSongsAdapter = null;
            isCustomPlayList = true;
        } else {
            Log.e("play list id :", "id = " + session.getPlayListId());
            playlistSongsAdapter = new PlayListSongsAdapter(this, PlayListHandler.getPlaylistMembers(this, session.getPlayListId(), 0, 0));
            playList.setAdapter(playlistSongsAdapter);
            isCustomPlayList = false;
            adapter = null;
        }

    }


    /**
     * Stacks two bar renderers on the view: a wide translucent blue one with 16 and false, then a
     * narrow translucent purple one with 4 and true.
     */
    private void addBarGraphRenderers() {
        Paint paint = new Paint();
        paint.setStrokeWidth(50f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(200, 56, 138, 252));
        BarGraphRenderer barGraphRendererBottom = new BarGraphRenderer(16, paint, false);
        mVisualizerView.addRenderer(barGraphRendererBottom);

        Paint paint2 = new Paint();
        paint2.setStrokeWidth(12f);
        paint2.setAntiAlias(true);
        paint2.setColor(Color.argb(200, 181, 111, 233));

        BarGraphRenderer barGraphRendererTop = new BarGraphRenderer(4, paint2, true);
        mVisualizerView.addRenderer(barGraphRendererTop);
    }

    /**
     * A single opaque pink circle renderer with a thin 3-pixel stroke.
     */
    private void addCircleRenderer() {
        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 222, 92, 143));
        CircleRenderer circleRenderer = new CircleRenderer(paint, true);
        mVisualizerView.addRenderer(circleRenderer);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 123 returns OK and the player exists but is paused, playback resumes
        // by clicking the play button.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (BackgroundMusicService.mp != null) {
                if (!BackgroundMusicService.mp.isPlaying()) {
                    btnPlay.performClick();
                }
            }
        }

        // Request code 100 reapplies the service's audio effects, but only while the player is
        // playing.
        if (requestCode == 100 && BackgroundMusicService.mp != null && BackgroundMusicService.mp.isPlaying()) {
            BackgroundMusicService.applyAudioEffects();
        }
    }

    /**
     * Static, so it can run without an instance. Each call copies the player position into the
     * seek bar and, while playing, posts itself again one second later, so a three-minute track
     * causes about 180 reposts. Once the player pauses the loop stops, and it has to be called
     * again to resume updates. The timer text is written only in the null-player case.
     */
    public static void startPlayProgressUpdater() {
        if (BackgroundMusicService.mp == null) {
            seeker.setProgress(0);
            timerStart.setText("0:00");
        } else {
            seeker.setProgress(BackgroundMusicService.mp.getCurrentPosition());
            if (BackgroundMusicService.mp.isPlaying()) {
                Runnable notification = new Runnable() {
                    public void run() {
                        startPlayProgressUpdater();
                    }
                };
                handler.postDelayed(notification, 1000);
            } else {
                seeker.setProgress(BackgroundMusicService.mp.getCurrentPosition());
            }
        }
    }

    /**
     * Reads the first row of the cursor and publishes artist and title to both the views and the
     * service statics. Non-empty session values take precedence over the MediaStore values.
     */
    public void musicControls() {
        try {

            int artistindex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            if (cursor != null && cursor.moveToFirst()) {
                String artist = cursor.getString(artistindex);

                int titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                String title = cursor.getString(titleIndex);
                BackgroundMusicService.songName = session.getCurrentPlayingSongArtist().equals("") ? title : session.getCurrentPlayingSongArtist();
                BackgroundMusicService.songArtist = session.getCurrentPlayingSongArtist().equals("") ? artist : session.getCurrentPlayingSongArtist();
                if (session.getCurrentPlayingSongArtist().equals("")) {
                    // Unknown values are passed through Utils.checkUnknownLarge, with 1 for the
                    // artist and 3 for the title.
                    artistName.setText(Utils.checkUnknownLarge(artist, 1));
                    BackgroundMusicService.songArtist = Utils.checkUnknownLarge(artist, 1);
                } else {
                    artistName.setText(session.getCurrentPlayingSongArtist());
                    BackgroundMusicService.songArtist = session.getCurrentPlayingSongArtist();
                }
                if (session.getCurrentPlayingSongName().equals("")) {
                    songName.setText(Utils.checkUnknownLarge(title, 3));
                    BackgroundMusicService.songName = Utils.checkUnknownLarge(title, 3);
                } else {
                    songName.setText(session.getCurrentPlayingSongName());
                    BackgroundMusicService.songName = session.getCurrentPlayingSongName();
                }
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                String data = cursor.getString(dataIndex);
                String filename = Utils.getFileNameWithoutExtension(data);

                if (title.equals("") && filename != null) {
                }


            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow releases the visualizer, nulls the static view, marks the session as coming
        // from a playlist and finishes the activity without stopping the service.
        if (item.getItemId() == android.R.id.home) {
            isActivityRunning = false;
            if (mVisualizerView != null) {
                mVisualizerView.setEnabled(false);
                mVisualizerView.release();
                mVisualizerView.setEnabled(false);
                mVisualizerView = null;
            }
            session.setfromPlaylist(true);
            finish();

        }

        // Returns true for every menu item, so no item is passed on to the superclass.
        return true;
    }
}
