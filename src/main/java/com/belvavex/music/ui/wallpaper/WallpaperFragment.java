/*
 * Shows each player background from ThemeBackgrounds.backgroundIds in a grid, one image per array
 * entry. The anonymous adapter maps a grid position straight to that array index, and the click
 * listener uses the same index, so the tapped image is the one stored. A tap writes the background
 * to AppPreferences, hands it to the hosting activity through PlayerView.updateBackground and pops
 * the back stack. The host activity must implement PlayerView, or the cast in the click listener
 * throws ClassCastException.
 */
package com.belvavex.music.ui.wallpaper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.ui.player.PlayerView;
import com.belvavex.music.utils.ThemeBackgrounds;
import com.belvavex.musicplayerpro.R;

/**
 * A grid of the player backgrounds; a tap saves the background, shows it on the player and
 * closes the grid.
 */
public class WallpaperFragment extends Fragment {

    public static WallpaperFragment newInstance() {
        return new WallpaperFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bakaza_fragment_choose_wallpaper, container, false);
        GridView gvWallpapers = view.findViewById(R.id.gv_wallpapers);
        gvWallpapers.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ThemeBackgrounds.backgroundIds.length;
            }

            @Override
            public Object getItem(int position) {
                return ThemeBackgrounds.backgroundIds[position];
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, since the array offers no other key.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are reused; the cast holds because this adapter only ever creates
                // ImageViews.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                // Rows are 160 dp tall, turned into pixels by the screen density: at density 2.0
                // this gives 320 px.
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (160 * getResources().getDisplayMetrics().density)));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(ThemeBackgrounds.backgroundIds[position]);
                return image;
            }
        });
        gvWallpapers.setOnItemClickListener((parent, item, position, id) -> {
            int background = ThemeBackgrounds.backgroundIds[position];
            AppPreferences.setDefaultBackground(getContext(), background);
            ((PlayerView) getActivity()).updateBackground(background);
            // Pops the top back-stack entry, which closes the grid when it was added to the back
            // stack; the pop itself runs asynchronously.
            getFragmentManager().popBackStack();
        });
        return view;
    }
}
