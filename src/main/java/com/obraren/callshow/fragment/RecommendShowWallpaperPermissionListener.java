package com.obraren.callshow.fragment;

import com.obraren.callshow.util.PermissionHelper;

class RecommendShowWallpaperPermissionListener implements PermissionHelper.PermissionResultListener {
    final RecommendShowFragment fragment;

    final int position;

    RecommendShowWallpaperPermissionListener(RecommendShowFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onGranted() {
        if (this.fragment.mSetWallpaperAdArray.get(this.position, false)) {
            this.fragment.showVoiceSelectDialog();
        } else {
            // Marked before the ad loads, so a failed ad does not come back when the preview applies.
            this.fragment.mSetWallpaperAdArray.put(this.position, true);
            this.fragment.showSetWallpaperAd(this.fragment.getActivity());
        }
    }

    @Override
    public void onDenied() {

    }
}
