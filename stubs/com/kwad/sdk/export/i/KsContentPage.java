// Stand-in for the Kuaishou short-video content page (not served): its fragment is a real, empty
// Fragment; there is no content to load, so once shown it reports a load error on the main thread.
package com.kwad.sdk.export.i;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kwad.sdk.export.model.ContentItem;

import java.util.List;

public class KsContentPage {

    /** The load error code: the stand-in has no content. */
    public static final int ERROR_NO_CONTENT = -1;

    public interface OnPageLoadListener {
        void onLoadStart(KsContentPage page);

        void onLoadFinish(KsContentPage page, int adCount);

        void onLoadError(KsContentPage page, int code);
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);
    }

    /** A page of the app's own (an ad) that the content page would show between its videos. */
    public abstract static class SubShowItem {

        public abstract int getItemViewType();

        public abstract View instantiateItem();

        public void onPageVisibleChange(boolean visible) {
        }

        public void onPageCreate() {
        }

        public void onPageResume() {
        }

        public void onPagePause() {
        }

        public void onPageDestroy() {
        }
    }

    private final Fragment mFragment = new ContentFragment(this);
    private OnPageLoadListener mLoadListener;

    public void setAddSubEnable(boolean enable) {
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setPageLoadListener(OnPageLoadListener listener) {
        mLoadListener = listener;
    }

    public void setPageListener(PageListener listener) {
    }

    public void setVideoListener(VideoListener listener) {
    }

    /** How many of the app's pages the content would take: none, there is no content. */
    public int getSubCountInPage() {
        return 0;
    }

    public void addSubItem(List<SubShowItem> items) {
    }

    public static class ContentFragment extends Fragment {

        private final KsContentPage mPage;

        public ContentFragment() {
            this(null);
        }

        ContentFragment(KsContentPage page) {
            mPage = page;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (mPage == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                OnPageLoadListener listener = mPage.mLoadListener;
                if (listener != null) {
                    listener.onLoadError(mPage, ERROR_NO_CONTENT);
                }
            });
        }
    }
}
