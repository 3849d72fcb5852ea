/*
 * Runs the main screen. It adds MainFragment to the fragment container and handles its
 * onItemSelected callbacks, either swapping in the song, artist or album list or opening the
 * playlist screen. It also keeps a small player bar in step with the current song stored in
 * Sessions. The bar's views are public static fields: init assigns them, and onResume refreshes
 * their text, icon and album art, hiding the bar when the stored song id is empty. The play button
 * starts BackgroundMusicService for that song when the service is not running. Ads work as on the
 * playlist screen.
 */
package com.landavo.music.player.mp3.equalizer.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavo.music.player.mp3.equalizer.R;
import com.landavo.music.player.mp3.equalizer.constants.Constants;
import com.landavo.music.player.mp3.equalizer.fragments.AlbumsFragment;
import com.landavo.music.player.mp3.equalizer.fragments.AllSongsFragment;
import com.landavo.music.player.mp3.equalizer.fragments.ArtistsFragment;
import com.landavo.music.player.mp3.equalizer.fragments.MainFragment;
import com.landavo.music.player.mp3.equalizer.services.BackgroundMusicService;
import com.landavo.music.player.mp3.equalizer.utils.PlayListHandler;
import com.landavo.music.player.mp3.equalizer.utils.Sessions;
import com.landavo.music.player.mp3.equalizer.utils.Utils;
import com.appnext.appnextsdk.Appnext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements MainFragment.CallBacks, View.OnClickListener {
	/**
	 * Filled once in init with every MediaStore audio title.
	 */
	private String[] songNames;
	Sessions sessions;
	/**
	 * Static so that code outside this activity can reach the small player; each run of init
	 * reassigns these views.
	 */
	public static LinearLayout smallPlayer;
	public static TextView artistName, songName;
	public static Button btnPlayPause, btnSPNext, btnSPPrev;
	public static ImageView spAlbumArt;


	private InterstitialAd mInterstitialAd;
	private CountDownTimer mCountDownTimer;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Only this first fragment is added; onItemSelected later replaces it in the same
		// container.
		final MainFragment main_fragment = new MainFragment();
		/**
		 * Starting default fragment
		 * */
		getFragmentManager().beginTransaction().add(R.id.fragment_container, main_fragment).commit();
		init();
		showAdmob();
	}

	private LinearLayout adLayout;
	private AdView adView;
	/**
	 * Reveals the ad container only after a banner loads; the interstitial made here has no unit
	 * id and is replaced in onResume while state is 0.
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
	private void showAppNextAd(){
		appnext.setAppID(Constants.appNextId);
		appnext.showBubble();
	}

	@Override
	public void onBackPressed() {

		// A visible bubble is hidden first; otherwise default back handling applies.
		if(appnext.isBubbleVisible()){
			appnext.hideBubble();
		}
		else {
			super.onBackPressed();
		}
	}

	private void init() {
		appnext=new Appnext(this);
		sessions = new Sessions(this);
		sessions.setDestroyed(false);
		// Reads titles from MediaStore on the main thread during startup.
		songNames = getAllSongs();

		smallPlayer = findViewById(R.id.small_player_view);
		artistName = findViewById(R.id.sp_artist_name);
		spAlbumArt = findViewById(R.id.sp_artist_art);
		songName = findViewById(R.id.sp_song_name);
		// A TextView must be selected for marquee-style ellipsizing to scroll.
		songName.setSelected(true);
		// init buttons.
		btnPlayPause = findViewById(R.id.sp_btn_play);
		btnPlayPause.setOnClickListener(this);
		btnSPNext = findViewById(R.id.sp_btn_next);
		btnSPPrev = findViewById(R.id.sp_btn_back);

		// An empty stored song id means no current song, so the bar stays hidden.
		if (!"".equals(sessions.getCurrentPlayingSongId())) {
			artistName.setText(sessions.spArtist());
			songName.setText(sessions.spSong());
			Utils.changeAlbumArts(this, spAlbumArt, sessions.getCurrentPlayingSongId());
			smallPlayer.setVisibility(View.VISIBLE);
		} else {
			smallPlayer.setVisibility(View.GONE);
		}

		smallPlayer.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				// REORDER_TO_FRONT brings an existing player activity forward instead of stacking
				// a new one.
				startActivity(new Intent(MainActivity.this, MusicPlayerActivity.class)
						.putExtra("song_id", sessions.getCurrentPlayingSongId())
						.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}
		});

		// A false notification-button state shows the pause icon and true shows play; the playlist
		// screen saves false just before starting the player.
		if (!sessions.getNotiBtnState()){
			btnPlayPause.setBackgroundResource(R.drawable.ic_pause_white);
		}else {
			btnPlayPause.setBackgroundResource(R.drawable.ic_play_white);
		}
		strictMode();

	}

	@Override
	public void onResume(){
		super.onResume();
		if(!"".equals(sessions.getCurrentPlayingSongId())){
			// Unlike init, onResume passes the stored artist and title through the
			// Utils.checkUnknown helpers before showing them.
			artistName.setText(Utils.checkUnknown(sessions.spArtist(), 1));
			songName.setText(Utils.checkUnknownFull(sessions.spSong(), 3));
			songName.setSelected(true);
			if (!sessions.getNotiBtnState()){
				btnPlayPause.setBackgroundResource(R.drawable.ic_pause_white);
			}else {
				btnPlayPause.setBackgroundResource(R.drawable.ic_play_white);
			}

			Utils.changeAlbumArts(this, spAlbumArt, sessions.getCurrentPlayingSongId());
			smallPlayer.setVisibility(View.VISIBLE);

		} else {
			smallPlayer.setVisibility(View.GONE);
		}


		// Clears the from-playlist flag once it has been seen here.
		if (sessions.getfromPlaylist()){
			sessions.setfromPlaylist(false);
		}

		if(mCountDownTimer == null)
			initTimer();

		// state is 0 until displayInterstitial runs, so only resumes before the first menu choice
		// reload the interstitial.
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


	private String[] getAllSongs() {
			Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media.TITLE }, null, null, null);
			// Stays empty when the query returns null or no rows.
			String[] songNames = {};

			if (cursor != null && cursor.moveToFirst()) {
				// Sized from the row count so each pass of the do-while fills the next index; 3
				// rows fill indices 0, 1 and 2.
				songNames = new String[cursor.getCount()];
				int count = 0;
				do {
					songNames[count] = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
					count++;
				} while (cursor.moveToNext());
			}
			if (cursor != null) cursor.close();
			return songNames;
	}

	@SuppressLint("NewApi")
	@TargetApi(9)
	private void strictMode() {
		// permitAll lifts every thread-policy check, so disk or network work on the main thread,
		// such as the MediaStore query in onClick, is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}



	// create fragments
	@Override
	public void onItemSelected(int selected) {
		// Values 1 to 3 replace the fragment in place. Value 4 opens the playlist screen with type
		// 2 (Recently Played) and 5 with type 1 (Favorites). Other values do nothing. Every branch
		// calls displayInterstitial first, which also ends interstitial reloading.
		if (selected == 1)
		{
			displayInterstitial();
			getFragmentManager().beginTransaction().replace(R.id.fragment_container, AllSongsFragment.newInstance()).commit();

		} else if (selected == 2)
		{
			displayInterstitial();
			getFragmentManager().beginTransaction().replace(R.id.fragment_container, ArtistsFragment.newInstance()).commit();
		} else if (selected == 3)
		{
			displayInterstitial();
			getFragmentManager().beginTransaction().replace(R.id.fragment_container, AlbumsFragment.newInstance()).commit();
		}
		else if (selected == 4)
		{
			displayInterstitial();
			final Intent intent = new Intent(this, CustomPlaylistSongListingActivity.class);
			intent.putExtra("playlist_type", 2);
			startActivity(intent);
		}
		else if (selected == 5)
		{
			displayInterstitial();
			final Intent intent = new Intent(this, CustomPlaylistSongListingActivity.class);
			intent.putExtra("playlist_type", 1);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();

		if(mCountDownTimer != null)
			mCountDownTimer.cancel();
		// adView is assigned in showAdmob during onCreate.
		adView.destroy();
	}

	private void initTimer() {
		// Counts down 10000 ms in 1000 ms ticks and only logs the remaining seconds and the
		// finish.
		mCountDownTimer = new CountDownTimer(10000, 1000) {

			public void onTick(long millisUntilFinished) {
				Log.e("seconds remaining: ", ""+ (millisUntilFinished / 1000));
			}

			public void onFinish() {
				Log.e("MainActivity", "onFinish()");
			}
		};
	}

	private int state = 0;
	/**
	 * Marks state 1 and shows the interstitial only if it has loaded; otherwise it logs the
	 * instance hash.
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

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.sp_btn_play:
				// Acts only when the service's static running flag is false; a tap while it runs
				// does nothing here.
				if (!BackgroundMusicService.is_service_running){
					String[] proj = { MediaStore.Audio.Media._ID,
							MediaStore.Audio.Media.TITLE,
							MediaStore.Audio.Media.ARTIST,
							MediaStore.Audio.Media.DATA,
							MediaStore.Audio.Media.DURATION};

					String where = MediaStore.Audio.Media._ID + "=?";
					// Looks up the stored current song by its MediaStore _ID.
					String[] whereval = { sessions.getCurrentPlayingSongId() };
					Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, where, whereval, null);
					// With no matching row there is no playlist entry, no service start and no
					// icon change.
					if (cursor != null && cursor.moveToFirst()) {
						// Utils.getSongId must return a numeric string, or Integer.parseInt throws
						// NumberFormatException.
						PlayListHandler.addToPlaylist(this, Integer.parseInt(Utils.getSongId(this)), -1);
						int songData = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
						// Stores the song's file path from the DATA column in the service's static
						// field before the service starts.
						BackgroundMusicService.path = cursor.getString(songData);
						final Intent intent = new Intent(this, BackgroundMusicService.class)
								.putExtra("song_id", sessions.getCurrentPlayingSongId());
						// The static songId is set only when a new MediaPlayer has to be created;
						// an existing player keeps its id.
						if (BackgroundMusicService.mp == null){
							BackgroundMusicService.mp = new MediaPlayer();
							BackgroundMusicService.songId = sessions.getCurrentPlayingSongId();
						}
						// The pause icon set next reflects that playback was requested, not that
						// the service has begun.
						startService(intent);
						btnPlayPause.setBackgroundResource(R.drawable.ic_pause_white);
					}
					if (cursor != null) cursor.close();
				}
				break;
		}
	}

}
