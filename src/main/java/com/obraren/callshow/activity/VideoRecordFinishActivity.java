/*
 * Plays a just-recorded video full screen in a texture view and lets the user pick background
 * music from a paged server list or a search. The user can then return the video path to the
 * caller, save a copy to the gallery, or merge the chosen track into the video. init builds the
 * players, then the views, then starts the first audio-page request and a background split of the
 * recording into separate audio and video temp files. Picking a track mutes the video and loads
 * the track into the looping audio player. Confirming downloads the track, merges it with the temp
 * video on a worker thread, and points the player at the merged file, which mPath then names.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Optional;
import com.blankj.utilcode.util.PathUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.AudioSelectAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.wallpapersdk.media.FullTextureView;
import com.obraren.callshow.media.AudioExtractor;
import com.obraren.callshow.media.AudioPlayer;
import com.obraren.callshow.media.PlayerBase;
import com.obraren.wallpapersdk.media.WallpaperPlayer;
import com.obraren.wallpapersdk.media.PlayerFactory;
import com.obraren.callshow.util.AudioFocusHelper;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.FileUtils2;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.view.HorizontalItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoRecordFinishActivity extends BaseActivity {
    /**
     * Sent as "size" with every audio-list request, including searches.
     */
    private static final int PAGE_SIZE = 20;

    public static final int REQUEST_CODE_RECORD_VIDEO_SELECT = 2;

    @BindView(R.id.texture_view)
    FullTextureView mTextureView;

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.btn_save)
    TextView mBtnSave;
    @BindView(R.id.btn_select_music)
    TextView mBtnSelectMusic;
    @BindView(R.id.btn_next_step)
    ImageView mBtnNextStep;

    private EditText mEdtSearch;
    private RecyclerView mRcyAudio;
    private WallpaperPlayer mVideoPlayer;

    /**
     * Kept so that after a merge the player can be attached to a fresh Surface on the same texture
     * without waiting for a new one.
     */
    private SurfaceTexture mSurfaceTexture;
    private PlayerBase mAudioPlayer;

    private BottomSheetDialog mBottomSheetDialog;
    private AudioSelectAdapter mAudioSelectAdapter;
    /**
     * Starts as the "path" intent extra and is replaced by the merged file's path after a
     * successful merge; the next-step and save actions both use its current value.
     */
    private String mPath;
    /**
     * Set from each list or search response and cleared by loadNextPage before it sends a request,
     * so it also acts as an in-flight guard.
     */
    private boolean mHasNext;
    /**
     * Both temp paths are assigned only when extraction reports success, so they stay null if it
     * fails or has not finished yet.
     */
    private String mTempAudioPath;
    private String mTempVideoPath;
    /**
     * The chosen online track, or null when the original-sound placeholder is selected.
     */
    private ThemeData mSelectAudioItem;
    /**
     * Next page to request; starts at 1 and is incremented once per handled list response, even an
     * empty one.
     */
    private int mCurrentPage = 1;
    /**
     * Holds the original-sound placeholder first, followed by every page loaded so far; search
     * results go into the separate list below so this one can be restored without a request.
     */
    private List<ThemeData> mAudioList = new ArrayList<>();
    private List<ThemeData> mSearchAudioList = new ArrayList<>();

    private static final String TAG = VideoRecordFinishActivity.class.getSimpleName();

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, VideoRecordFinishActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    /**
     * The caller gets the "video_path" extra back through complete when the user taps the
     * next-step button.
     */
    public static void startForResult(Activity context, String path, int requestCode) {
        Intent intent = new Intent(context, VideoRecordFinishActivity.class);
        intent.putExtra("path", path);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_record_finish;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Focus is requested for the whole lifetime of the screen and given up in onDestroy.
        AudioFocusHelper.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback that onPause stopped; the null check covers callbacks arriving before
        // init has created the player.
        if (mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
            mVideoPlayer.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AudioFocusHelper.abandonFocus();

        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, true);

        // The order matters: initData reads mPath, which initPlayer sets, and list responses call
        // into the adapter that initView creates.
        initPlayer();
        initView();
        initData();

        //埋点
        AnalyticsTracker.trackPageView("来电秀选中页", "");
    }

    private void initData() {
        // The placeholder is added only once. Its id is the current time, and it starts selected
        // and flagged as recorded audio so the list opens with the video's own sound chosen.
        if (mAudioList.isEmpty()) {
            ThemeData themeData = new ThemeData();
            themeData.setId(String.valueOf(System.currentTimeMillis()));
            themeData.setRecordAudio(true);
            themeData.setSelect(true);
            themeData.setTitle("视频原声");
            mAudioList.add(themeData);
        }

        // First page request; handleData appends the result and advances mCurrentPage.
        RequestUtil.requestPost("/callshow-account/api/app/material/audios", ThemeListData.class,
                params -> {
                    params.put("page", mCurrentPage);
                    params.put("size", PAGE_SIZE);
                },
                longIntegerPair -> handleData(longIntegerPair));

        // Runs on a pool thread because extraction does file I/O on the whole recording. If the
        // expected video file is missing afterwards, the record video directory is scanned for a
        // file whose absolute path contains the expected path, and that file is renamed to the
        // expected name. The rename happens whether or not extraction reported success.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String audioPath = ThemeManager.getRecordAudioPath("temp");
            String videoPath = ThemeManager.getRecordVideoPath("temp");
            boolean success = AudioExtractor.extractAudioAndVideo(mPath, audioPath, videoPath);
            File videoFile = new File(videoPath);
            if (!videoFile.exists()) {
                File[] files = new File(ThemeManager.getRecordVideoDir()).listFiles();
                for (File file : files) {
                    if (file.getAbsolutePath().contains(videoPath)) {
                        file.renameTo(videoFile);
                        break;
                    }
                }
            }

            if (success) {
                mTempAudioPath = audioPath;
                mTempVideoPath = videoPath;
            }
        });
    }

    /**
     * Called from the scroll listener; does nothing once the server has reported no further pages
     * or while a request is pending.
     */
    private void loadNextPage() {
        if (mHasNext) {
            // Cleared while the request is in flight, so another idle scroll does not request the
            // same page again before handleData runs.
            mHasNext = false;
            RequestUtil.requestPost("/callshow-account/api/app/material/audios", ThemeListData.class,
                    params -> {
                        params.put("page", mCurrentPage);
                        params.put("size", PAGE_SIZE);
                    },
                    longIntegerPair -> handleData(longIntegerPair));
        }
    }

    /**
     * Selecting an online track stops the audio player, loads the track URL into it and mutes the
     * video. Deselecting, or choosing the original-sound entry, clears the selection, prepares the
     * audio player again and restores full video volume. An exception in the first branch is only
     * printed, and the selection stays set.
     */
    private void onItemSelect(ThemeData item, boolean select) {
        if (select && !item.isRecordAudio()) {
            mSelectAudioItem = item;

            try {
                mAudioPlayer.stop();
                mAudioPlayer.setDataSource(item.getVideoUrl());
                mVideoPlayer.setVolume(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mSelectAudioItem = null;

            mAudioPlayer.prepareAsync();
            mVideoPlayer.setVolume(1, 1);
        }
    }

    private void handleData(Optional<ThemeListData> pair) {
        // Responses can arrive after the screen has closed, when the adapter and views must no
        // longer be touched.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // A missing body or data block yields false, which stops further paging.
        mHasNext = pair.map(ThemeListData::getData)
                .mapToBoolean(ThemeListData.Data::isHasNext).orElse(false);
        mCurrentPage++;

        List<ThemeData> list = pair
                .map(ThemeListData::getData)
                .map(ThemeListData.Data::getList)
                .orElse(Collections.emptyList());

        // An empty page leaves the adapter untouched, so the visible list does not flicker.
        if (!list.isEmpty()) {
            mAudioList.addAll(list);
            mAudioSelectAdapter.setNewData(mAudioList);
        }
    }

    /**
     * Replaces whatever search results were shown with the new ones and shows a toast when nothing
     * matched. It also overwrites mHasNext, the flag that paging of the full list reads.
     */
    private void handleSearchData(Optional<ThemeListData> pair) {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        mSearchAudioList.clear();

        mHasNext = pair.map(ThemeListData::getData)
                .mapToBoolean(ThemeListData.Data::isHasNext).orElse(false);

        List<ThemeData> list = pair
                .map(ThemeListData::getData)
                .map(ThemeListData.Data::getList)
                .orElse(Collections.emptyList());

        mSearchAudioList.addAll(list);
        mAudioSelectAdapter.setNewData(mSearchAudioList);

        if (mSearchAudioList.isEmpty()) {
            Toast.makeText(VideoRecordFinishActivity.this, "搜索不到相关音乐", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        // Created without data; the list is supplied later through setNewData.
        mAudioSelectAdapter = AudioSelectAdapter.newInstance(null);
        mAudioSelectAdapter.setOnItemSelectListener((item, select) -> onItemSelect(item, select));

        // Video preparation is driven by this listener, since the player needs a Surface before
        // prepare.
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);

        mBtnBack.setOnClickListener(v -> onClick(v));
        mBtnSave.setOnClickListener(v -> onClick(v));
        mBtnSelectMusic.setOnClickListener(v -> onClick(v));
        mBtnNextStep.setOnClickListener(v -> onClick(v));
    }

    /**
     * The audio player loops so a short track keeps playing under a longer video. The video player
     * is obtained from the factory with type 2 and given the path passed in the intent.
     */
    private void initPlayer() {
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setLooping(true);

        mVideoPlayer = PlayerFactory.createPlayerWithType(2, getActivity());
        mPath = getIntent().getStringExtra("path");
        DebugLogger.logError(TAG, "path = " + mPath);

        mVideoPlayer.setDataSource(mPath);
        mVideoPlayer.setSizeListener(new WallpaperPlayer.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                DebugLogger.logError(TAG, "onVideoSizeChanged: " + width + ", " + height);

                // Posted so the scaling runs on the view's UI thread, whatever thread the player
                // reports the size on.
                mTextureView.post(() -> applyVideoSize(width, height));
            }

            private void applyVideoSize(int width, int height) {
                mTextureView.scaleToCover(width, height);
            }
        });
    }


    /**
     * The sheet and all its listeners are built once on first use and reused on later opens.
     */
    private void showSelectAudioDialog() {
        if (mBottomSheetDialog == null) {
            mBottomSheetDialog = new BottomSheetDialog(this);
            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.setCanceledOnTouchOutside(true);

            View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_record_audio_select, null);
            mBottomSheetDialog.setContentView(rootView);

            mRcyAudio = rootView.findViewById(R.id.rcy_audio);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mRcyAudio.setLayoutManager(linearLayoutManager);
            mRcyAudio.addItemDecoration(new HorizontalItemDecoration(7));
            mRcyAudio.setAdapter(mAudioSelectAdapter);

            ImageView btnSearch = rootView.findViewById(R.id.btn_search);
            mEdtSearch = rootView.findViewById(R.id.edt_search);
            TextView btnSure = rootView.findViewById(R.id.btn_sure);
            TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
            // The cancel button is relabelled and wired to search, the same as the search icon.
            btnCancel.setText("搜索");

            btnSearch.setOnClickListener(v -> onClick(v));
            btnSure.setOnClickListener(v -> onClick(v));
            btnCancel.setOnClickListener(v -> onClick(v));

            mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Either the keyboard's done action or a hardware Enter key starts a search;
                    // other actions fall through to default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        searchAudio();
                        return true;
                    }

                    return false;
                }
            });

            mEdtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field shows the full list again without a request.
                    if (TextUtils.isEmpty(s.toString())) {
                        mAudioSelectAdapter.setNewData(mAudioList);
                    }
                }
            });

            mRcyAudio.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Loads more when the last visible item is within 10 of the end of the
                            // full list. For example, with 21 items (the placeholder plus one
                            // page) the threshold is 11, so seeing item 11 triggers the next page.
                            if (linearLayoutManager.findLastVisibleItemPosition() >= mAudioList.size() - 10) {
                                loadNextPage();
                            }
                            break;
                        default:
                    }
                }
            });

            mBottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Each time the sheet opens, the selection resets to the original-sound entry.
                    for (ThemeData data : mAudioList) {
                        if (data.isRecordAudio())
                            data.setSelect(true);
                        else
                            data.setSelect(false);
                    }

                    mAudioSelectAdapter.setNewData(mAudioList);
                }
            });
            // Dialog.cancel also invokes this, so confirming with the sure button restores the
            // video's sound here as well.
            mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mAudioPlayer.prepareAsync();
                    mVideoPlayer.setVolume(1, 1);
                }
            });
        }

        mBottomSheetDialog.show();
        //埋点
        AnalyticsTracker.trackPageView("来电秀配乐选择页", "");
    }

    /**
     * The save button is shown only when an online track is chosen. The track is downloaded to a
     * record-audio path named by its title. On success it is merged on a pool thread with the temp
     * video, using the player's duration. If the merge succeeds, mPath switches to the merged file
     * and the player is reset and prepared on a new Surface from the saved texture.
     */
    private void synthesisVideo() {
        if (mSelectAudioItem == null) {
            mBtnSave.setVisibility(View.GONE);
        } else {
            mBtnSave.setVisibility(View.VISIBLE);
        }

        // Captured in a local so the download and merge callbacks keep using this track even if
        // the selection changes meanwhile.
        ThemeData selectAudioItem = mSelectAudioItem;
        RequestUtil.downloadFileDirect(selectAudioItem.getVideoUrl(),
                ThemeManager.getRecordAudioPath(selectAudioItem.getTitle()), success -> {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    // A null File means the download failed; in that case nothing is merged and
                    // the current video stays.
                    if (success != null) {
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                            boolean result = AudioExtractor.mergeAudioAndVideo(success.getAbsolutePath(), mTempVideoPath,
                                    ThemeManager.getRecordVideoPath(selectAudioItem.getTitle()), mVideoPlayer.getDuration());

                            if (result) {
                                mPath = ThemeManager.getRecordVideoPath(selectAudioItem.getTitle());

                                if (mVideoPlayer != null) {
                                    mVideoPlayer.setDataSource(mPath);
                                    mVideoPlayer.reset();
                                    mVideoPlayer.setSurface(new Surface(mSurfaceTexture));
                                    mVideoPlayer.prepare();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Searches always ask for page 1 only. An empty key restores the full list instead of sending
     * a request.
     */
    private void searchAudio() {
        String searchKey = mEdtSearch.getText().toString();
        if (!TextUtils.isEmpty(searchKey)) {
            RequestUtil.requestPost("/callshow-account/api/app/material/audios", ThemeListData.class
                    , params -> {
                        params.put("page", 1);
                        params.put("size", PAGE_SIZE);
                        params.put("searchKey", searchKey);
                    }, longIntegerPair -> handleSearchData(longIntegerPair));
        } else {//数据重置
            mAudioSelectAdapter.setNewData(mAudioList);
        }
    }

    /**
     * With an empty path no result is set, so the caller receives the default canceled result.
     */
    private void complete(String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent data = new Intent();
            data.putExtra("video_path", path);
            setResult(RESULT_OK, data);
        }

        finish();
    }

    /**
     * Copies the video to a timestamped .mp4 under a folder in the Downloads directory, then adds
     * that copy to the gallery. The loading indicator and the toast are posted to the UI thread
     * because the work runs on a pool thread.
     */
    private void saveVideo(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        String dir = PathUtils.getExternalDownloadsPath() + File.separator + "synthesisvideo";
        new File(dir).mkdirs();
        String dstPath = dir + File.separator + System.currentTimeMillis() + ".mp4";

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            ThreadUtil.runOnUiThread(() -> showLoading("正在保存..."));
            FileUtils2.copyFile(path, dstPath);
            RingtoneUtil.saveVideoToGallery(VideoRecordFinishActivity.this, dstPath, mVideoPlayer.getDuration());
            ThreadUtil.runOnUiThread(() -> {
                dismissLoading();
                Toast.makeText(VideoRecordFinishActivity.this, "已保存到系统相册", Toast.LENGTH_SHORT).show();
            });
        });
    }

    /**
     * Single dispatcher for the screen buttons and the music sheet's buttons, matched by view id.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                AnalyticsTracker.trackAppClick("来电秀选中页", "返回", "");
                finish();
                break;
            case R.id.btn_next_step:
                AnalyticsTracker.trackAppClick("来电秀选中页", "下一步", "");
                complete(mPath);
                break;
            case R.id.btn_save:
                AnalyticsTracker.trackAppClick("来电秀选中页", "保存", "");
                saveVideo(mPath);
                break;
            case R.id.btn_select_music:
                AnalyticsTracker.trackAppClick("来电秀选中页", "选配乐", "");
                showSelectAudioDialog();
                break;
            case R.id.btn_search:
                searchAudio();
                break;
            case R.id.btn_sure:
                // Cancelling first restores the audio state through the cancel listener, and only
                // then does the merge start.
                mBottomSheetDialog.cancel();

                if (mSelectAudioItem != null)
                    synthesisVideo();
                break;
            case R.id.btn_cancel:
                searchAudio();
                break;
        }
    }

    /**
     * When the texture becomes available it is stored, and the player is reset, attached to a
     * Surface on it and prepared. Returning true from onSurfaceTextureDestroyed lets the
     * TextureView release the SurfaceTexture itself.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mSurfaceTexture = surface;

            if (mVideoPlayer != null) {
                mVideoPlayer.reset();
                mVideoPlayer.setSurface(new Surface(surface));
                mVideoPlayer.prepare();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
}
