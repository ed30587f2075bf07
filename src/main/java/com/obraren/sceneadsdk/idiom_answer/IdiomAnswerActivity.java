/*
 * Hosts one quiz fragment in a window with a transparent background, reuses the fragment instance
 * the fragment manager restores after recreation instead of adding a second copy, and passes back
 * presses to that fragment first so it can consume them.
 */
package com.obraren.sceneadsdk.idiom_answer;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;

public class IdiomAnswerActivity extends BaseActivity {

    private IdiomAnswerFragment mIdiomAnswerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is cleared and set to transparent before the base onCreate runs
        // and before any content view is set.
        getWindow().setBackgroundDrawable(null);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        super.onCreate(savedInstanceState);

        StatusBarHelper.setTranslucent(this);
        setContentView(R.layout.activity_scenesdk_idiom_answer);

        FragmentManager manager = getSupportFragmentManager();
        String tag = IdiomAnswerFragment.class.getSimpleName();
        // The fragment is tagged with its class simple name, so after recreation this lookup finds
        // the restored instance and the add below is skipped.
        Fragment fragment = manager.findFragmentByTag(tag);

        if (fragment == null) {
            mIdiomAnswerFragment = IdiomAnswerFragment.newInstance().showBackBtn(true);
            // commitAllowingStateLoss lets the add go through even if instance state has already
            // been saved.
            manager.beginTransaction().add(R.id.root_container, mIdiomAnswerFragment, tag).commitAllowingStateLoss();
        } else {
            mIdiomAnswerFragment = (IdiomAnswerFragment) fragment;
        }

    }

    @Override
    public void onBackPressed() {
        if (mIdiomAnswerFragment != null) {
            // A true result means the fragment handled the press, so the activity stays open.
            if (mIdiomAnswerFragment.onBackPressed()) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is dropped so the destroyed activity no longer holds the fragment.
        mIdiomAnswerFragment = null;
    }

}
