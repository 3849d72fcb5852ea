/*
 * Shows one album's songs with the album art, title and artist, plus a banner ad, an interstitial
 * and a bubble ad. onCreate reads the intent extras and fills the header in init, builds the song
 * list from the album id, then loads the banner. Each onResume redraws the list and, while state
 * is still 0, loads a new interstitial and starts a ten-second logging timer. A back press with no
 * open bubble calls displayInterstitial, which sets state to 1 so later resumes stop reloading,
 * then shows the bubble and leaves.
 */
package com.landavo.music.player.mp3.equalizer.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavo.music.player.mp3.equalizer.R;
import com.landavo.music.player.mp3.equalizer.adapter.SongsAdapter;
import com.landavo.music.player.mp3.equalizer.constants.Constants;
import com.landavo.music.player.mp3.equalizer.utils.ListingHelper;
import com.landavo.music.player.mp3.equalizer.utils.Sessions;
import com.landavo.music.player.mp3.equalizer.utils.Utils;
import com.appnext.appnextsdk.Appnext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AlbumSongListingActivity extends AppCompatActivity {

    private Sessions session;
    protected String songId;
    protected String albumId;

    private String albumNameParent;
    private RecyclerView recyclerView;
    private TextView albumName;
    private TextView artistName;
    private ImageView albumArt;
    private SongsAdapter adapter;
    private ActionBar actionbar;
    private LinearLayout adLayout;
    private AdView adView;
    Appnext appnext;
    private CountDownTimer mCountDownTimer;
    private InterstitialAd mInterstitialAd;
    /**
     * Starts at 0 and becomes 1 in displayInterstitial for the rest of this instance; onResume
     * checks it to decide whether to load another interstitial.
     */
    private int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_song_listing);
        init();
        setupRecyclerView(recyclerView);
        showAdmob();
    }

    /**
     * Must run after init, because albumId is only set there.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Long.parseLong throws NumberFormatException if "album_id" is missing or not a decimal
        // number; for example "42" becomes 42L.
        adapter = new SongsAdapter(this, ListingHelper.getSongsList(this, Long.parseLong(albumId), 0, 0));
        recyclerView.setAdapter(adapter);
    }

    private void init() {
        appnext = new Appnext(this);
        recyclerView = findViewById(R.id.all_list);
        actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        session = new Sessions(this);
        albumNameParent = getIntent().getStringExtra("album_name");
        actionbar.setTitle(albumNameParent);
        String artistNameParent = getIntent().getStringExtra("artist_name");
        albumId = getIntent().getStringExtra("album_id");
        albumName = findViewById(R.id.album_name);
        albumArt = findViewById(R.id.album_art);
        // This local shadows the field, which is why the next lines use this.albumArt. A null
        // result leaves whatever image the layout already has.
        String albumArt = ListingHelper.getAlbumArtFromAlbumId(this, albumId);
        if (albumArt != null) {
            this.albumArt.setImageURI(Uri.parse(albumArt));
        }
        albumName.setText(Utils.checkUnknownLarge(albumNameParent, 2));
        artistName = findViewById(R.id.album_artist);
        artistName.setText(Utils.checkUnknownLarge(artistNameParent, 1));

    }

    private void showAdmob() {
        // This instance has no ad unit id; onResume replaces it before any back press can reach
        // displayInterstitial.
        mInterstitialAd = new InterstitialAd(this);
        adLayout = findViewById(R.id.ad_layout);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner's container is made visible only once an ad has loaded; a failure
                // leaves its visibility unchanged.
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });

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
        // Returns true for every item, so none reaches the superclass handler; Up finishes
        // directly and shows neither ad.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Selection is cleared and the list redrawn on every back press, even when only the bubble
        // gets dismissed.
        adapter.removeSelection();
        adapter.notifyDataSetChanged();
        // An open bubble is only dismissed and the activity stays. Otherwise the interstitial and
        // the bubble are both shown, then super.onBackPressed finishes the activity.
        if (appnext.isBubbleVisible()) {
            appnext.hideBubble();
        } else {
            displayInterstitial();
            showAppNextAd();
            super.onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter was set in onCreate, so it is never null here; this redraws the rows from
        // the adapter's current data.
        adapter.notifyDataSetChanged();

        // The timer is built on the first resume and reused after that.
        if (mCountDownTimer == null) initTimer();

        // Once a back press has set state to 1, no further interstitial is loaded and the timer is
        // not started again.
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
            // Started on each resume while state is 0 and cancelled only in onDestroy.
            mCountDownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mCountDownTimer != null) mCountDownTimer.cancel();
        // Releases the banner loaded in showAdmob.
        adView.destroy();

    }

    private void initTimer() {

        // Runs ten seconds in total with a tick each second; onTick logs whole seconds left by
        // integer division, so 7400 ms logs 7.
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

    /**
     * state is set before the check, so later resumes stop reloading even when no ad is shown. If
     * the load has not finished, only a log line is written and the caller leaves the screen
     * anyway.
     */
    public void displayInterstitial() {
        state = 1;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.e("onAdFailedToLoad: ", "onAdFailedToLoad" + mInterstitialAd.hashCode());
        }

    }
}
