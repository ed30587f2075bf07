// Stand-in for the ad SDK's mini-game centre page (its game service is not available): an empty page.
package com.obraren.sceneadsdk.ad.loader.bqgame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BqGameFragment extends Fragment {

    public static BqGameFragment newInstance() {
        return new BqGameFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
