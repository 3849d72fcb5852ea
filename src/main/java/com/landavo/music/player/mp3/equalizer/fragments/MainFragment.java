/*
 * Home screen: inflates five tappable rows and three counters and fills the counters with the
 * number of albums, artists and audio files found by MediaStore queries. Each tap goes to the host
 * activity as an item number: 1 play all, 2 artists, 3 albums, 4 recently played, 5 favorites. The
 * counts are computed only in onCreateView, so they refresh when the view is rebuilt, as when the
 * list fragments replace back to a new instance.
 */
package com.landavo.music.player.mp3.equalizer.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavo.music.player.mp3.equalizer.R;
import com.landavo.music.player.mp3.equalizer.utils.ListingHelper;

public class MainFragment extends Fragment implements View.OnClickListener {

    CallBacks callBacks;
    View view;
    RelativeLayout play_all_layout, artists_layout, albums_layout, recently_played_layout, favorites_layout;
    TextView txt_number_of_songs, txt_artists_number, txt_albums_number;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement CallBacks; every
        // onClick relies on this field.
        callBacks = (CallBacks) activity;
    }

    /**
     * Must run after view is inflated, since every lookup goes through it. Each row registers this
     * fragment as its click listener.
     */
    private void init() {

        play_all_layout = view.findViewById(R.id.play_all_layout);
        play_all_layout.setOnClickListener(this);

        artists_layout = view.findViewById(R.id.artists_layout);
        artists_layout.setOnClickListener(this);

        albums_layout = view.findViewById(R.id.albums_layout);
        albums_layout.setOnClickListener(this);

        recently_played_layout = view.findViewById(R.id.recently_played_layout);
        recently_played_layout.setOnClickListener(this);

        favorites_layout = view.findViewById(R.id.favorites_layout);
        favorites_layout.setOnClickListener(this);

        txt_number_of_songs = view.findViewById(R.id.txt_number_of_songs);
        txt_artists_number = view.findViewById(R.id.txt_number_of_artists);
        txt_albums_number = view.findViewById(R.id.txt_number_of_albums);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);
        init();

        // Both cursors come from unsorted (0, 0) queries. Only getCount is read, and each cursor
        // is closed right after.
        Cursor artists = ListingHelper.getArtistsList(getActivity(), 0, 0);

        Cursor albums = ListingHelper.getAlbumsList(getActivity(), 0, 0);
        int number_of_albums = albums.getCount();
        albums.close();
        txt_albums_number.setText(number_of_albums + " Albums");

        int number_of_artists = artists.getCount();
        artists.close();
        txt_artists_number.setText(number_of_artists + " Artists");

        int number_of_songs = getSongCountFromStorage();
        txt_number_of_songs.setText(number_of_songs + " Songs");


        return view;
    }

    /**
     * Counts every row in the external audio table with no IS_MUSIC filter, so the number can
     * exceed the all-songs list, which keeps IS_MUSIC > 0. A null cursor counts as 0.
     */
    public int getSongCountFromStorage() {

        // initialize the music resolver
        ContentResolver musicResolver = getActivity().getContentResolver();
        // get the music URI
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // obtain the cursor for music
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);
        int count = musicCursor != null ? musicCursor.getCount() : 0;
        if (musicCursor != null) musicCursor.close();

        // Return the value
        return count;

    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.play_all_layout:
                callBacks.onItemSelected(1);
                break;
            case R.id.artists_layout:
                callBacks.onItemSelected(2);
                break;
            case R.id.albums_layout:
                callBacks.onItemSelected(3);
                break;
            case R.id.recently_played_layout:
                callBacks.onItemSelected(4);
                break;
            case R.id.favorites_layout:
                callBacks.onItemSelected(5);
                break;
            default:

                break;
        }
    }


    /**
     * The host activity implements this. position is the fixed item number chosen in onClick, from
     * 1 to 5.
     */
    public interface CallBacks {
        void onItemSelected(int position);
    }
}
