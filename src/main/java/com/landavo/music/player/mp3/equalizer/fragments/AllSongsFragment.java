/*
 * Shows every music file on the device in a vertical list and goes back to the home screen on
 * back. The layout's root is the RecyclerView itself, kept in a field. onResume builds a fresh
 * adapter over a new songs cursor each time the fragment resumes, then takes focus so that the key
 * listener receives back presses.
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
import com.landavo.music.player.mp3.equalizer.adapter.AllSongsAdapter;
import com.landavo.music.player.mp3.equalizer.utils.ListingHelper;

public class AllSongsFragment extends Fragment {

     /*
    user interface
     */
    private RecyclerView all_songs_recycler;

    String TAG = "AllSongsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cast requires fragment_all_songs to have a RecyclerView as its root element.
        all_songs_recycler = (RecyclerView) inflater.inflate(R.layout.fragment_all_songs, container, false);



        return all_songs_recycler;
    }




    public static AllSongsFragment newInstance() {
        return new AllSongsFragment();
    }

    private void setupRecyclerView(RecyclerView recyclerView) {


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Sort codes (0, 0) give the order "date_added ASC", oldest song first, with only IS_MUSIC
        // rows. The adapter receives the open cursor.
        AllSongsAdapter all_songs_adapter = new AllSongsAdapter(getActivity(), ListingHelper.getSongsList(getActivity(), 0, 0));

        recyclerView.setAdapter(all_songs_adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        setupRecyclerView(all_songs_recycler);
        // The view must be focusable in touch mode and hold focus to get key events; otherwise the
        // listener below never sees back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back replaces this fragment, once, when the key is released, instead of popping a
                // back stack. Returning true consumes the release, so the activity does not also
                // handle it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                     getFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, MainFragment.newInstance()).commit();
                    return true;

                }
                return false;
            }
        });

    }
}
