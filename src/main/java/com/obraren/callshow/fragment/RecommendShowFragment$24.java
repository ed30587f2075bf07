package com.obraren.callshow.fragment;

import com.obraren.callshow.util.PermissionHelper;

class RecommendShowFragment$24 implements PermissionHelper.PermissionResultListener {
    final /* synthetic */ RecommendShowFragment fragment;

    final /* synthetic */ int position;

    RecommendShowFragment$24(RecommendShowFragment this$0, int paramInt) {
        this.fragment = this$0;
        this.position = paramInt;
    }

    @Override
    public void onGranted() {
        if (((Boolean) this.fragment.mSetWallpaperAdArray.get(this.position, Boolean.valueOf(false))).booleanValue()) {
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
