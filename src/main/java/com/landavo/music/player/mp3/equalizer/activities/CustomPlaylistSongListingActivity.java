/*
 * Lists the songs of one of two built-in playlists. The "playlist_type" extra picks which: 1 is
 * titled Favorites and 2 Recently Played. DBHandler supplies the rows as a cursor and
 * CustomPlayListSongsAdapter renders them. A tap records the song in Sessions and opens
 * MusicPlayerActivity, while a long press asks for confirmation, deletes in the background and
 * then re-queries the cursor. Ads follow the activity lifecycle: onCreate loads the banner,
 * onResume loads an interstitial until displayInterstitial has run once, and onDestroy cancels the
 * timer, closes the cursor and destroys the banner.
 */
package com.landavo.music.player.mp3.equalizer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.music.player.mp3.equalizer.R;
import com.landavo.music.player.mp3.equalizer.adapter.CustomPlayListSongsAdapter;
import com.landavo.music.player.mp3.equalizer.constants.Constants;
import com.landavo.music.player.mp3.equalizer.utils.DBHandler;
import com.landavo.music.player.mp3.equalizer.utils.ListingHelper;
import com.landavo.music.player.mp3.equalizer.utils.Sessions;
import com.appnext.appnextsdk.Appnext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CustomPlaylistSongListingActivity extends AppCompatActivity {
	private ListView playList;
	private Cursor cursor;
	private DBHandler handler;
	private CustomPlayListSongsAdapter adapter;
	private ImageView playListImage;
	private TextView playlistName;
	private ActionBar actionbar;
	private Sessions session;
	/**
	 * Read once in init from the intent; only 1 and 2 choose a title and a cursor, so any other
	 * value leaves the title empty and the cursor null.
	 */
	int playlistType;
    /**
     * The instance built in showAdmob has no ad unit id; onResume replaces it with one that does
     * while state is 0, and displayInterstitial checks whichever is current.
     */
    private InterstitialAd mInterstitialAd;
	/**
	 * Created lazily on the first onResume; its ticks and its finish only write log lines.
	 */
	private CountDownTimer mCountDownTimer;

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_playlist_song_listing);
		init();
        showAdmob();

	}

    private LinearLayout adLayout;
    private AdView adView;
    /**
     * Loads the banner with the emulator and one listed test device, and makes the ad container
     * visible only once a banner arrives, so a failed load leaves the layout's own visibility.
     */
    private void showAdmob(){
        mInterstitialAd = new InterstitialAd(this);

        adLayout = findViewById(R.id.ad_layout);
        adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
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

    Appnext appnext;
    /**
     * Depends on init having created appnext; the app id comes from Constants.
     */
    private void showAppNextAd(){
        appnext.setAppID(Constants.appNextId);
        appnext.showBubble();
    }

    @Override
    public void onBackPressed() {

        // A back press while the bubble shows only hides it; otherwise one press shows the
        // interstitial if it has loaded, requests the bubble and finishes the activity.
        if(appnext.isBubbleVisible()){
            appnext.hideBubble();
        }
        else {
            displayInterstitial();
            showAppNextAd();
            finish();
        }
    }

    private void init() {
        appnext=new Appnext(this);
		 String title = "";
		// Defaults to 0 when the extra is absent, which matches neither branch below.
		playlistType = getIntent().getIntExtra("playlist_type", 0);
		actionbar = getSupportActionBar();
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);

		// Example: MainActivity sends 2 for its fourth menu item, which fails the first test and
		// sets "Recently Played".
		if (playlistType > 0 && playlistType == 1){
			title = "Favorites";
		}else if (playlistType > 0 && playlistType == 2){
			title = "Recently Played";
		}

		actionbar.setTitle(title);

		handler = new DBHandler(this);
		session = new Sessions(this);
		// Uses the same playlist number as the title, so the header and the rows agree.
		if (playlistType > 0 && playlistType == 1){
			cursor = handler.getPlaylistSongsCursor(1);
		}else if (playlistType > 0 && playlistType == 2) {
			cursor = handler.getPlaylistSongsCursor(2);
		}
		// onDestroy closes whichever cursor this field holds last.
		adapter = new CustomPlayListSongsAdapter(this, cursor);

		playListImage = findViewById(R.id.album_art);
		playlistName = findViewById(R.id.album_name);
		playList = findViewById(R.id.all_list);

		playListImage.setImageResource(R.drawable.ic_album_512);
		playlistName.setText(title);

		playList.setAdapter(adapter);

		playList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The adapter maps the clicked row to its song id, and that id keys every lookup
				// below.
				String songId = adapter.getSongId(position);
				ListingHelper.saveSongInfoById(getApplicationContext(), songId);

					startActivity(new Intent(CustomPlaylistSongListingActivity.this, MusicPlayerActivity.class)
							.putExtra("song_id", songId)
							.putExtra("custome_playlist_id", playlistType)
							.putExtra("position", position));
					// Artist and title saved here are what MainActivity's small player shows;
					// saving false for the notification button makes it show the pause icon.
					session.saveInfo(ListingHelper.getArtistNameBySongId(CustomPlaylistSongListingActivity.this, songId),
							ListingHelper.getSongNameById(CustomPlaylistSongListingActivity.this, songId));
					session.saveNotiBtnState(false);
					session.resetCurrentPlayingInfo();
					session.setLoopingSongId("");
					// The activity stays open; RESULT_OK only reaches a caller that started it for
					// a result.
					setResult(RESULT_OK);

			}
		});

		playList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
			@Override public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(CustomPlaylistSongListingActivity.this);
				dialog.setMessage("Delete from playlist?");
				dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface arg0, int arg1) {
						// Deletion runs in doInBackground behind a progress dialog; position is
						// the final value captured from this long press.
						AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
							ProgressDialog dialog;

							@Override protected void onPreExecute() {
								super.onPreExecute();
								dialog = ProgressDialog.show(CustomPlaylistSongListingActivity.this, null, "Please Wait...");
							}

							@Override protected Boolean doInBackground(Void... params) {
								// Passes the song id at the pressed row to
								// DBHandler.deletePlaylist, while the adapter still holds the old
								// cursor.
								handler.deletePlaylist(adapter.getSongId(position));
								return true;
							}

							@Override protected void onPostExecute(Boolean result) {
								super.onPostExecute(result);
								adapter.notifyDataSetChanged();
								adapter.notifyDataSetInvalidated();

								// Re-queries the same playlist number as init and hands the new
								// cursor to the adapter, so the removed song drops out of the
								// list.
								if (playlistType > 0 && playlistType == 1){
									cursor = handler.getPlaylistSongsCursor(1);
									adapter.setSongsCursor(cursor);
								}else if (playlistType > 0 && playlistType == 2) {
									cursor = handler.getPlaylistSongsCursor(2);
									adapter.setSongsCursor(cursor);
								}

								dialog.dismiss();

								Toast.makeText(CustomPlaylistSongListingActivity.this, "Song removed from play list",
										Toast.LENGTH_SHORT).show();

							}
						};
						task.execute();
					}
				});
				dialog.setNegativeButton("Cancel", null);
				dialog.show();
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}



	@Override public boolean onOptionsItemSelected(MenuItem item) {

			// Home-as-up, enabled in init, just finishes; every menu item is reported as handled.
			if (item.getItemId() == android.R.id.home) finish();

		return true;
	}

	/**
	 * Stays 0 until displayInterstitial runs; while it is 0, each onResume builds and loads a new
	 * interstitial.
	 */
	private int state = 0;
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the rows on return, for example after the player screen closes.
		adapter.notifyDataSetChanged();
		if(mCountDownTimer == null)
			initTimer();

		if(state == 0) {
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
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);
					Log.e("onAdFailedToLoad: ", "onAdFailedToLoad" + i);
				}
			});
			/**
			 * Start the countdown
			 */
			mCountDownTimer.start();
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if(mCountDownTimer != null)
			mCountDownTimer.cancel();
		if (cursor != null)
			cursor.close();
		// adView is assigned in showAdmob during onCreate.
		adView.destroy();
	}

	private void initTimer() {
		// Counts down 10000 ms with 1000 ms ticks, logging the whole seconds left at each tick.
		mCountDownTimer =  new CountDownTimer(10000, 1000) {

			public void onTick(long millisUntilFinished) {
				Log.e("seconds remaining: ", ""+ (millisUntilFinished / 1000));
			}

			public void onFinish() {
				Log.e("MainActivity", "onFinish()");
			}
		};
	}

	/**
	 * Setting state to 1 stops later onResume calls from reloading; the ad shows only if loaded,
	 * otherwise the instance hash is logged.
	 */
	public void displayInterstitial(){
		state =1;
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		else {
			Log.e("onAdFailedToLoad: ", "onAdFailedToLoad" + mInterstitialAd.hashCode());
		}
	}
}
