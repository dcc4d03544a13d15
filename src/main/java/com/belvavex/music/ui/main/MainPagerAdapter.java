/*
 * Supplies the main screen's tabs, showing only the tabs chosen in preferences and in the order
 * stored there. The constructor loads the full title array from resources, then loadTabTitles
 * fills the list of visible titles from the stored tab indices. getCount and getPageTitle read
 * that visible list. getItem maps a position back to a fragment by comparing its title with the
 * full array. Each fragment type is created on first request and cached in a field, so later
 * requests for the same tab return the same instance. loadTabTitles can be called again to rebuild
 * the visible list in place.
 */
package com.belvavex.music.ui.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.ui.album.list.AlbumFragment;
import com.belvavex.music.ui.artist.list.ArtistFragment;
import com.belvavex.music.ui.folder.list.FolderFragment;
import com.belvavex.music.ui.playlist.list.PlaylistFragment;
import com.belvavex.music.ui.settings.SettingsFragment;
import com.belvavex.music.ui.songs.SongsFragment;
import com.belvavex.musicplayerpro.R;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter
{

    /**
     * Created lazily by getItem and then reused; the five fragment fields after it follow the same
     * pattern.
     */
    private SongsFragment songsFragment;
    private AlbumFragment albumFragment;
    private ArtistFragment artistFragment;
    private PlaylistFragment playlistFragment;
    private FolderFragment folderFragment;
    private SettingsFragment settingsFragment;
    /**
     * Every tab title in fixed order; the preference values are indices into this array.
     */
    private final String[] titleArray;
    /**
     * Titles of the visible tabs in display order; its size is getCount and its entries decide
     * which fragment getItem returns.
     */
    private List<String> tabTitles = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm, Context context)
    {
        super(fm);
        // The entries in this array are matched by index to the fragments in getItem(): 0 songs, 1
        // albums, 2 artists, 3 playlists, 4 folders, 5 settings.
        titleArray = context.getResources().getStringArray(R.array.titles);

        //Load the showed tabs
        loadTabTitles(context);
    }

    /**
     * Null until getItem has been asked for the settings tab.
     */
    public SettingsFragment getSettingsFragment()
    {
        return settingsFragment;
    }

    /**
     * Visible titles follow the order of the stored indices, and any index past the end of the
     * title array is dropped. With six titles and stored indices {0, 3, 9}, the tabs become songs
     * and playlists only.
     */
    public void loadTabTitles(Context context)
    {
        // Cleared first so a repeated call replaces the list instead of appending to it.
        tabTitles.clear();
        Integer[] showedTabs = AppPreferences.getShowedTabs(context);
        for (int index : showedTabs)
        {
            if (titleArray.length > index)
            {
                tabTitles.add(titleArray[index]);
            }
        }
    }

    /**
     * Calls finishUpdate, which commits any pending fragment transaction, before the superclass
     * handles this page's removal.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        finishUpdate((ViewGroup) null);
        super.destroyItem(container, position, object);
    }

    /**
     * Matches by title rather than by position, because positions shift when tabs are hidden. With
     * visible indices {2, 5}, position 0 holds the artists title and returns the artist fragment.
     * This only works if the titles in the array are distinct. A title that passes the earlier
     * checks reads titleArray[5], so the array needs at least six entries.
     */
    @Override
    public Fragment getItem(int position)
    {
        if (tabTitles.get(position).equals(titleArray[0]))
        {
            if (songsFragment == null)
            {
                songsFragment = SongsFragment.newInstance();
            }
            return songsFragment;
        }
        else if (tabTitles.get(position).equals(titleArray[1]))
        {
            if (albumFragment == null)
            {
                albumFragment = AlbumFragment.newInstance();
            }
            return albumFragment;
        }
        else if (tabTitles.get(position).equals(titleArray[2]))
        {
            if (artistFragment == null)
            {
                artistFragment = ArtistFragment.newInstance();
            }
            return artistFragment;
        }
        else if (tabTitles.get(position).equals(titleArray[3]))
        {
            if (playlistFragment == null)
            {
                playlistFragment = PlaylistFragment.newInstance();
            }
            return playlistFragment;
        }
        else if (tabTitles.get(position).equals(titleArray[4]))
        {
            if (folderFragment == null)
            {
                folderFragment = FolderFragment.newInstance();
            }
            return folderFragment;
        }
        else if (tabTitles.get(position).equals(titleArray[5]))
        {
            if (settingsFragment == null)
            {
                settingsFragment = SettingsFragment.newInstance();
            }
            return settingsFragment;
        }
        // Reached only when the title equals none of the first six entries.
        return null;
    }

    @Override
    public int getCount()
    {
        // Counts visible tabs only, not the whole title array.
        return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return tabTitles.get(position);
    }
}
