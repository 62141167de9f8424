/*
 * A SmartScreenFragment subclass for another screen, built by newInstance with the screen number
 * stored in its arguments. The connect name is set from outside through setConnectName.
 * getSelectedWallpaper returns the first checked wallpaper in the list adapter, and stamps the
 * current uid on it when the file is local or a test file.
 */
package com.selviro.nankasound.ui.fragment;

import android.os.Bundle;

import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.adapter.ShowWallpaperListAdapter;
import com.selviro.nankasound.data.response.ShowWallpaperData;

public class SmartScreen2FragmentImpl extends SmartScreenFragment {

    /**
     * Kept only in a field, not in the arguments, so it is lost if the system recreates the
     * fragment.
     */
    private String mConnectName;

    @Override
    protected int getScreenNumber() {
        return screenNumber;
    }
    @Override
    protected String getConnectName() {
        return mConnectName;
    }

    public void setConnectName(String connectName) {
        this.mConnectName = connectName;
    }

    public static SmartScreen2FragmentImpl newInstance(int screenNumber) {
        SmartScreen2FragmentImpl fragment = new SmartScreen2FragmentImpl();
        Bundle args = new Bundle();
        // The screen number is saved under the "screenNumber" key so it survives fragment
        // recreation.
        args.putInt("screenNumber", screenNumber);

        LogUtil.info("SmartScreenFragmentImpl", "newInstance: " + screenNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ShowWallpaperData getSelectedWallpaper() {
        ShowWallpaperData selectedWallpaper = null;

        // Without an adapter the method returns null.
        if (binding.rvWallpaper.getAdapter() != null) {
            ShowWallpaperListAdapter adapter = (ShowWallpaperListAdapter) binding.rvWallpaper.getAdapter();

            for (ShowWallpaperData datum : adapter.getCurrentList()) {
                // The first checked entry wins; the break stops the loop at it.
                if (datum.isChecked()) {
                    // The uid is overwritten for local files and for test files; a network file
                    // that is not a test keeps its own uid.
                    if (!datum.isNetworkFile() || datum.isTest()) {
                        datum.setUid(getUid());
                    }
                    selectedWallpaper = datum;
                    break;
                }
            }
        }

        // Null means nothing is checked or no adapter is attached.
        return selectedWallpaper;
    }


}
