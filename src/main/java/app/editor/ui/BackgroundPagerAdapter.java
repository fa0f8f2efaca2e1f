/*
 * Feeds a ViewPager2 with one page per entry of data, and the mode fixed by the chosen constructor
 * decides what each page is. In mode 0 each page is a BackgroundImageFragment that gets an Integer
 * resource id through its argument bundle. In mode 1 each page is a StickerPickerFragment given
 * one map value's sticker list. getItemCount and createFragment cast data the same way, so data
 * must match the mode before the pager asks for pages.
 */
package app.editor.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.aigenerate.BackgroundImageFragment;
import app.aigenerate.StickerPickerFragment;
import androidx.appcompat.app.AppCompatActivity;

public final class BackgroundPagerAdapter extends FragmentStateAdapter {
    // mode 0: data is an ArrayList of background images; otherwise a Map of sticker groups
    public final int mode;
    public Object data;

    /**
     * Sets mode 0 but leaves data null, so a list of Integer resource ids must be assigned before
     * getItemCount runs.
     */
    public BackgroundPagerAdapter(FragmentActivity fm) {
        super(fm);
        this.mode = 0;
    }

    @Override
    public int getItemCount() {
        switch (mode) {
            case 0: {
                ArrayList images = (ArrayList) data;
                return images.size();
            }
            default: {
                Map stickerMap = (Map) data;
                return stickerMap.size();
            }
        }
    }

    @Override
    public Fragment createFragment(int position) {
        switch (mode) {
            case 0: {
                Fragment fragment = new BackgroundImageFragment();
                Bundle args = new Bundle();
                ArrayList images = (ArrayList) data;
                int imageResId = (Integer) images.get(position);
                args.putInt("background_image", imageResId);
                fragment.setArguments(args);
                return fragment;
            }
            default: {
                Map stickerMap = (Map) data;
                // The map values are copied into a list on every call so that position can index
                // them. Page order follows the map's iteration order; for example, position 2 is
                // the third value that iteration yields.
                Collection values = stickerMap.values();
                ArrayList valueList = new ArrayList(values);
                List valueAtPosition = (List) valueList.get(position);
                // The group's list is copied before the fragment gets it, so the fragment's list
                // is a separate ArrayList from the one stored in the map.
                ArrayList stickers = new ArrayList(valueAtPosition);
                StickerPickerFragment fragment = new StickerPickerFragment(0);
                fragment.stickers = stickers;
                return fragment;
            }
        }
    }

    /**
     * Mode 1: pages come from the sticker group map passed in, one page per key.
     */
    public BackgroundPagerAdapter(AppCompatActivity activity, HashMap stickerList) {
        super(activity);
        this.mode = 1;
        this.data = stickerList;
    }
}
