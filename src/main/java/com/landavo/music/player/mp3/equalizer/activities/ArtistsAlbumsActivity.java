/*
 * Shows one artist's albums, taken from the "artist_name" and "artist_id" extras, and opens a song
 * list for whichever album is tapped. onCreate fills the action bar and the album list in init,
 * then loads a banner. Each onResume redraws the list and, while state is 0, loads a new
 * interstitial and starts a ten-second logging timer. A back press with no open bubble calls
 * displayInterstitial, which sets state to 1, then shows the bubble ad and finishes.
 */
package com.landavo.music.player.mp3.equalizer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landavo.music.player.mp3.equalizer.R;
import com.landavo.music.player.mp3.equalizer.adapter.ArtistsAlbumsListAdapter;
import com.landavo.music.player.mp3.equalizer.constants.Constants;
import com.landavo.music.player.mp3.equalizer.utils.ListingHelper;
import com.appnext.appnextsdk.Appnext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ArtistsAlbumsActivity extends AppCompatActivity {

    private ActionBar actionbar;
    private ListView albumsList;
    private ArtistsAlbumsListAdapter adapter;
    /**
     * Defaults to 0 if the intent has no "artist_id"; it is both the album query key and the extra
     * passed on with each tap.
     */
    private long artistId;
    private CountDownTimer mCountDownTimer;
    private InterstitialAd mInterstitialAd;
    /**
     * Becomes 1 in displayInterstitial, after which onResume stops loading interstitials.
     */
    private int state = 0;
    Appnext appnext;
    private LinearLayout adLayout;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artists_albums);
        init();
        showAdmob();

    }

    private void showAdmob() {
        // Has no ad unit id yet; onResume builds the configured instance that displayInterstitial
        // later uses.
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
                // The container is shown only once the banner has loaded; a failure leaves it
                // unchanged.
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
    public void onBackPressed() {
        // An open bubble is closed and the screen stays; only a later back press shows the
        // interstitial and leaves.
        if (appnext.isBubbleVisible()) {
            appnext.hideBubble();
        } else {
            displayInterstitial();
            showAppNextAd();
            // finish is called instead of super.onBackPressed, right after both ads are requested.
            finish();
        }

    }

    private void init() {
        appnext = new Appnext(this);
        String artistName = getIntent().getStringExtra("artist_name");
        artistId = getIntent().getLongExtra("artist_id", 0);
        actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(artistName);

        albumsList = findViewById(R.id.artist_album_list);
        // Albums are queried once, here; onResume only redraws them and does not query again.
        adapter = new ArtistsAlbumsListAdapter(this, ListingHelper.getAlbumsList(this, artistId, 0, 0));
        albumsList.setAdapter(adapter);
        albumsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's albums in list order.
                String album_name = adapter.getAlbumName(position);
                // The album name and the artist id are passed. The keys must match what
                // ArtistAlbumSongActvity reads, because it looks up this artist's songs by album name.
                startActivity(new Intent(ArtistsAlbumsActivity.this, ArtistAlbumSongActvity.class).putExtra("album_name", album_name)
                        .putExtra("artist_id", artistId));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Safe from null because init set the adapter in onCreate, which precedes every resume.
        adapter.notifyDataSetChanged();
        // The timer is built once, on the first resume.
        if (mCountDownTimer == null) initTimer();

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

            // Started on every resume while state is 0 and cancelled in onDestroy.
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

        // Runs ten seconds with a one-second tick; integer division makes 5600 ms log as 5.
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
        // state is already 1 at this point, so a load that has not finished means no interstitial
        // at all for this screen.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.e("onAdFailedToLoad: ", "onAdFailedToLoad" + mInterstitialAd.hashCode());
        }

    }
}
