/*
 * Shows a display-only incoming-call screen: a video or a still image as background, plus the
 * number, contact name and area, with no accept or reject controls. setType and setVideoSource
 * must come before the view is attached, because onAttachedToWindow picks video or image and
 * creates the player then. The surface callbacks reset, bind and prepare that player and stop it
 * when the surface goes, and detach releases it. The name comes from scanning phone contacts, with
 * a fixed unknown-caller label when none matches.
 */
package com.obraren.callshow.call;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.callshow.R;
import com.obraren.callshow.bean.PhoneNumberInfo;
import com.obraren.callshow.imageloader.ImageRequest;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.media.CallSurfaceView;
import com.obraren.wallpapersdk.media.WallpaperPlayer;
import com.obraren.wallpapersdk.media.PlayerFactory;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.RingtoneUtil;

/**
 * 来电提醒主页视图
 */
public class VivoCallView extends FrameLayout implements SurfaceHolder.Callback{

    /**
     * Any type other than TYPE_VIDEO takes the image path in onAttachedToWindow.
     */
    public static final int TYPE_VIDEO = 0; // 视频类型
    public static final int TYPE_IMAGE = 1; // 图片类型

    private static final String TAG = VivoCallView.class.getSimpleName();

    private CallSurfaceView surfaceView; // 视频播放视图
    private ImageView wallpaperView; // 壁纸视图
    private TextView nameView; // 来电联系人
    private TextView phoneNumberView; // 来电号码
    private TextView areaView; // 归属地
    private WallpaperPlayer player; // 视频播放器
    private String videoSource; // 视频地址
    private int type = TYPE_VIDEO; // 播放类型

    private AudioManager audioManager;
    private TranslateAnimation slideAnimation; // 侧滑动画
    private ObjectAnimator floatAnimator; // 上下浮动动画


    public VivoCallView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public VivoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VivoCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DebugLogger.logError(TAG, "onAttachedToWindow");
        // The type is read only here, so changing it after attach does not switch between video
        // and image.
        if (type == TYPE_VIDEO) {
            surfaceView.setVisibility(VISIBLE);
            initPlayer();
        } else {
            wallpaperView.setVisibility(VISIBLE);
            ImageRequest imageRequest;
            // In image mode videoSource serves as the image path; an empty or null source falls
            // back to the bundled default background.
            if (!TextUtils.isEmpty(videoSource)){
                imageRequest = new ImageRequest.ImageRequestBuilder().setPath(videoSource).build();
            }else {
                imageRequest = new ImageRequest.ImageRequestBuilder().setResourceId(R.drawable.call_show_bg_default).build();
            }
            ImageLoaderManager.getInstance().getDefaultLoader().displayRequest(wallpaperView, imageRequest, getContext().getApplicationContext());
        }
        //来电显示页曝光
        AnalyticsTracker.trackPageView("来电显示页", "");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogger.logError(TAG, "onDetachedFromWindow");
        // Ends the player created at attach; a later attach builds a new one.
        releaseVideo();
    }

    private void initViews() {
        // Inflated with no parent, so the layout root takes this FrameLayout's default params.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.vivo_call_view, null));
        surfaceView = findViewById(R.id.surface_view);
        // With this callback registered, surfaceChanged is what starts playback.
        surfaceView.getHolder().addCallback(this);
        wallpaperView = findViewById(R.id.iv_wallpaper);
        nameView = findViewById(R.id.tv_contact_name);
        phoneNumberView = findViewById(R.id.tv_phone_number);
        areaView = findViewById(R.id.tv_phone_area);
    }

    private void initPlayer() {
        player = PlayerFactory.createPlayer(getContext());
        player.setVolume(1, 1);
        player.setSizeListener(new WallpaperPlayer.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Lets the surface rescale to the video's own width and height.
                surfaceView.adjustScale(width, height);
            }
        });
    }

    public void setPhoneNumber(String number) {
        phoneNumberView.setText(number);

        // The area lookup reports back through showPhoneArea, separately from the name search
        // below.
        RingtoneUtil.queryPhoneNumberInfo(getContext(), number, this::showPhoneArea);

        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // No selection is passed, so phone rows are compared one by one until a match or the end.
        Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        // Shown as is when no contact matches.
        String name = "未知来电";

        while (cursor != null && cursor.moveToNext()) {
            String contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Only spaces are removed from the stored number, so other separators or a country
            // prefix prevent a match; the first matching row wins.
            if (!TextUtils.isEmpty(contactNumber) && TextUtils.equals(number, contactNumber.replace(" ", ""))) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                break;
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        nameView.setText(name);
    }

    /** 归属地*/
    private void showPhoneArea(PhoneNumberInfo numberInfo){
        // Shown when the province or the city is non-empty; otherwise the view keeps its layout
        // visibility.
        if(!(TextUtils.isEmpty(numberInfo.getProvince()) && TextUtils.isEmpty(numberInfo.getCity()))){
            areaView.setVisibility(VISIBLE);
            areaView.setText(numberInfo.getProvince() + " " + numberInfo.getCity());
        }
    }

    public void setVideoSource(String source) {
        videoSource = source;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Does nothing before attach, when no player exists yet.
     */
    public void playVideo() {
        if (player != null) {
            player.setDataSource(videoSource);
            player.prepare();
        }
    }

    public void pauseVideo() {
        if (player != null) {
            // Stops without releasing, so the player can be prepared again when the surface
            // returns.
            player.stop();
        }
    }

    public void releaseVideo() {
        if (player != null) {
            player.release();
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLogger.logError(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLogger.logError(TAG, "surfaceChanged");
        if (type == TYPE_VIDEO) {
            // Reset before binding the new holder, then playVideo sets the source and prepares;
            // the player is the one created at attach.
            player.reset();
            player.setDisplay(holder);
            playVideo();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLogger.logError(TAG, "surfaceDestroyed");
        if (type == TYPE_VIDEO) {
            // Only stopped here; the release happens in onDetachedFromWindow.
            pauseVideo();
        }
    }

}
