/*
 * Lists the songs that one artist has on one album, found by the album name and artist id from the
 * intent, with an interstitial and a bubble ad on back. onCreate calls init, which sets up the
 * action bar and the list, then showAdmob. Each onResume redraws the list and, while state is 0,
 * loads a new interstitial and starts a ten-second logging timer. A back press with no open bubble
 * sets state to 1 through displayInterstitial, shows the bubble and finishes the activity.
 */
package com.landavo.music.player.mp3.equalizer.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import com.landavo.music.player.mp3.equalizer.R;
import com.landavo.music.player.mp3.equalizer.adapter.SongsAdapter;
import com.landavo.music.player.mp3.equalizer.constants.Constants;
import com.landavo.music.player.mp3.equalizer.utils.ListingHelper;
import com.landavo.music.player.mp3.equalizer.utils.Sessions;
import com.landavo.music.player.mp3.equalizer.utils.Utils;
import com.appnext.appnextsdk.Appnext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Lists the songs of the album named by the "album_name" extra and the artist given by "artist_id",
 * with an interstitial and a bubble ad shown on back.
 */
public class ArtistAlbumSongActvity extends AppCompatActivity {

    private Sessions session;
    private RecyclerView songsList;
    private SongsAdapter adapter;
    String album_name;
    private CountDownTimer mCountDownTimer;
    private InterstitialAd mInterstitialAd;
    /**
     * Goes from 0 to 1 in displayInterstitial; onResume loads interstitials only while it is 0.
     */
    private int state = 0;
    Appnext appnext;
    protected String songId;
    private ActionBar actionbar;
    View doneButton;
    ArrayAdapter<CharSequence> spinnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_album_song_actvity);
        init();
        showAdmob();
    }

    private void showAdmob() {
        // This bare instance is replaced by the one configured in onResume, which runs before any
        // back press can use it.
        mInterstitialAd = new InterstitialAd(this);
        new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();
    }

    private void showAppNextAd() {
        appnext.setAppID(Constants.appNextId);
        appnext.showBubble();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // True for any item; Up finishes directly and skips both ads.
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open bubble is only closed and the screen stays; the next back press shows the ads
        // and leaves.
        if (appnext.isBubbleVisible()) {
            appnext.hideBubble();
        } else {
            displayInterstitial();
            showAppNextAd();
            // finish is called directly rather than super.onBackPressed, so the activity closes
            // right after both ads are requested.
            finish();
        }

    }

    private void init() {
        appnext = new Appnext(this);

        actionbar = getSupportActionBar();
        // Kept in a field because setupRecyclerView reads it after this method has set the title.
        album_name = getIntent().getStringExtra("album_name");
        actionbar.setTitle(Utils.checkUnknownLarge(album_name, 2));
        session = new Sessions(this);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        songsList = findViewById(R.id.recyclerView);
        // Runs inside init, so the adapter exists before onResume calls notifyDataSetChanged on
        // it.
        setupRecyclerView(songsList);

    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Songs are selected by album name string and the artist's id, not by album id.
        adapter = new SongsAdapter(this, ListingHelper.getSongsList(this, album_name, getIntent().getLongExtra("artist_id", 0), 0, 0));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        // One timer per activity, built on the first resume and reused afterwards.
        if (mCountDownTimer == null) initTimer();

        // After displayInterstitial has set state to 1, resumes no longer load ads or start the
        // timer.
        if (state == 0) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("onAdFailedToLoad: ", "onAdLoaded() Successful");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("onAdFailedToLoad: ", "onAdFailedToLoad" + errorCode);
                }
            });

            mCountDownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timer can still be null if the activity is destroyed before any resume.
        if (mCountDownTimer != null) mCountDownTimer.cancel();

    }

    private void initTimer() {

        // Runs ten seconds and ticks every second; each tick logs the whole seconds left, so 3999
        // ms logs 3.
        mCountDownTimer = new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("seconds remaining: ", millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                Log.e("MainActivity", "onFinish()");
            }
        };
    }

    public void displayInterstitial() {
        state = 1;
        // If the load has not finished, the ad is skipped and only a log line is written.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.e("onAdFailedToLoad: ", "onAdFailedToLoad" + mInterstitialAd.hashCode());
        }

    }
}
