/*
 * Renders the incoming-call screen: a video played by a WallpaperPlayer on a surface or a still
 * image as background, the caller's number, contact name and area, and accept and reject controls
 * reported through CallActionListener. The control style comes from a CustomCallEntity kept in an
 * ObjectBox box by the static methods, which hold at most one entity and return defaults when none
 * is stored. setType and setVideoSource must come before the view is attached, because
 * onAttachedToWindow picks video or image and creates the player. The surface callbacks then
 * reset, bind and prepare that player, stop it when the surface goes, and detach releases it. In
 * tap mode the buttons act on click; in the two drag modes the center view is dragged toward a
 * button, and the decision uses screen positions measured after layout.
 */
package com.obraren.callshow.call;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.CustomCallEntity;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.bean.PhoneNumberInfo;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.imageloader.ImageRequest;
import com.obraren.callshow.media.CallSurfaceView;
import com.obraren.wallpapersdk.media.WallpaperPlayer;
import com.obraren.wallpapersdk.media.PlayerFactory;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.BoxStoreHolder;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.RingtoneUtil;

import io.objectbox.Box;

/**
 * 来电提醒主页视图
 */
public class CallView extends FrameLayout implements SurfaceHolder.Callback,
        View.OnClickListener, View.OnTouchListener {
    /**
     * Compared against type in onAttachedToWindow and the surface callbacks; any value other than
     * TYPE_VIDEO takes the image path.
     */
    public static final int TYPE_VIDEO = 0; // 视频类型
    public static final int TYPE_IMAGE = 1; // 图片类型

    private static final String TAG = CallView.class.getSimpleName();

    private CallSurfaceView surfaceView; // 视频播放视图
    private ImageView wallpaperView; // 壁纸视图
    private TextView nameView; // 来电联系人
    private TextView phoneNumberView; // 来电号码
    private TextView areaView; // 归属地
    private View buttonLayout; // 按钮布局
    private WallpaperPlayer player; // 视频播放器
    private String videoSource; // 视频地址
    private int type = TYPE_VIDEO; // 播放类型

    private ImageView rejectButton;
    private ImageView acceptButton;
    private LottieAnimationView centerView;
    private CallActionListener listener;
    private AudioManager audioManager;
    private TranslateAnimation slideAnimation; // 侧滑动画
    private ObjectAnimator floatAnimator; // 上下浮动动画
    /**
     * Set only by layoutButtons; 0 makes the center drag use raw X and screen-x positions, 1 uses
     * raw Y and screen-y positions.
     */
    private int mode = 0; // 接听/拒绝方式 0:侧滑 1:上滑
    /**
     * Filled by getLocationOnScreen after a layout pass; index 0 is x and 1 is y, and all three
     * arrays stay zero until the first measurement.
     */
    private int[] rejectLocation = new int[2]; // 拒绝view坐标
    private int[] acceptLocation = new int[2]; // 接听view坐标
    private int[] centerLocation = new int[2]; // 中间view坐标
    /**
     * 1 means the accept and reject buttons act on tap; 2 and 3 switch to dragging the center
     * view, as set in setAcceptAndRejectWay.
     */
    private int acceptRejectWay = 1; // 接听拒绝方式
    /**
     * Converted once per instance, so it follows screen density, e.g. 72 px at a density of 3.
     */
    private int margin = DensityUtils.dp2px(CallShowApplication.getContext(), 24); // 拖动边界偏移
    /**
     * Raw X or Y of ACTION_DOWN, chosen by mode; every move offset is measured from it.
     */
    private float touchStartPos = 0; // 手指按下时的初始坐标

    public CallView(@NonNull Context context) {
        this(context, null);
    }

    public CallView(@NonNull Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shared by all instances and built lazily on the first read or save.
     */
    public static Box<CustomCallEntity> customCallBox;

    public static void initCustomCallBox() {
        customCallBox = BoxStoreHolder.getBoxStore().boxFor(CustomCallEntity.class);
    }

    public static CustomCallEntity getSavedCustomCall() {
        if (customCallBox == null) {
            initCustomCallBox();
        }

        // The query has no conditions, so it returns whichever entity is stored first;
        // saveCustomCall keeps the box at one entity, so that is the last one saved.
        CustomCallEntity customCall = customCallBox.query().build().findFirst();
        if (customCall == null) {
            // Defaults when nothing is stored: tap mode, background type 0 and the default images;
            // this entity is returned but not written to the box.
            customCall = new CustomCallEntity();
            customCall.setId(0);
            customCall.setAcceptRejectWay(1);
            customCall.setBackgroundType(0);
            // 默认图片
            customCall.setAvatarRes(R.mipmap.ic_launcher);
            customCall.setAcceptImageRes(R.mipmap.ic_call_custom_accept_moren);
            customCall.setRejectImageRes(R.mipmap.ic_call_custom_reject_moren);
        }
        return customCall;
    }

    public static void saveCustomCall(CustomCallEntity callEntity) {
        if (customCallBox == null) {
            initCustomCallBox();
        }
        // Clearing before put leaves exactly one entity, so the next findFirst returns the one
        // just saved.
        customCallBox.removeAll();
        customCallBox.put(callEntity);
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
            if (!TextUtils.isEmpty(videoSource)) {
                imageRequest = new ImageRequest.ImageRequestBuilder().setPath(videoSource).build();
            } else {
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
        // Ends the player created at attach; a later attach builds a new one through initPlayer.
        releaseVideo();
    }

    /** 按钮上浮动画 */
    private void startAcceptAnimation() {
        // Built on the first call and reused: moves the accept button from 0 to -150 px on Y in
        // 300 ms and back, repeating until cancelled.
        if (floatAnimator == null) {
            floatAnimator = ObjectAnimator.ofFloat(acceptButton, "translationY", 0, -150);
            floatAnimator.setInterpolator(new AccelerateInterpolator());
            floatAnimator.setDuration(300);
            floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
            floatAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }

        floatAnimator.start();
    }

    private void initViews() {
        // Inflated with no parent, so the layout root takes this FrameLayout's default params from
        // addView.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.call_view, null));
        surfaceView = findViewById(R.id.surface_view);
        // With this callback registered, surfaceChanged rather than attach is what starts video
        // playback.
        surfaceView.getHolder().addCallback(this);
        wallpaperView = findViewById(R.id.iv_wallpaper);
        nameView = findViewById(R.id.tv_contact_name);
        phoneNumberView = findViewById(R.id.tv_phone_number);
        areaView = findViewById(R.id.tv_phone_area);
        rejectButton = findViewById(R.id.btn_reject);
        acceptButton = findViewById(R.id.btn_accept);
        centerView = findViewById(R.id.btn_center_view);
        buttonLayout = findViewById(R.id.button_layout);

        // The Lottie animation loops with images from the lottie/custom assets folder; it is shown
        // and played only for ways 2 and 3.
        centerView.setRepeatCount(ValueAnimator.INFINITE);
        centerView.setAnimation("lottie/accept_custom_anim.json");
        centerView.setImageAssetsFolder("lottie/custom");
        rejectButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        // Only the center view gets a touch listener; the two buttons get click listeners, which
        // onClick honours only in tap mode.
        centerView.setOnTouchListener(CallView.this);
        // Posting defers reading and applying the stored style until after construction, through
        // the UI thread's message queue; layoutButtons then waits for a later layout pass to
        // measure positions.
        rejectButton.post(new Runnable() {
            @Override
            public void run() {
                CustomCallEntity savedCustomCall = getSavedCustomCall();
                setAcceptAndRejectWay(savedCustomCall.getAcceptRejectWay());
                setButtonImages(savedCustomCall.getAcceptImageRes(), savedCustomCall.getRejectImageRes());
            }
        });
    }

    private void initPlayer() {
        player = PlayerFactory.createPlayer(getContext());
        // Full volume on both channels.
        player.setVolume(1, 1);
        player.setSizeListener(new WallpaperPlayer.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Lets the surface rescale to the video's own width and height once the player
                // reports them.
                surfaceView.adjustScale(width, height);
            }
        });
    }

    public void setOnUserActionListener(CallActionListener listener) {
        this.listener = listener;
    }

    public void setPhoneNumber(String number) {
        phoneNumberView.setText(number);

        // The area lookup reports back through showPhoneArea; the contact name below is found
        // separately.
        RingtoneUtil.queryPhoneNumberInfo(getContext(), number, this::showPhoneArea);

        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        // No selection is passed, so phone rows are read and compared one by one until a match or
        // the end.
        Cursor cursor = getContext().getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                        null, null, null);
        // Stays empty when no contact matches, so the name line shows nothing.
        String name = "";

        // A fixed number gets a fixed name before the scan; a contact with that number still
        // replaces it.
        if ("188-8888-8888".equals(number)) {
            name = "来电秀秀秀";
        }

        while (cursor != null && cursor.moveToNext()) {
            String contactNumber = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Only spaces are removed from the stored number, e.g. "138 0000 0000" matches
            // "13800000000", but other separators or a country prefix on either side prevent a
            // match; the first matching row wins.
            if (!TextUtils.isEmpty(contactNumber) && TextUtils.equals(number, contactNumber.replace(" ", ""))) {
                name = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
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
        // Shown when the province or the city is non-empty; if both are empty the view keeps the
        // visibility the layout gives it.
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
     * Does nothing until a player exists, that is before the view has been attached; the source is
     * set again on every call.
     */
    public void startVideo() {
        if (player != null) {
            player.setDataSource(videoSource);
            player.prepare();
        }
    }

    public void pauseVideo() {
        if (player != null) {
            // Stops without releasing, so the player can be reset and prepared again when the
            // surface returns.
            player.stop();
        }
    }

    public void releaseVideo() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * 返回按钮父布局
     */
    public View getButtonLayout() {
        return buttonLayout;
    }

    public interface CallActionListener {

        void onAccept();

        void onReject();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Outside tap mode the buttons only record the click; trackViewOnClick runs on every exit
        // path of this instrumented method.
        if (acceptRejectWay != 1){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Each button notifies the listener, if one is set, and then logs its own analytics click.
        switch (v.getId()) {
            case R.id.btn_reject:
                Log.i("ccb","reject");
                if (listener != null) {
                    listener.onReject();
                }
                //来电显示页点击
                AnalyticsTracker.trackAppClick("来电显示页", "拒接", "");
                break;
            case R.id.btn_accept:
                Log.i("ccb","accept");
                if (listener != null) {
                    listener.onAccept();
                }
                //来电显示页点击
                AnalyticsTracker.trackAppClick("来电显示页", "接听", "");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLogger.logError(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLogger.logError(TAG, "surfaceChanged");
        if (type == TYPE_VIDEO) {
            // Reset before setDisplay so each surface change starts from a fresh player bound to
            // the new holder, then startVideo sets the source and prepares; the player is the one
            // created in onAttachedToWindow.
            player.reset();
            player.setDisplay(holder);
            startVideo();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLogger.logError(TAG, "surfaceDestroyed");
        if (type == TYPE_VIDEO) {
            // Only stopped here; the full release waits for onDetachedFromWindow.
            pauseVideo();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_reject:
                Log.i("ccb","reject");
                if (listener != null) {
                    listener.onReject();
                }
                //来电显示页点击
                AnalyticsTracker.trackAppClick("来电显示页", "拒接", "");
                break;
            case R.id.btn_accept:
                Log.i("ccb","accept");
                if (listener != null) {
                    listener.onAccept();
                }
                //来电显示页点击
                AnalyticsTracker.trackAppClick("来电显示页", "接听", "");
                break;
            case R.id.btn_center_view:
                // Returning true consumes ACTION_DOWN on the center view, which is what makes its
                // MOVE and UP events arrive here; other ids fall through to false.
                handleCenterTouch(event);
                return true;
        }
        return false;

    }

    private void handleCenterTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Half alpha marks the drag in progress; ACTION_UP restores full alpha.
                centerView.setAlpha(0.5f);
                touchStartPos = mode == 0 ? event.getRawX() : event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 0) {
                    // The offset is relative to the down position, so the translation moves the
                    // view with the finger from its laid-out place.
                    float movePos = event.getRawX() - touchStartPos;

                    // Example: reject at 100, center at 500, accept at 900, margin 72. The view
                    // follows the finger while the offset stays between -472 and 328. Outside that
                    // range it is fixed at 900 - 500 - 72 = 328 or 100 - 500 - 72 = -472.
                    if ((centerLocation[0] + movePos) > (rejectLocation[0] - margin)
                            && (centerLocation[0] + movePos) < (acceptLocation[0] - margin)) {
                        centerView.setTranslationX(movePos);
                    } else {
                        // 手指移动速度过快，超出边界范围，强制赋坐标
                        centerView.setTranslationX(movePos > 0 ? acceptLocation[0] - centerLocation[0] - margin :
                                rejectLocation[0] - centerLocation[0] - margin);
                    }
                } else {
                    // Vertical mode applies the same checks to index 1: reject sits above the
                    // center and accept below, so dragging up leads toward reject and down toward
                    // accept.
                    float movePos = event.getRawY() - touchStartPos;

                    if ((centerLocation[1] + movePos) > (rejectLocation[1] - margin)
                            && (centerLocation[1] + movePos) < (acceptLocation[1] - margin)) {
                        centerView.setTranslationY(movePos);
                    } else {
                        // 手指移动速度过快，超出边界范围，强制赋坐标
                        centerView.setTranslationY(movePos > 0 ? acceptLocation[1] - centerLocation[1] - margin :
                                rejectLocation[1] - centerLocation[1] - margin);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                centerView.setAlpha(1.0f);
                if (mode == 0) {
                    float upPos = event.getRawX();
                    // The view snaps back to its laid-out place before the decision, whatever the
                    // outcome.
                    centerView.setTranslationX(0);
                    // 拒绝
                    if (upPos <= rejectLocation[0] + margin) {
                        if (listener != null) {
                            listener.onReject();
                        }
                    } else if (upPos >= acceptLocation[0] + margin) {
                        if (listener != null) {
                            listener.onAccept();
                        }
                    }
                } else {
                    float upPos = event.getRawY();
                    centerView.setTranslationY(0);
                    // 拒绝
                    if (upPos <= rejectLocation[1] + margin) {
                        if (listener != null) {
                            listener.onReject();
                        }
                    } else if (upPos >= acceptLocation[1] + margin) {
                        if (listener != null) {
                            listener.onAccept();
                        }
                    }
                }
                break;
        }
    }

    public void setButtonImages(int acceptImgRes, int rejectImgRes){
        // Returns silently when called before the views are bound.
        if(rejectButton == null || acceptButton == null){
            return;
        }

        acceptButton.setImageResource(acceptImgRes);
        rejectButton.setImageResource(rejectImgRes);
    }


    /**
     * 布局接听拒绝按钮位置 侧滑--0 上滑--1
     */
    private void layoutButtons(int way) {
        if(acceptButton == null || rejectButton == null){
            return;
        }

        // Positions are read after the next layout pass, not here. Until then, the arrays keep
        // their previous values, which are all zero the first time.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first means positions are measured once per call, on the layout
                // that follows the new params.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                measureAcceptLocation();
                measureRejectLocation();
                measureCenterLocation();
            }
        });
        // mode is stored even for way values other than 0 and 1, which leave the button params
        // unchanged.
        mode = way;

        // Vertical layout: accept under the center view, reject above it and kept 20 dp below the
        // parent top, both centered horizontally on it with 10 dp gaps.
        if (way == 1) {
            ConstraintLayout.LayoutParams acceptParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            acceptParams.startToStart = R.id.btn_center_view;
            acceptParams.topToBottom = R.id.btn_center_view;
            acceptParams.topMargin = DensityUtils.dp2px(getContext(), 10);
            acceptParams.endToEnd = R.id.btn_center_view;
            acceptButton.setLayoutParams(acceptParams);
            acceptButton.requestLayout();

            ConstraintLayout.LayoutParams rejectParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rejectParams.startToStart = R.id.btn_center_view;
            rejectParams.bottomToTop = R.id.btn_center_view;
            rejectParams.topToTop = ConstraintSet.PARENT_ID;
            rejectParams.bottomMargin = DensityUtils.dp2px(getContext(), 10);
            rejectParams.topMargin = DensityUtils.dp2px(getContext(), 20);
            rejectParams.endToEnd = R.id.btn_center_view;
            rejectButton.setLayoutParams(rejectParams);
            rejectButton.requestLayout();
        } else if (way == 0) {
            // Horizontal layout: both buttons are centered vertically on the center view, reject
            // 60 dp from the parent start and accept 60 dp from the parent end.
            ConstraintLayout.LayoutParams acceptParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            acceptParams.topToTop = R.id.btn_center_view;
            acceptParams.bottomToBottom = R.id.btn_center_view;
            acceptParams.endToEnd = ConstraintSet.PARENT_ID;
            acceptParams.rightMargin = DensityUtils.dp2px(getContext(), 60);
            acceptButton.setLayoutParams(acceptParams);
            acceptButton.requestLayout();

            ConstraintLayout.LayoutParams rejectParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rejectParams.topToTop = R.id.btn_center_view;
            rejectParams.bottomToBottom = R.id.btn_center_view;
            rejectParams.startToStart = ConstraintSet.PARENT_ID;
            rejectParams.leftMargin = DensityUtils.dp2px(getContext(), 60);
            rejectButton.setLayoutParams(rejectParams);
            rejectButton.requestLayout();
        }
    }


    /** 计算view在屏幕上的坐标 */
    private void measureAcceptLocation() {
        // Screen coordinates, the same space as the getRawX and getRawY values the drag compares
        // them with.
        acceptButton.getLocationOnScreen(acceptLocation);
    }

    private void measureRejectLocation() {
        rejectButton.getLocationOnScreen(rejectLocation);
    }

    private void measureCenterLocation() {
        centerView.getLocationOnScreen(centerLocation);
    }


    public void setAcceptAndRejectWay(int way) {
        acceptRejectWay = way;
        // Ways 2 and 3 show and play the center animation; any other value hides it and uses the
        // horizontal layout, and taps act only when the value is 1.
        if (acceptRejectWay == 2) {
            // 滑动
            if (centerView != null) {
                centerView.setVisibility(View.VISIBLE);
                centerView.playAnimation();
            }
            layoutButtons(1);
        } else if(acceptRejectWay == 3){
            // 拖动
            if (centerView != null) {
                centerView.setVisibility(View.VISIBLE);
                centerView.playAnimation();
            }
            layoutButtons(0);
        } else {
            // 普通
            if (centerView != null) {
                // INVISIBLE rather than GONE keeps the center view's space, so the buttons
                // anchored to it keep their places.
                centerView.setVisibility(View.INVISIBLE);
                centerView.pauseAnimation();
            }
            layoutButtons(0);
        }
    }
}
