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
import com.landavo.music.player.mp3.equalizer.adapter.AlbumsAdapter;
import com.landavo.music.player.mp3.equalizer.utils.ListingHelper;

/**
 * Lists the albums known to the media store. Pressing back swaps in a new MainFragment.
 */
public class AlbumsFragment extends Fragment {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's root is the RecyclerView, returned as the fragment's view.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_albums, container, false);
        return recyclerView;
    }

    public static AlbumsFragment newInstance() {
        return new AlbumsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so album changes in the media store show up.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new AlbumsAdapter(getActivity(), ListingHelper.getAlbumsList(getActivity(), 0, 0)));
        // The key listener only fires while the view has focus.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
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
