/*
 * Embeds a KsAdSDK content page's fragment into this layout and ties audio focus to visibility.
 * onFirstUserVisible loads the page for a fixed scene id and keeps its fragment. delayLoadData
 * adds that fragment to the container once. setUserVisibleHint requests audio focus only when
 * visible after the add, and abandons it otherwise.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.KsContentPage;
import com.kwad.sdk.protocol.model.AdScene;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.util.AudioFocusHelper;

public class SimpleKSShortVideoFragment extends BaseFragment {

    private Fragment mFragment;
    private boolean bHasLoad = false;
    private KsContentPage mKsContentPage;

    @Override
    protected void onFirstUserVisible(Bundle savedInstance) {
        // 场景id
        AdScene mAdScene = new AdScene(5103000072L);
        // 内容流页面
        mKsContentPage = KsAdSDK.getLoadManager().loadContentPage(mAdScene);
        // If no page is returned, mFragment stays null and delayLoadData adds nothing.
        if (mKsContentPage != null) {
            mKsContentPage.setAddSubEnable(true);
            mFragment = mKsContentPage.getFragment();
        }
        getData();
        initView();
    }

    private void getData() {

    }

    private void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple_ks_short_video;
    }

    @Override
    public void delayLoadData() {
        super.delayLoadData();
        // If this runs while mFragment is still null, nothing is added and bHasLoad stays false,
        // so a later call can still add it.
        if (!bHasLoad && mFragment != null) {
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment, "simple_ks")
                    .commitAllowingStateLoss();
            bHasLoad = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint before the fragment has been added, and every non-visible hint, abandons
        // focus.
        if (isVisibleToUser && bHasLoad) {
            AudioFocusHelper.requestFocus();
        } else {
            AudioFocusHelper.abandonFocus();
        }
    }
}
