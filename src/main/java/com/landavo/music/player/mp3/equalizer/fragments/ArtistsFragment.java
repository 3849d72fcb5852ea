/*
 * Lists the device's artists from MediaStore, each row with its album and track counts, and goes
 * back to the home screen on back. onCreateView only finds the RecyclerView. onResume runs the
 * query and sets up the adapter, so every resume re-queries and replaces the adapter field, then
 * takes focus for the key listener.
 */
package com.landavo.music.player.mp3.equalizer.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavo.music.player.mp3.equalizer.R;
import com.landavo.music.player.mp3.equalizer.adapter.ArtistsAdapter;
import com.landavo.music.player.mp3.equalizer.utils.ListingHelper;

public class ArtistsFragment extends Fragment {


    private  RecyclerView recyclerView;
    private ArtistsAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_artists, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        return recyclerView;

    }


    public static ArtistsFragment newInstance() {
        return new ArtistsFragment();
    }


    @Override
    public void onResume() {
        super.onResume();
        setupRecyclerView(recyclerView);
        // Without touch-mode focus on the view, back presses never reach the key listener set
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts once, when the key is released. Returning true keeps the activity from also
                // acting on back.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                     getFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, MainFragment.newInstance()).commit();
                    return true;

                }
                return false;
            }
        });

    }


    private void setupRecyclerView(RecyclerView recyclerView) {


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Codes (0, 0) leave the sort null, so rows come in the provider's default order, and each
        // row carries the artist's album and track counts.
        adapter = new ArtistsAdapter(getActivity(), ListingHelper.getArtistsList(getActivity(), 0, 0));

        recyclerView.setAdapter(adapter);

    }
}
