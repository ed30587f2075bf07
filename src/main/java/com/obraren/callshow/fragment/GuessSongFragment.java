/*
 * Supplies the guess-song layout to the base fragment and does nothing extra when the user first
 * sees it.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

public class GuessSongFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guess_song;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {

    }
}
