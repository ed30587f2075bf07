/*
 * Shows a vertically paged list of call-show themes and ad entries, where the user can set the
 * current item as call show, video wallpaper or ringtone, and earns coins while watching.
 * handleIntent fills mThemeData from a ThemeListLoader or from a single template request, and
 * onPageSelected then moves one shared VideoPlayerView into whichever page the pager snaps to.
 * Watch time collects in mSingleTime from the turn view and the player until addCoin claims a
 * reward; every third turn plays a gift animation and offers a doubled reward through an ad. Set
 * actions may first show a rewarded ad once per position, then run permission checks,
 * ThemeManager, and reward dialogs.
 */
package com.obraren.callshow.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.annimon.stream.Optional;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.logging.LogPrinter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.Permission;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.ThemeDetailsAdapter;
import com.obraren.callshow.manager.AdManager;
import com.obraren.callshow.manager.DataCache;
import com.obraren.callshow.manager.EventTracker;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.Advertisement;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.bean.AddCoinData;
import com.obraren.callshow.bean.AddLikeOrUseCountData;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.bean.ThemeDetailData;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.popup.GuideUtil;
import com.obraren.callshow.popup.GuideUtil2;
import com.obraren.callshow.popup.SetShowGuideHelper;
import com.obraren.callshow.popup.WallpaperGuidePopup;
import com.obraren.callshow.dialog.ClearCallShowDialog;
import com.obraren.callshow.dialog.CommonCoinDialog;
import com.obraren.callshow.dialog.CommonSetSuccessDialog;
import com.obraren.callshow.dialog.DenyPermissionHintDialog;
import com.obraren.callshow.dialog.IsSetThemeDialog;
import com.obraren.callshow.dialog.KSVideoDoubleCoinDialog;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.dialog.PermissionTipsDialog;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.AdActions;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.CountdownHelper;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.NotificationHelper;
import com.obraren.callshow.util.PermissionHelper;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.ThemeListLoader;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.view.KSVideoTurnView;
import com.obraren.callshow.view.VideoItemView;
import com.obraren.callshow.view.VideoPlayerView;
import com.obraren.callshow.view.dialog.ShareThemeDialog;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.event.AdEventMessage;
import com.obraren.sceneadsdk.event.CallStateEvent;
import com.obraren.wallpapersdk.wallpaper.WallpaperUtils;
import com.obraren.wallpapersdk.service.VideoWallpaperService;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.imusic.ringshow.permission.PermissionStateRecorder;
import com.test.rommatch.activity.ThemeHolder;
import com.test.rommatch.util.RomCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailsActivity extends BaseActivity {

	/**
	 * 设置铃声权限的请求码
	 */
	public static final int REQUEST_CODE_RING_PERMISSION = 1002;

	/**
	 * 启动详情页的请求码
	 */
	public static final int REQUEST_CODE = 100;

	/**
	 * Bundle key under which onSaveInstanceState stores settingPosition and onRestoreInstanceState
	 * reads it back, with -1 as the default.
	 */
	private static final String KEY_POSITION = "SaveInstanceState";

	/**
	 * Built from the runtime class, so a subclass logs under its own name; shared by Log and
	 * DebugLogger calls.
	 */
	private final String TAG = getClass().getName();

	/**
	 * 底部弹出的设置方式选择弹窗
	 */
	private BottomSheetDialog bottomSheetDialog;
	/**
	 * Created together with bottomSheetDialog in showSelectDialog and attached to the close
	 * button, both confirm buttons and the guide overlay, so all four run through one switch on
	 * the view id.
	 */
	private View.OnClickListener dialogClickListener;
	/**
	 * Watch time collected toward the current turn, in the same unit as the player duration and
	 * AppConfig.getTurnDuration; addCoin sets it back to 0 only after a successful reward
	 * response.
	 */
	private long mSingleTime;
	/**
	 * Today's coin total, loaded from AppConfig in getData and again on each startTurn; every
	 * granted reward adds to it and writes it back with AppConfig.setTodayCoin.
	 */
	private long mTodayCoin;

	/**
	 * Clears the first-back preference on the first visit, so later visits can reach the back ad
	 * in onBackPressed; called directly and from the back ad's onAdClosed.
	 */
	private void back() {
		if (mIsFirstBackDetail) {
			PrefUtil.putBoolean("isFirstBackThemeDetail", false);
		}

		AnalyticsTracker.trackAppClick("视频详情页", "返回", "");
		finish();
	}


	/**
	 * 主题数据集合
	 */
	private List<ThemeData> mThemeData = new ArrayList<>();

	/**
	 * 主题列表加载器
	 */
	private ThemeListLoader mThemeDataLoader;

	/**
	 * 列表适配器
	 */
	private ThemeDetailsAdapter themeDetailsAdapter;

	/**
	 * 滑动的View
	 */
	@BindView(R.id.activity_video_recyclerview)
	RecyclerView mRecyclerView;

	/**
	 * Because the PagerSnapHelper settles the list on one item, findFirstVisibleItemPosition on
	 * this manager is treated as the current page throughout the class.
	 */
	private LinearLayoutManager manager;

	/**
	 * 顶部标题名字
	 */
	@BindView(R.id.tv_title)
	TextView mTvTitle;

	/**
	 * 当前来电秀数据的位置
	 */
	private int settingPosition = -1;
	/**
	 * 设置为来电秀的视频数据
	 */
	private ThemeData settingData;

	/**
	 * 视频类型
	 */
	private String type;

	/**
	 * Index into mThemeData where paging starts; the intent's "data2" counts only non-ad items,
	 * and handleIntent turns it into a list index that includes ad entries.
	 */
	private int mFirstPosition;
	private int mLastPosition;


	/**
	 * 当前悬浮广告在列表中的下标
	 */
	private int mCurrentFloatAdPosition;

	/**
	 * 计时器
	 */
	private CountdownHelper mCountDownHelper;
	/**
	 * Set true when the back ad finishes loading and false when loading fails; onBackPressed only
	 * shows the back ad while this is true.
	 */
	private boolean mIsBackAdPrepared = false;
	/**
	 * Read from preferences in init with a default of true, so the very first visit never shows
	 * the back ad; back() writes false.
	 */
	private boolean mIsFirstBackDetail = false;
	/**
	 * Whether the set-show guide is still due; onResume shows it once after a short delay and then
	 * clears this flag.
	 */
	private boolean isShowGuiline = false;
	/**
	 * Starts as a copy of the guide flag; while true, a first set-show click goes straight to
	 * setCallShowData without an ad; setCallShowData clears it.
	 */
	boolean mIsFirstSetShow = false;
	/**
	 * Completed turns in the current reward cycle, restored from AppConfig in startTurn; addCoin
	 * raises it, and on reaching 3 addExtraCoin resets it to 0.
	 */
	private int mTurnCount;

	//记录各位置是否已展示设置来电秀广告
	LongSparseArray<Boolean> mSetShowAdArray = new LongSparseArray<>();

	//记录各位置是否已展示设置壁纸广告
	LongSparseArray<Boolean> mSetWallpaperAdArray = new LongSparseArray<>();

	//记录各位置是否已展示设置铃声广告
	LongSparseArray<Boolean> mSetRingAdArray = new LongSparseArray<>();

	/**
	 * 广告使用的adWorker
	 */
	private AdWorker mAdWorker;

	/**
	 * 返回广告使用的backAdWorker
	 */
	private AdWorker mBackAdWorker;

	/**
	 * 金币翻倍广告使用的adWorker
	 */
	private AdWorker mDoubleAdWorker;

	/**
	 * 设置来电秀、壁纸、铃声广告使用的adWorker
	 */
	private AdWorker mSetShowAdWorker;


	/**
	 * 礼物图标
	 */
	@BindView(R.id.iv_gift)
	ImageView mIvGift;
	/**
	 * The five coin images are animated together by startCoinFlyAnim, each starting 120 ms after
	 * the one before, from mStartPoint toward mEndPoint.
	 */
	@BindView(R.id.iv_fly_coin1)
	ImageView mIvFlyCoin1;

	@BindView(R.id.iv_fly_coin2)
	ImageView mIvFlyCoin2;

	@BindView(R.id.iv_fly_coin3)
	ImageView mIvFlyCoin3;

	@BindView(R.id.iv_fly_coin4)
	ImageView mIvFlyCoin4;
	@BindView(R.id.iv_fly_coin5)
	ImageView mIvFlyCoin5;

	/**
	 * 悬浮红包
	 */
	@BindView(R.id.view_video_item_redpackage)
	ImageView mIvRedPackage;


	/**
	 * 礼物动画
	 */
	private AnimatorSet mGiftAnimator;

	/**
	 * Plays the gift animation after mGiftAnimator ends; when it finishes, the double-coin dialog
	 * opens.
	 */
	@BindView(R.id.lottie_view)
	LottieAnimationView mLottieView;

	/**
	 * 今日获得金币
	 */
	@BindView(R.id.tv_today_coin)
	TextView mTvTodayCoin;

	/**
	 * Progress view for the current watch turn; the end of its progress animation and the player's
	 * onVideoReady callback both add time to mSingleTime.
	 */
	@BindView(R.id.turn_view)
	KSVideoTurnView mTurnView;

	@BindView(R.id.video_watch_guide)
	TextView mVideoWatchGuide;
	private boolean mIsSignInfoLoadSuccess = false;
	/**
	 * True between onResume and onPause; event 20 in onReceiveMessage is ignored while this is
	 * false.
	 */
	private boolean mIsResume = false;

	/**
	 * Counter animation for the today-coin text; cancelled with its listeners removed before each
	 * new one starts and again in onDestroy.
	 */
	private ValueAnimator mAddCoinAnim;
	private boolean mCanShowWallpaperRingGuide = false;

	/**
	 * True while an addCoin or addDoubleCoin request is in flight; onVideoReady returns early
	 * during that time, so progress does not advance past a turn that is still being claimed.
	 */
	private boolean bAdding = false;

	/**
	 * Last reward returned by the coin endpoint; the two double endpoints resend its coinDetailId,
	 * coinDetailType and doubleBusinessType, so a reward must be granted before a doubling can be
	 * requested. It becomes null when a response carries no data.
	 */
	private AddCoinData.AddCoinInfo mAddCoinInfo;

	/**
	 * Puts the list data under "data1" and the start position under "data2"; that position counts
	 * only non-ad themes. The request code 100 equals REQUEST_CODE, and a null fragment or null
	 * data starts nothing.
	 */
	public static void start(Fragment fragment, VideoActivityData data, int position) {
		if (fragment == null || data == null) {
			return;
		}
		Intent intent = new Intent(fragment.getContext(), ThemeDetailsActivity.class);
		intent.putExtra("data1", data);
		intent.putExtra("data2", position);
		fragment.startActivityForResult(intent, 100);
	}

	/**
	 * Same as the three-argument starter, plus a "contact" extra that handleIntent copies into
	 * mContactInfo.
	 */
	public static void start(Fragment fragment, VideoActivityData data, int position, ContactInfo contact) {
		if (fragment == null || data == null) {
			return;
		}

		Intent intent = new Intent(fragment.getContext(), ThemeDetailsActivity.class);
		intent.putExtra("data1", data);
		intent.putExtra("data2", position);
		intent.putExtra("contact", contact);
		fragment.startActivityForResult(intent, 100);
	}

	/**
	 * Activity-based starter with the same extras and request code as the fragment version.
	 */
	public static void start(Activity activity, VideoActivityData data, int position) {
		if (activity == null || data == null) {
			return;
		}
		Intent intent = new Intent(activity, ThemeDetailsActivity.class);
		intent.putExtra("data1", data);
		intent.putExtra("data2", position);
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * Activity-based starter that also passes the contact under "contact".
	 */
	public static void start(Activity activity, VideoActivityData data, int position, ContactInfo contact) {
		if (activity == null || data == null) {
			return;
		}
		Intent intent = new Intent(activity, ThemeDetailsActivity.class);
		intent.putExtra("data1", data);
		intent.putExtra("data2", position);
		intent.putExtra("contact", contact);
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * 通过模板 id 启动详情页
	 */
	public static void start(Activity activity, VideoActivityData data, String id) {
		// Passes the template id as "data3" and no "data2", so the start index falls back to 0;
		// handleIntent only requests this template when the data's type is "push_click".
		if (activity == null || data == null) {
			return;
		}
		Intent intent = new Intent(activity, ThemeDetailsActivity.class);
		intent.putExtra("data1", data);
		intent.putExtra("data3", id);
		activity.startActivityForResult(intent, 100);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// init sets up views and data in order: handleIntent must run before the adapter is built,
		// because the adapter constructor and scrollToPosition read mThemeData and mFirstPosition.
		StatusBarUtil.setStatusBarStyle(this, false);
		// The default of true makes the first visit count as first, which keeps the back ad away
		// on that visit.
		mIsFirstBackDetail = PrefUtil.getBoolean("isFirstBackThemeDetail", true);

		// The mute flag is static and shared by every VideoItemView, so each entry to this page
		// starts with sound on.
		VideoItemView.setIsMute(false);
		isShowGuiline = SetShowGuideHelper.shouldShow();
		mIsFirstSetShow = isShowGuiline;
		// The wallpaper/ring guide is only allowed when the set-show guide is not going to be
		// shown on this visit.
		mCanShowWallpaperRingGuide = PrefUtil.needWallpaperRingGuide() && !isShowGuiline;
		//初始化视图
		initView();
		//获取数据
		getData();

		//初始化数据
		handleIntent();

		// One player instance for the whole list; onPageSelected detaches it from the old page and
		// adds it to the page being selected.
		mVideoPlayerView = new VideoPlayerView(this);
		mVideoPlayerView.addOnVideoStateListener(new VideoPlayerView.VideoStateListener() {
			@Override
			public void onPlayerReady() {

			}

			@Override
			public void onPlayerStarted() {

			}

			@Override
			public void onVideoReady(int position) {
				if (AppConfig.isReviewMode()) {
					return;
				}

				// Ready events from a page the user has already scrolled away from are dropped, so
				// they do not add time.
				if (getCurrentPosition() != position) {
					return;
				}

				if (bAdding) {
					return;
				}
				// Adds the time the turn view has already run, then either claims the turn or
				// starts the next progress segment.
				mSingleTime += mTurnView.getCurrentPlayTime();
				long duration = mVideoPlayerView.getDuration();
				long totalTime = AppConfig.getTurnDuration(mTurnCount);
				if (mSingleTime >= totalTime) {
					addCoin();
				} else {
					// Each segment lasts at most 8000 and is cut to what remains of the turn.
					// Example: total 30000, mSingleTime 25000, video 12000 gives 8000, then 5000,
					// so progress animates to 30000/30000 = 1 over 5000.
					duration = duration >= 8000 ? 8000 : duration;
					if (mSingleTime + duration >= totalTime) {
						duration = totalTime - mSingleTime;
					}
					mTurnView.setProgress((float) (mSingleTime + duration) / (float) totalTime, duration, mTurnCount);
				}
			}

			@Override
			public void onVideoStarted(int position) {

			}

			@Override
			public void onVideoCompleted(int position) {

			}
		});

		manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(manager);
		themeDetailsAdapter = new ThemeDetailsAdapter(mThemeData, this, mFirstPosition);
		themeDetailsAdapter.setOnPositionCoverListener(this::onPageSelected);
		themeDetailsAdapter.setManager(manager);
		SnapHelper mPagerHelper = new PagerSnapHelper();
		// The snap helper stops each fling on a single item, which is what lets the idle handler
		// below treat the first visible position as the selected page.
		mPagerHelper.attachToRecyclerView(mRecyclerView);

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// 滑动停止后选中当前可见的页面
				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						// Ad pages are not VideoItemViews, so on an ad the player is only reset
						// and the cast below is never reached.
						if (isCurrentAd()) {
							mVideoPlayerView.reset();
							return;
						}
						int position = manager.findFirstVisibleItemPosition();
						VideoItemView videoItemView = (VideoItemView) manager.findViewByPosition(position);
						onPageSelected(videoItemView, position);
						AnalyticsTracker.trackAppClick("视频详情页", "滑动切换", "");
						break;

					default:
						break;
				}

			}
		});

		// Called before setAdapter; the layout manager keeps the pending position and applies it
		// on the first layout once items exist.
		mRecyclerView.scrollToPosition(mFirstPosition);

		//初始化适配器
		mRecyclerView.setAdapter(themeDetailsAdapter);

		// Child clicks arrive with the clicked item's adapter position; most branches still act on
		// the first visible item through getCurentData or getCurrentVideoItemView.
		themeDetailsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			int id = view.getId();
			if (id == R.id.view_video_item_like) {
				final VideoItemView itemView = getCurrentVideoItemView();
				if (itemView == null) {
					return;
				}
				itemView.clickLike();

				AnalyticsTracker.trackTemplateLike(mThemeData.get(position), position, "详情页");

			}else if (id == R.id.view_video_item_share) {//分享
				new ShareThemeDialog(ThemeDetailsActivity.this, getCurentData(), "详情页").showDialog();
				AnalyticsTracker.trackBuyProductDialog("详情页", 25);
			}else if (id == R.id.view_video_item_wallpaper || id == R.id.wallpaper_guide) {//设置壁纸点击事件
				AnalyticsTracker.trackAppClick("视频详情页", "壁纸", "");
				// The wallpaper guide is cleared in both the static view flag and preferences
				// before storage permission is requested, so it does not come back on other pages.
				VideoItemView.setNeedWallpaperGuide(false);
				VideoItemView itemView = getCurrentVideoItemView();
				if (itemView != null) {
					itemView.refreshView();
				}
				PrefUtil.setNeedWallpaperGuide(false);

				PermissionHelper.requestPermissionGroup(
						"android.permission-group.STORAGE",
						ThemeDetailsActivity.this,
						new ThemeDetailsWallpaperPermissionListener(ThemeDetailsActivity.this, position));
			} else if (id == R.id.view_video_item_ring || id == R.id.ring_guide) {//铃声点击事件
				AnalyticsTracker.trackAppClick("视频详情页", "铃声", "");
				// The ring guide is only retired once the combined wallpaper/ring guide is no
				// longer pending; the wallpaper guide is then turned on again if preferences still
				// want it and review mode is off.
				if (!PrefUtil.needWallpaperRingGuide()) {
					VideoItemView.setNeedRingGuide(false);
					PrefUtil.setNeedRingGuide(false);
					if (PrefUtil.needWallpaperGuide() && !AppConfig.isReviewMode()) {
						VideoItemView.setNeedWallpaperGuide(true);
					}
					VideoItemView itemView = getCurrentVideoItemView();
					if (itemView != null) {
						itemView.refreshView();
					}
				}

				PermissionHelper.requestPermissionGroup(
						"android.permission-group.STORAGE",
						ThemeDetailsActivity.this,
						new ThemeDetailsRingPermissionListener(ThemeDetailsActivity.this, position));
			} else if (id == R.id.view_video_item_voice_switch) {//声音开关
				VideoItemView videoItemView = (VideoItemView) manager.findViewByPosition(position);
				if (videoItemView == null) {
					return;
				}

				videoItemView.changeMute();
				videoItemView.setMuteIcon();

				// The player follows the shared static mute flag that changeMute just flipped.
				mVideoPlayerView.setIsMute(VideoItemView.isMute());
				videoItemView.refreshListView();
				if (VideoItemView.isMute()) {
					AnalyticsTracker.trackAppClick("视频详情页", "关闭声音", "");
				}
			} else if (id == R.id.view_video_item_set_show) {//设置来电秀点击事件
				// When the list holds the currently set theme, this button opens the main screen's
				// tab at index 7 instead of setting anything.
				if (ThemeDetailsActivity.this.isCurrentTheme) {
					AppNavigator.openMainTab(7, getActivity());
					return;
				}
				ThemeData item = getCurentData();
				if (item == null || item.isCurrentTheme()) {
					return;
				}

				boolean isFistSetShow = PrefUtil.getBoolean("isFirstSetShow", true);
				// Decision: an ad already watched at this position sets the theme directly.
				// Someone who has set a show before always sees the ad first. A first-time user
				// sets directly while the guide flow is active; otherwise the ad comes first only
				// when the permission tips were closed at least RETAIN_CLOSE_COUNT times and ROM
				// permissions are still missing.
				if (mSetShowAdArray.get(position, false)) {
					setCallShowData();
				} else {
					if (!isFistSetShow) {
						// The position is marked before the ad loads, so a second click during or
						// after the ad takes the direct route.
						mSetShowAdArray.put(position, true);
						showSetShowAd();
					} else {
						if (!mIsFirstSetShow) {
							if (PrefUtil.getPermissionCloseCount() >= PermissionTipsDialog.RETAIN_CLOSE_COUNT && !RomCheckUtil.isAllPermissionsGranted()) {
								//显示广告
								mSetShowAdArray.put(position, true);

								showSetShowAd();
							} else {
								setCallShowData();
							}
						} else {
							setCallShowData();
						}
					}
				}

				AnalyticsTracker.trackAppClick("视频详情页", "设为来电秀", "");
			}else if (id == R.id.item_advertisement_go_details) {
				goDetails();
			} else if (id == R.id.view_video_item_hangup || id == R.id.view_video_item_answer) {
				//弹出是否设置主题弹窗
				IsSetThemeDialog.newInstance(this, new ThemeDetailsSetThemeDialogListener(ThemeDetailsActivity.this, position)).show(getSupportFragmentManager(), "isSet");
			}

		});

		AnalyticsTracker.trackPageView("视频详情页", "");
		showFloatAd();

		//预加载后退广告
		preloadBackAd();
	}

	/**
	 * Turns a list index into an index among non-ad entries, using isAdvertisement. Example:
	 * [theme, ad, theme, theme] with position 3 gives 2. An empty list gives 0 through Math.max,
	 * and a position past the end gives the last non-ad index.
	 */
	private int getThemeDataPosition(int position) {
		int count = -1;
		int count1 = -1;
		for (ThemeData themeData : mThemeData) {
			if (!themeData.isAdvertisement()) {
				count1 += 1;
			}
			count += 1;

			if (count == position) {
				break;
			}
		}

		return Math.max(0, count1);
	}

	private void onClick(View view) {
		if (view.getId() == R.id.video_watch_guide) {
			mVideoWatchGuide.setVisibility(View.GONE);
			PrefUtil.setNeedVideoWatchGuide(false);
		}
	}

	/**
	 * The bound views are checked first; if either is missing, no listeners or coin-flight points
	 * are set up.
	 */
	private void initView() {
		if (mTurnView == null || mVideoWatchGuide == null) {
			return;
		}

		mVideoWatchGuide.setOnClickListener(this::onClick);
		showVideoWatchGuideLines();

		// Review mode hides both the turn view and the coin text, and onVideoReady, startTurn and
		// showFloatAd also return early in that mode.
		mTurnView.setVisibility(AppConfig.isReviewMode() ? View.GONE : View.VISIBLE);
		mTvTodayCoin.setVisibility(AppConfig.isReviewMode() ? View.GONE : View.VISIBLE);
		mTurnView.setProgressAnimatorListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The animation can end after the activity is finishing, so the time is only
				// counted while the page is alive.
				if (isDestroyed() || isFinishing() || mTurnView == null) {
					return;
				} else {
					long totalTime = AppConfig.getTurnDuration(mTurnCount);
					mSingleTime += mTurnView.getDuration();
					if (mSingleTime >= totalTime) {
						addCoin();
					}

					// Each finished progress segment schedules the scroll guide; onPageSelected
					// removes it again once the user changes page.
					showScrollGuideLines();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		// Posted so the coordinates are read after layout, when getX and getY hold real values.
		// The end point is 80dp from the right edge and 80dp from the top; on a 1080px-wide screen
		// at density 3 that is (840, 240).
		mIvFlyCoin1.post(() -> {
			if (!isDestroy() && mIvFlyCoin1 != null) {

			} else {
				return;
			}

			mStartPoint.set(mIvFlyCoin1.getX(), mIvFlyCoin1.getY());

			mEndPoint.set(DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 80), DensityUtils.dp2px(getActivity(), 80));
			mControlPoint.set((mStartPoint.x + mEndPoint.x) / 2 + DensityUtils.dp2px(getActivity(), 100), (mStartPoint.y + mEndPoint.y) / 2);

			DebugLogger.logError(TAG, "startPoint = " + mStartPoint.x + "," + mStartPoint.y);
			DebugLogger.logError(TAG, "endPoint = " + mEndPoint.x + "," + mEndPoint.y);
			DebugLogger.logError(TAG, "controlPoint = " + mControlPoint.x + "," + mControlPoint.y);
		});
	}

	/**
	 * The 300 ms delay lets the reward dialog or button state settle before the coins fly; earlier
	 * flights are cancelled first so the five views are not driven by two animations.
	 */
	private void startCoinFlyAnim(long todayCoin, long todayAddCoin) {
		if (isDestroy()) {
			return;
		}

		ThreadUtil.runInUiThreadDelayed(() -> {
			showCoinFlyView();

			destroyCoinFlyAnim();

			coinFlyAnim(mIvFlyCoin1, 0);
			coinFlyAnim(mIvFlyCoin2, 1);
			coinFlyAnim(mIvFlyCoin3, 2);
			coinFlyAnim(mIvFlyCoin4, 3);
			coinFlyAnim(mIvFlyCoin5, 4);

			// The counter starts in the same UI post as the coins, so the text begins rising
			// shortly after the first coin leaves.
			startCoinAddAnim(todayCoin, todayAddCoin);
		}, 300L);
	}

	private void coinFlyAnim(View view, int delay) {
		// The evaluator returns an offset from mStartPoint rather than an absolute point, which is
		// why the values are applied as translations.
		ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(), mStartPoint, mEndPoint);
		mCoinFlyAnims.add(anim);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(680);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (isDestroy() || view == null) {
					return;
				}

				PointF p = (PointF) animation.getAnimatedValue();
				view.setTranslationX(p.x);
				view.setTranslationY(p.y);
			}
		});
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (isDestroy() || view == null) {
					return;
				}

				// At the end of a flight the translation is reset and the coin hidden, so the next
				// flight starts again from the layout position.
				view.setTranslationX(0);
				view.setTranslationY(0);
				view.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				if (isDestroy() || view == null) {
					return;
				}

				view.setTranslationX(0);
				view.setTranslationY(0);
				view.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		// A start delay of 120 ms times the index staggers the coins from 0 to 480 ms; each flight
		// then lasts 680 ms.
		anim.setStartDelay(120 * delay);
		anim.start();
	}

	private void destroyCoinFlyAnim() {
		for (ValueAnimator anim : mCoinFlyAnims) {
			// Listeners are removed before cancel, so the end and cancel handlers above do not run
			// for flights that are being replaced.
			anim.removeAllListeners();
			anim.cancel();
		}

		mCoinFlyAnims.clear();
	}

	private void showCoinFlyView() {
		if (isDestroy() || mIvFlyCoin1 == null) {
			return;
		}

		mIvFlyCoin1.setVisibility(View.VISIBLE);
		mIvFlyCoin2.setVisibility(View.VISIBLE);
		mIvFlyCoin3.setVisibility(View.VISIBLE);
		mIvFlyCoin4.setVisibility(View.VISIBLE);
		mIvFlyCoin5.setVisibility(View.VISIBLE);
	}

	private void hideCoinFlyView() {
		if (isDestroy() || mIvFlyCoin1 == null) {
			return;
		}

		mIvFlyCoin1.setVisibility(View.INVISIBLE);
		mIvFlyCoin2.setVisibility(View.INVISIBLE);
		mIvFlyCoin3.setVisibility(View.INVISIBLE);
		mIvFlyCoin4.setVisibility(View.INVISIBLE);
		mIvFlyCoin5.setVisibility(View.INVISIBLE);
	}

	/**
	 * Counts from 0 to coin over 480 ms after a 200 ms delay and shows totalCoin plus the current
	 * count. Example: totalCoin 120 and coin 30 move the text from 120 to 150. The coin value is
	 * cast to int for ValueAnimator.ofInt.
	 */
	private void startCoinAddAnim(long totalCoin, long coin) {
		if (mAddCoinAnim != null) {
			mAddCoinAnim.removeAllListeners();
			mAddCoinAnim.cancel();
		}

		mAddCoinAnim = ValueAnimator.ofInt(0, (int) coin);
		mAddCoinAnim.setInterpolator(new LinearInterpolator());
		mAddCoinAnim.setDuration(480);
		mAddCoinAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (mTvTodayCoin == null) {
					return;
				}

				int number = (int) animation.getAnimatedValue();
				mTvTodayCoin.setText(Html.fromHtml("今日累计获得<font color=\"#FFD526\">" + (totalCoin + number) + "</font>金币"));
			}
		});
		mAddCoinAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		mAddCoinAnim.setStartDelay(200);
		mAddCoinAnim.start();
	}

	/**
	 * Turns an animation fraction into an offset along the coin path; used only by coinFlyAnim.
	 */
	public class PointEvaluator implements TypeEvaluator {
		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			PointF startPoint = (PointF) startValue;
			PointF endPoint = (PointF) endValue;

			return interpolatePoint(fraction, startPoint, endPoint);
		}

		/**
		 * 计算金币飞行轨迹点（相对起始点的偏移）
		 * @param t 动画百分比
		 * @param start 起始点
		 * @param end 结束点
		 */
		public PointF interpolatePoint(float t , PointF start , PointF end ){
			PointF point = new PointF();
			// x grows with t squared while y grows linearly, so the path bends. Example at t =
			// 0.5: x is 0.25 of the horizontal distance and y is 0.5 of the vertical distance.
			point.x = t * t * (end.x - start.x);
			point.y = t * (end.y - start.y);

			return point;
		}

	}


	/**
	 * Set in initView's post once layout is known; a flight started before that uses (0, 0) for
	 * both points and does not move.
	 */
	private PointF mStartPoint = new PointF();
	private PointF mEndPoint = new PointF();
	private PointF mControlPoint = new PointF();
	private List<ValueAnimator> mCoinFlyAnims = new ArrayList<>();

	/**
	 * Only the cached total from AppConfig is shown here; startTurn reloads the same value on
	 * every resume.
	 */
	private void getData() {
		mTodayCoin = AppConfig.getTodayCoin();
		if (mTvTodayCoin == null) {
			return;
		}

		mTurnView.setFirst(false);
		mTvTodayCoin.setText(Html.fromHtml("今日累计获得<font color=\"#FFD526\">" + mTodayCoin + "</font>金币"));
	}

	/**
	 * Maps actionType 3 to type 3, 4 to type 4 and anything else to 5, always with nextType 1. On
	 * data it animates the coins, updates the totals and reward counters, and clears the
	 * first-set-reward flag. When no coins came back, including a failed request, it shows the
	 * plain success dialog instead of the coin dialog.
	 */
	private void addSetSuccessCoin(int actionType, boolean canDouble) {
		RequestUtil.requestPost("/callshow-account/api/video/point/v2/add",
				AddCoinData.class,
				parameter -> {
					int type = 5;
					if (actionType == 3) {
						type = 3;
					} else if (actionType == 4) {
						type = 4;
					}
					parameter.put("type", type);
					parameter.put("nextType", 1);
				},
				result -> {
					if (isDestroyed() || isFinishing() || mTurnView == null) {
						return;
					}

					// The result is an Optional; an empty result or a response without data both
					// leave mAddCoinInfo null.
					mAddCoinInfo = result.map(AddCoinData::getData)
							.orElse(null);
					long coin = 0;
					if (mAddCoinInfo != null) {
						AppConfig.setFirstSetReward(false);
						coin = mAddCoinInfo.getPoint();
						if (coin > 0) {
							startCoinFlyAnim(mTodayCoin, coin);
						}

						mTodayCoin += mAddCoinInfo.getPoint();
						PrefUtil.setRewardCount(PrefUtil.getRewardCount() + 1);
						PrefUtil.setRewardCoin(PrefUtil.getRewardCoin() + mAddCoinInfo.getPoint());
						AppConfig.setTodayCoin(mTodayCoin);
					} else {
						ToastUtil.show("金币奖励失败，请稍后重试！", Toast.LENGTH_LONG, Gravity.BOTTOM);
					}

					if (coin > 0) {
						CommonCoinDialog.show(
								this,
								"详情页",
								actionType,
								coin,
								false,
								canDouble,
								new ThemeDetailsCoinDialogListener(this, canDouble, actionType)
							);
					} else {
						CommonSetSuccessDialog.show(this, "详情页", actionType);
					}
				}
		);
	}

	/**
	 * Claims the doubled part of the last set-action reward. On success the same point value is
	 * added again, and the dialog shows point * 2 as the total. Example: 50 granted before, 50
	 * more now, the dialog shows 100.
	 */
	private void addSucessDoubleCoin(int actionType) {
		if (mAddCoinInfo == null) {
			return;
		}

		RequestUtil.requestPost("/callshow-account/api/video/point/double",
				BaseModel.class,
				parameter -> {
					parameter.put("coinDetailId", mAddCoinInfo.getCoinDetailId());
					parameter.put("coinDetailType", mAddCoinInfo.getCoinDetailType());
					parameter.put("doubleBusinessType", mAddCoinInfo.getDoubleBusinessType());
				},
				result -> {
					if (isDestroyed() || isFinishing() || mTvTodayCoin == null) {
						return;
					}
					// orElse(false) keeps an empty result from counting as failed, so emptiness is
					// checked on its own in the next line.
					boolean failed = result.map(BaseModel::isFailure)
							.orElse(false);
					if (failed || result.isEmpty()) {
						return;
					} else {
						ToastUtil.show("奖励已翻倍", Toast.LENGTH_LONG, Gravity.BOTTOM);

						if (mAddCoinInfo.getPoint() > 0) {
							startCoinFlyAnim(mTodayCoin, mAddCoinInfo.getPoint());
						}
						mTodayCoin += mAddCoinInfo.getPoint();
						PrefUtil.setRewardCount(PrefUtil.getRewardCount() + 1);
						PrefUtil.setRewardCoin(PrefUtil.getRewardCoin() + mAddCoinInfo.getPoint());
						AppConfig.setTodayCoin(mTodayCoin);

						CommonCoinDialog.show(this, "详情页", actionType, mAddCoinInfo.getPoint() * 2, true, false, null);
					}
				}
		);
	}

	/**
	 * The ad type and redirect id are chosen by actionType 3, 4 or anything else; doubling is only
	 * requested when the callback reports that the reward was earned.
	 */
	final void showDoubleAd(int actionType) {
		int adType = 48;
		String redirectId = "717";
		if (actionType == 3) {
			adType = 46;
			redirectId = "715";
		} else if (actionType == 4) {
			adType = 47;
			redirectId = "716";
		}
		AdManager.getInstance().loadAdWithCallback(redirectId, adType, getActivity(), rewarded -> {
			if (rewarded) {
				addSucessDoubleCoin(actionType);
			}
		});
	}

	/**
	 * type is 2 when this claim completes the third turn and 1 otherwise; nextType is 2 when the
	 * next claim would be the third. Traced for mTurnCount 0, 1, 2: type 1, 1, 2 and nextType 1,
	 * 2, 1.
	 */
	private void addCoin() {
		bAdding = true;
		DebugLogger.logError(TAG, "addCoin, turnCount = " + mTurnCount);
		RequestUtil.requestPost("/callshow-account/api/video/point/v2/add",
				AddCoinData.class,
				parameter -> {
					parameter.put("type", mTurnCount + 1 >= 3 ? 2 : 1);
					parameter.put("nextType", mTurnCount + 2 == 3 ? 2 : 1);
				},
				result -> {
					if (isDestroyed() || isFinishing() || mTurnView == null) {
						return;
					}

					mAddCoinInfo = result.map(AddCoinData::getData)
							.orElse(null);
					if (mAddCoinInfo != null) {
						// Only a successful claim advances the turn and clears mSingleTime; on an
						// empty result the time is kept, so the next ready or animation-end event
						// tries again.
						mTurnCount++;
						mSingleTime = 0;
						startCoinFlyAnim(mTodayCoin, mAddCoinInfo.getPoint());

						mTodayCoin += mAddCoinInfo.getPoint();
						PrefUtil.setRewardCount(PrefUtil.getRewardCount() + 1);
						PrefUtil.setRewardCoin(PrefUtil.getRewardCoin() + mAddCoinInfo.getPoint());
						AppConfig.setTodayCoin(mTodayCoin);

						AppConfig.setTurnCount(mTurnCount);

						mTurnView.setPoint(mAddCoinInfo.getPoint());
						mTurnView.setNextPoint(mAddCoinInfo.getNextPoint());

						// The third turn fills the ring, then addExtraCoin resets the count to 0
						// and starts the gift sequence; earlier turns start the ring again from 0.
						if (mTurnCount >= 3) {
							mTurnView.setProgress(1, 0, mTurnCount);
							addExtraCoin();
						} else {
							mTurnView.setProgress(0, 0, mTurnCount);
						}

						AnalyticsTracker.trackCallshowReward(false, PrefUtil.getRewardCount(), PrefUtil.getRewardCoin());
					}
					// Cleared for both success and empty results, but not when the activity was
					// already finishing, because the method returned before this line.
					bAdding = false;
				}
		);
	}

	/**
	 * Doubles the turn reward after the double ad is closed. On success it adds the point value
	 * again, updates the coin text directly and resets the ring. On failure it only resets the
	 * ring.
	 */
	private void addDoubleCoin() {
		if (mAddCoinInfo == null) {
			return;
		}

		bAdding = true;

		RequestUtil.requestPost("/callshow-account/api/video/point/double",
				BaseModel.class,
				parameter -> {
					parameter.put("coinDetailId", mAddCoinInfo.getCoinDetailId());
					parameter.put("coinDetailType", mAddCoinInfo.getCoinDetailType());
					parameter.put("doubleBusinessType", mAddCoinInfo.getDoubleBusinessType());
				},
				result -> {
					if (isDestroyed() || isFinishing() || mTvTodayCoin == null) {
						return;
					}
					boolean failed = result.map(BaseModel::isFailure)
							.orElse(false);
					if (!failed && !result.isEmpty()) {
						ToastUtil.show("奖励已领取", Toast.LENGTH_LONG, Gravity.BOTTOM);
						if (mAddCoinInfo.getPoint() > 0) {
							startCoinFlyAnim(mTodayCoin, mAddCoinInfo.getPoint());
						}

						mTodayCoin += mAddCoinInfo.getPoint();
						PrefUtil.setRewardCount(PrefUtil.getRewardCount() + 1);
						PrefUtil.setRewardCoin(PrefUtil.getRewardCoin() + mAddCoinInfo.getPoint());
						AppConfig.setTodayCoin(mTodayCoin);
						mTvTodayCoin.setText(Html.fromHtml("今日累计获得<font color=\"#FFD526\">" + mTodayCoin + "</font>金币"));

						mTurnView.setPoint(mAddCoinInfo.getPoint());
						mTurnView.setProgress(0, 0, mTurnCount);

						AnalyticsTracker.trackCallshowReward(false, PrefUtil.getRewardCount(), PrefUtil.getRewardCoin());
					} else {
						if (mTurnView != null) {
							mTurnView.setProgress(0, 0, mTurnCount);
						}
					}
					bAdding = false;
				}
		);
	}

	/**
	 * Runs after the third turn's coins: the count is saved as 0 before the gift animation, so a
	 * restart begins a new cycle.
	 */
	private void addExtraCoin() {
		DebugLogger.logError(TAG, "addExtraCoin");
		mTurnCount = 0;
		AppConfig.setTurnCount(mTurnCount);

		startGiftAnim();
	}

	private void showDoubleCoinDialog() {
		if (mAddCoinInfo == null) {
			return;
		}

		if (isDestroyed() || isFinishing()) {
			return;
		}

		// Confirm loads the double ad; give up just restarts the ring progress, so the cycle
		// continues without the extra reward.
		KSVideoDoubleCoinDialog.show(
				this,
				"详情页",
				51,
				mAddCoinInfo.getPoint(),
				new KSVideoDoubleCoinDialog.OnActionListener() {
					@Override
					public void onConfirm() {
						loadDoubleAd();
					}

					@Override
					public void onGiveUp() {
						if (mTurnView == null) {
							return;
						}
						mTurnView.setProgress(0, 0, mTurnCount);
					}
				}
		);
	}

	/**
	 * The gift animation runs from the assets folder and JSON file set below; when it ends the
	 * view is hidden and the double-coin dialog is shown.
	 */
	private void startGiftLottieAnim() {
		if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mLottieView == null) {
			return;
		}

		mLottieView.setImageAssetsFolder("lottie/ksgift");
		mLottieView.setAnimation("lottie/ks_gift.json");
		mLottieView.setVisibility(View.VISIBLE);
		mLottieView.playAnimation();
		mLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				if (mLottieView == null) {
					return;
				}

				// Each call adds another listener to the same view, so only the first listener
				// that sees the view still visible hides it and opens the dialog.
				if (mLottieView.getVisibility() == View.VISIBLE) {
					mLottieView.setVisibility(View.GONE);
					showDoubleCoinDialog();
				}
			}
		});
	}

	/**
	 * The animator set is built once and reused. It grows the gift from 0.1 to full size while
	 * moving it right by half the screen width minus 35dp and up by half the height minus 130dp.
	 * Example: on a 1080x1920 screen at density 3, x moves 435 and y moves -570.
	 */
	private void startGiftAnim() {
		if (mIvGift == null) {
			return;
		}

		if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
			return;
		}

		if (mGiftAnimator == null) {
			mGiftAnimator = new AnimatorSet();
			mGiftAnimator.setInterpolator(new AccelerateInterpolator());
			mGiftAnimator.setDuration(1000);
			ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mIvGift, "scaleX", 0.1f, 1f);
			ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mIvGift, "scaleY", 0.1f, 1f);
			ObjectAnimator moveXAnim = ObjectAnimator.ofFloat(mIvGift, "translationX", 0, (DensityUtils.getScreenWidth(getActivity()) / 2) - DensityUtils.dp2px(getActivity(), 35));
			ObjectAnimator moveYAnim = ObjectAnimator.ofFloat(mIvGift, "translationY", 0, -(DensityUtils.getScreenHeight(getActivity()) / 2) + DensityUtils.dp2px(getActivity(), 130));
			mGiftAnimator.play(scaleXAnim).with(scaleYAnim).with(moveXAnim).with(moveYAnim);

			mGiftAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (mIvGift == null) {
						return;
					}

					// Scale is set to 0 so the gift icon stays hidden at its start position until
					// the next cycle plays the animation again.
					mIvGift.setScaleX(0);
					mIvGift.setScaleY(0);
					mIvGift.setTranslationX(0);
					mIvGift.setTranslationY(0);

					startGiftLottieAnim();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}

		mGiftAnimator.start();
	}

	/**
	 * Any earlier double-ad worker is destroyed first. The redirect id is fixed, load success
	 * shows the ad at once, and every close sends the doubling request through addDoubleCoin.
	 */
	private void loadDoubleAd() {
		if (mDoubleAdWorker != null) {
			mDoubleAdWorker.destroy();
			mDoubleAdWorker = null;
		}
		AdContainer adContainer = new AdContainer();
		adContainer.setBannerContainer(null);
		String redirectId = "718";
		if (TextUtils.isEmpty(redirectId)) {
			return;
		}
		mDoubleAdWorker = new AdWorker(getActivity(), redirectId, adContainer, new AdEventListener() {
			@Override
			public void onAdLoaded() {
				Log.e(TAG, "onAdLoaded");
				if (mDoubleAdWorker != null) {
					mDoubleAdWorker.show();
				}
				AnalyticsTracker.trackSceneAdResult(49, "", "", redirectId, 1);
			}

			@Override
			public void onAdFailed(String reason) {
				// A failed load still resets the ring, so the turn cycle continues as if the offer
				// were declined.
				if (mTurnView != null) {
					mTurnView.setProgress(0, 0, mTurnCount);
				}
				AnalyticsTracker.trackSceneAdResult(49, "", "", redirectId, 0);
			}

			@Override
			public void onAdClicked() {
				AnalyticsTracker.trackBannerExposureClick("", 2, 0, redirectId, 49, "");
			}

			@Override
			public void onAdShowed() {
				AnalyticsTracker.trackBannerExposure("", 2, 0, redirectId, 49, "");
			}

			@Override
			public void onAdShowFailed() {
				if (mTurnView != null) {
					mTurnView.setProgress(0, 0, mTurnCount);
				}
			}

			@Override
			public void onAdClosed() {
				addDoubleCoin();
			}
		});
		mDoubleAdWorker.load();
	}

	/**
	 * Called from each onResume, it reloads the turn count and today's coins from AppConfig, so
	 * progress saved while this page was paused is shown again.
	 */
	private void startTurn() {
		if (AppConfig.isReviewMode()) {
			return;
		}

		if (mTurnView == null) {
			return;
		}

		mTurnCount = AppConfig.getTurnCount();
		mTurnView.setTurnCount(mTurnCount);
		mTurnView.onResume();

		mTodayCoin = AppConfig.getTodayCoin();
		mTvTodayCoin.setText(Html.fromHtml("今日累计获得<font color=\"#FFD526\">" + mTodayCoin + "</font>金币"));
	}

	private void stopTurn() {
		if (mTurnView == null) {
			return;
		}

		mTurnView.onPause();
	}

	/**
	 * Once the permissions are granted, this sets the call show only when the current item is not
	 * already the current theme and every ROM permission is present; otherwise it opens the ROM
	 * permission flow.
	 */
	private void requestAllPermission() {
		PermissionHelper.requestAllWithListener(ThemeDetailsActivity.this, "来电秀详情页",
				new PermissionHelper.PermissionStatusListener() {
					@Override
					public void onGranted(Permission permission) {
						ThemeData data = getCurentData();
						if (data != null && !data.isCurrentTheme()) {
							if (RomCheckUtil.isAllPermissionsGranted()) {
								setCallShowData();
							} else {
								RomCheckUtil.requestPermission(ThemeDetailsActivity.this);
							}
						}
					}

					@Override
					public void onDenied(Permission permission) {

					}
				});
	}

	//请求码
	private static final int REQUEST_CODE_AUTO_PERMISSION = 1000;
	/**
	 * Result of the wallpaper apply flow started from setWallpaper; onActivityResult checks
	 * whether the video wallpaper is active. 1000 above is the result of the ROM permission page
	 * opened from setCallShowData.
	 */
	private static final int REQUEST_CODE_SET_WALLPAPER = 1001;

	/**
	 * 初始化数据
	 */
	private void handleIntent() {
		// Picks one of three data sources: a single template fetched by id for "push_click", the
		// loader's current display list when there is no classify id, or a filtered loader refresh
		// whose data arrives later in onDataReiceve.
		Intent intent = getIntent();
		//获取传递过来的参数
		mVideoActivityData = intent.getParcelableExtra("data1");
		if (mVideoActivityData == null) {
			return;
		}

		type = mVideoActivityData.getType();

		// When the list holds the currently set theme, onPageSelected renames the set button and
		// the click handler jumps to a main tab instead.
		isCurrentTheme = "mine_CurrentSettingTheme".equals(type);
		//添加回调
		mThemeDataLoader = ThemeListLoader.getLoader(type);
		// The callback is registered under this activity's identification tag and removed with the
		// same tag in onDestroy.
		mThemeDataLoader.addCallback(getIdentificationTag(), result -> ThemeDetailsActivity.this.onDataReiceve(result));

		//推送点击进入时按模板 id 请求详情
		if (!TextUtils.isEmpty(type) && type.equals("push_click")) {
			final String templateId = intent.getStringExtra("data3");
			if (!TextUtils.isEmpty(templateId)) {
				LogPrinter.debug("*** templateId = " + templateId);
				RequestUtil.requestPost("/callshow-account/api/app/material/detail", ThemeDetailData.class,
						param -> param.put("id", templateId),
						result -> {
							if (result == null) {
							} else {
								if (result.get() == null) {
								} else {
									if (result.get().getData() == null) {
									} else {
										// The single template replaces the list, and setNewData
										// below hands it to the adapter. If the response or its
										// data is missing, the adapter just receives the current
										// list again.
										mThemeData = new ArrayList<>(Collections.singletonList(result.get().getData()));
										for (ThemeData themeData : mThemeData) {
											themeData.setShowSetShowBtn(false);
										}
										//设置当前主题
										setCurrentTheme();

										//获取开始位置
										mFirstPosition = intent.getIntExtra("data2", 0);

										// Turns the non-ad start index into a list index, skipping
										// isAdvertisementDetails entries. Example: [theme, ad,
										// theme, theme] with "data2" 2 gives mFirstPosition 3. If
										// the index is past the last theme, the value passed in is
										// kept.
										int count = -1;
										int count1 = -1;
										for (ThemeData themeData : mThemeData) {
											count += 1;
											if (themeData.isAdvertisementDetails()) {
												continue;
											} else {
												count1 += 1;
											}

											if (count1 == mFirstPosition) {
												mFirstPosition = count;
												break;
											}
										}
										trackCSAppTemplateClick(mFirstPosition);
										trackCSAppTemplateExposurek(mFirstPosition);

										if (intent.hasExtra("contact")) {
											mContactInfo = intent.getParcelableExtra("contact");
										}
									}
								}
							}
							themeDetailsAdapter.setNewData(mThemeData);
						});
			}
		} else {
			//获取传递过来的分类信息
			final String classifyId = mVideoActivityData.getClassifyId();
			String classifyName = mVideoActivityData.getClassifyName();

			if (TextUtils.isEmpty(classifyId)) {
				//不需要过滤，直接显示
				mThemeData = mThemeDataLoader.getDisplayThemes();
				for (ThemeData themeData : mThemeData) {
					themeData.setShowSetShowBtn(false);
				}
				//设置当前主题
				setCurrentTheme();

				//获取开始位置
				mFirstPosition = intent.getIntExtra("data2", 0);

				// Same mapping as the push path. Example: "data2" 0 with an ad first in the list
				// gives index 1.
				int count = -1;
				int count1 = -1;
				for (ThemeData themeData : mThemeData) {
					count += 1;
					if (themeData.isAdvertisementDetails()) {
						continue;
					} else {
						count1 += 1;
					}

					if (count1 == mFirstPosition) {
						mFirstPosition = count;
						break;
					}
				}
				trackCSAppTemplateClick(mFirstPosition);
				trackCSAppTemplateExposurek(mFirstPosition);
			} else {
				// With a classify id the list starts empty and mFirstPosition stays 0; the
				// filtered items arrive through onDataReiceve.
				mTvTitle.setText(classifyName);
				mThemeDataLoader.setClassifyId(classifyId);
				mThemeDataLoader.refresh(true);
			}

			//获取联系人
			if (intent.hasExtra("contact")) {
				mContactInfo = intent.getParcelableExtra("contact");
			}
		}
	}

	/**
	 * SDK ads are opened by clicking their container view, so the ad SDK handles the click. Other
	 * ads are turned into a redirect JSON with redirectType, a redirectUrl array when present, and
	 * redirectId. A JSON error only prints its stack trace.
	 */
	private void goDetails() {
		ThemeData data = getCurentData();
		if (data == null) {
			return;
		}

		if (Optional.ofNullable(data.getAdvertisement())
				.mapToBoolean(Advertisement::isSdkAd)
				.orElse(false)) {
			Optional.ofNullable(getCurrentView().<View>findViewById(R.id.item_advertisement_container))
					.ifPresent(View::performClick);
			return;
		}

		JSONObject jsonObject = new JSONObject();
		Advertisement advertisement = data.getAdvertisement();
		try {
			jsonObject.put("redirectType", advertisement.getRedirectType());
			if (advertisement.getRedirectUrls() != null) {
				JSONArray jsonArray = new JSONArray();
				for (String url : advertisement.getRedirectUrls()) {
					jsonArray.put(url);
				}
				jsonObject.put("redirectUrl", jsonArray);
			}
			jsonObject.put("redirectId", advertisement.getRedirectId());

			AppNavigator.handleRedirectJson(this, jsonObject.toString(), null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onDataReiceve(Optional<ThemeListData> data) {
		// A failure flag, an empty result or an empty display list leaves the current pages
		// unchanged.
		if (data.mapToBoolean(BaseModel::isFailure).orElse(false) || data.isEmpty()) {
			return;
		}

		List<ThemeData> theneList = mThemeDataLoader.getDisplayThemes();
		if (theneList.isEmpty()) {
			return;
		}

		// The list contents are replaced in place, so the field keeps pointing to the same list
		// object.
		mThemeData.clear();
		mThemeData.addAll(theneList);
		// A loader that answers from its last result does so before init has built the adapter.
		if (themeDetailsAdapter != null) {
			themeDetailsAdapter.notifyDataSetChanged();
		}
	}

	//视频播放器
	private VideoPlayerView mVideoPlayerView;

	/**
	 * Banner list key "3" is rotated by mCurrentFloatAdPosition modulo its size. Example: 3
	 * banners and position 4 give index 1. A missing or empty list gives null.
	 */
	private BannerData.BannerInfo getCurrentFloatAdInfo() {
		List<BannerData.BannerInfo> list = DataCache.getInstance().getBannerList("3");
		if (list == null || list.isEmpty()) {
			return null;
		}

		return list.get(mCurrentFloatAdPosition % list.size());
	}

	/**
	 * The red-package view is made visible before the banner check, so it shows even when no
	 * banner image can be loaded.
	 */
	private void showFloatAd() {
		if (AppConfig.isReviewMode()) {
			return;
		}

		mIvRedPackage.setVisibility(View.VISIBLE);

		BannerData.BannerInfo info = getCurrentFloatAdInfo();
		if (info == null || info.getPicUrlList() == null || info.getPicUrlList().isEmpty()) {
			return;
		}

		ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(mIvRedPackage, info.getPicUrlList().get(0), this);
		AnalyticsTracker.trackBannerExposure(info.getTitle(), info.getRedirectType(), 0, info.getRedirectDto().getRedirectId(), 4, "");
	}


	/**
	 * 是否是当前设置的来电秀
	 */
	boolean isCurrentTheme;

	/**
	 * 设置当前使用的来电秀状态
	 */
	private void setCurrentTheme() {
		// Each item is marked through equals against the theme ThemeManager reports as current; if
		// there is no current theme, no flags change.
		ThemeData currentData = ThemeManager.findCurrentTheme();
		if (currentData == null) {
			return;
		}

		for (int i = 0; i < mThemeData.size(); i++) {
			ThemeData data = mThemeData.get(i);
			data.setCurrentTheme(currentData.equals(data));
		}
	}

	/**
	 * Returns null on ad pages, and also when the current position has no laid-out view.
	 */
	@Nullable
	private VideoItemView getCurrentVideoItemView() {
		if (isCurrentAd()) {
			return null;
		}
		return (VideoItemView) getCurrentView();
	}

	private View getCurrentView() {
		return manager.findViewByPosition(getCurrentPosition());
	}

	/**
	 * Gives -1 when nothing is laid out; getCurrentData and getCurentData turn that into null.
	 */
	private int getCurrentPosition() {
		return manager.findFirstVisibleItemPosition();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_video;
	}

	/**
	 * RecyclerView滚动到指定位置执行方法
	 *
	 * @param holder
	 * @param position
	 */
	public void onPageSelected(VideoItemView holder, int position) {
		if (holder == null) {
			return;
		}

		if (isCurrentTheme) {
			TextView textView = holder.findViewById(R.id.view_video_item_set_show);

			textView.setText("更改");
		}

		holder.setPlayerView(mVideoPlayerView);
		trackCSAppTemplateExposurek(position);
		mThemeDataLoader.onScrolled(position);

		VideoItemView videoItemView = holder;
		if (videoItemView == null) {
			return;
		}
		videoItemView.setPreviewState(true);

		// 播放视频
		ThemeData itemData = mThemeData.get(position);
		if (mVideoPlayerView.isPlaying(itemData)) {
			return;
		}
		mVideoPlayerView.reset();
		// The player must leave its old parent first, because a View can only have one parent and
		// addView would throw.
		ViewParent viewParent = mVideoPlayerView.getParent();
		if (viewParent instanceof ViewGroup) {
			((ViewGroup) viewParent).removeView(mVideoPlayerView);
		}

		videoItemView.setMuteIcon();

		// 图片类型不需要播放视频
		if (!itemData.isVideoType()) {
			return;
		}

		ViewGroup layoutVideoParent = videoItemView.findViewById(R.id.view_video_item_video_parent);
		layoutVideoParent.addView(mVideoPlayerView);
		mVideoPlayerView.setLoadCompleteListener(this::dismissLoading);
		mVideoPlayerView.start(itemData, position);

		AnalyticsTracker.trackAppClick("视频详情页", "播放视频", "");


		// Guides are only offered once the user has moved past the first page.
		if (position > 0) {
			showWallpaperRingGuide();
			hideVideoWatchGuideLines();
		}

		// A pending scroll guide is cancelled because the user has changed page by hand.
		ThreadUtil.removeFromUiThread(mScrollGuideRunnable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles every returning flow: 1000 ROM permissions, 64 contact picker, 1001 and 2048
		// wallpaper, and 1002 write-settings permission.
		ThemeHolder.setEnabled(true);
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_AUTO_PERMISSION && data != null) {
			if (RomCheckUtil.isAllPermissionsGranted()) {
				setCallShow(mRing);
			} else {
				// The position is recorded before the tips dialog, so onSaveInstanceState can keep
				// it; the dialog's action retries with the current mRing.
				settingPosition = manager.findFirstVisibleItemPosition();
				PermissionTipsDialog.show(ThemeDetailsActivity.this, () -> {
					setCallShow();
				});
			}
		} else if (requestCode == 64 && bottomSheetDialog != null) {
			RadioButton rbSetContact = bottomSheetDialog.findViewById(R.id.radio_type_default);

			// An empty pick or a cancel turns the radio group back to default, which keeps it in
			// line with mSelectedContacts.
			if (resultCode == RESULT_OK && data != null) {
				mSelectedContacts = data.getParcelableArrayListExtra("contacts");
				if (mSelectedContacts == null || mSelectedContacts.isEmpty()) {
					rbSetContact.setChecked(true);
				}
			} else {
				rbSetContact.setChecked(true);
			}
		} else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
			// For 1001 the result code is ignored; success is decided by whether the video
			// wallpaper service is active.
			if (WallpaperUtils.isVideoWallpaperActive(this)) {
				setWallpaperSuccess();
			} else {
				setWallpaperFail();
			}
		} else if (requestCode == 2048) {
			if (resultCode == RESULT_OK) {
				setWallpaperSuccess();
			} else {
				setWallpaperFail();
			}
		} else if (requestCode == REQUEST_CODE_RING_PERMISSION) {
			// The write-settings permission is checked directly; if it is still missing, the user
			// is asked whether they already turned it on.
			if (PermissionChecker2.hasWriteSettingsPermission(ThemeDetailsActivity.this)) {
				setRing();
			} else {
				showCheckDialog(31);
			}
		}
	}

	/**
	 * The user's answer is recorded through PermissionStateRecorder; "yes" goes on to setRing,
	 * which checks the permission again and falls back to PermissionStrongDialog if it is still
	 * missing.
	 */
	private void showCheckDialog(int permission) {
		AlertDialog.Builder donationDialog = new AlertDialog.Builder(this);
		donationDialog.setMessage("是否已开启【" + ThemeHolder.getPermissionName(permission) + "】权限？");
		donationDialog.setPositiveButton("已经开启", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PermissionStateRecorder.setPermissionOpened(permission, true);
				dialog.dismiss();
				ThemeDetailsActivity.this.setRing();
			}
		});

		donationDialog.setNegativeButton("未开启", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PermissionStateRecorder.setPermissionOpened(permission, false);
				dialog.dismiss();
			}
		});
		donationDialog.show();
	}

	@Nullable
	final ThemeData getCurentData() {
		int position = manager.findFirstVisibleItemPosition();
		if (position < 0 || position >= mThemeData.size()) {
			return null;
		}
		return mThemeData.get(position);
	}

	/**
	 * Clears mIsFirstSetShow so later clicks follow the ad rules, and stores settingData for
	 * setCallShow. A use-count request is sent without waiting for its answer. Granted permissions
	 * lead to the select dialog, or to the ROM permission page (result 1000) when ROM permissions
	 * are missing; denial shows a hint whose action calls this method again.
	 */
	final void setCallShowData() {
		mIsFirstSetShow = false;
		int position = manager.findFirstVisibleItemPosition();
		if (position < 0 || position >= mThemeData.size()) {
			return;
		}

		final ThemeData themeData = mThemeData.get(position);
		settingData = themeData;
		if (settingData == null) return;

		RequestUtil.requestPost("/callshow-account/api/app/material/addlikeorusecount", AddLikeOrUseCountData.class,
				params -> {
					params.put("templateId", themeData.getId());
					params.put("actionType", 2);
				},
				result -> {

				});

		PermissionHelper.requestAllPermissions(ThemeDetailsActivity.this,
				new PermissionHelper.PermissionResultListener() {
					@Override
					public void onGranted() {
						if (!RomCheckUtil.isAllPermissionsGranted()) {
							ThemeHolder.getInstance().startForResult(ThemeDetailsActivity.this, REQUEST_CODE_AUTO_PERMISSION, false, true);
						} else {
							showSelectDialog(themeData);
						}
					}

					@Override
					public void onDenied() {

						if (!PermissionHelper.getNotGrantedPermissions(ThemeDetailsActivity.this).isEmpty()) {
							DenyPermissionHintDialog.show(
									ThemeDetailsActivity.this,
									new Runnable() {
										@Override
										public void run() {
											setCallShowData();
										}
									}
							);
							return;
						}

						setCallShowData();
					}
				});
	}

	private void setCallShow() {
		setCallShow(mRing);
	}

	/**
	 * Read by setCallShow: mRing chooses whether the theme's own sound is used, and mSystem true
	 * applies the theme to every caller instead of mSelectedContacts.
	 */
	boolean mRing = true;
	boolean mSystem = true;

	/**
	 * Filled from the contact picker result (request 64); null or empty also means the theme
	 * applies to every caller.
	 */
	private ArrayList<ContactInfo> mSelectedContacts;

	/**
	 * The global path reports to setCallShowDataSuccess or setFail, which dismiss the loading
	 * dialog. The per-contact path dismisses it itself and sends tracking with the contact count.
	 */
	final void setCallShow(boolean ring) {
		if (mSystem || mSelectedContacts == null || mSelectedContacts.isEmpty()) {
			showLoading("正在设置主题");

			ThemeManager.applyVideoTheme(this, settingData, ring, result -> {
				if (result) {
					setCallShowDataSuccess();
				} else {
					setFail();
				}
			});
		} else {
			showLoading("正在设置主题");

			ThemeManager.applyContactVideoThemes(this, settingData, ring, mSelectedContacts,
					result -> {
						dismissLoading();

						if (result) {
							setContactThemeSuccess();
							onSetCallShowDataResult(true, mSelectedContacts.size(), ring);
						} else {
							ToastUtil.showShort("主题设置失败，请重试");
							onSetCallShowDataResult(false, mSelectedContacts.size(), ring);
						}
					});
		}
	}

	/**
	 * Starts applying the current item as video wallpaper with its sound on.
	 */
	final void showVoiceSelectDialog() {
		setWallpaper(true);
	}

	/**
	 * Prepares the wallpaper video through ThemeManager, then asks WallpaperUtils to apply it
	 * muted when voice is false, with result code 1001. Its callback applies directly if the ad at
	 * this position was already watched, and otherwise shows the wallpaper ad. That ad's handlers
	 * call back into this method through showVoiceSelectDialog.
	 */
	private void setWallpaper(boolean voice) {
		if (isDestroyed() || isFinishing()) {
			return;
		}

		showLoading("设置中...", true);

		final int position = manager.findFirstVisibleItemPosition();
		if (position >= 0 && position < mThemeData.size()) {
			ThemeData themeData = mThemeData.get(position);
			ThemeManager.applyWallpaperVideo(this, themeData, mVideoPlayerView.getDuration(), result -> {
				if (isDestroyed() || isFinishing()) {
					return;
				}
				if (result) {

					// Turned back to true in onResume when the user returns from the wallpaper
					// screens.
					CallShowApplication.getApplication().setmCanShowStart(false);
					WallpaperUtils.applyWallpaper(ThemeManager.getWallpaperVideoPath(themeData.getTitle()),
							!voice, this,
							REQUEST_CODE_SET_WALLPAPER,
							activity -> {
								if (mSetWallpaperAdArray.get(position, false)) {
									applyWallpaper(activity);
								} else {
									showSetWallpaperAd(activity);
								}
							});
				} else {
					setWallpaperFail();
				}
			});

		} else {
			setWallpaperFail();
		}
	}

	/**
	 * Review mode only shows the success dialog; otherwise the reward for type 4 is requested. The
	 * first-wallpaper flag is read for tracking before it is cleared.
	 */
	private void setWallpaperSuccess() {
		if (AppConfig.isReviewMode()) {
			CommonSetSuccessDialog.show(this, "详情页", 4);
		} else {
			addSetSuccessCoin(4, false);
			EventTracker.report(102, 0, null);
		}

		dismissLoading();
		int position = manager.findFirstVisibleItemPosition();
		AnalyticsTracker.trackWallpaperSetResult(getCurentData(), PrefUtil.isFirstSetWallpaper(), "视频详情页", position, true);
		if (PrefUtil.isFirstSetWallpaper()) {
			PrefUtil.setFirstSetWallpaper(false);
		}
	}

	private void setWallpaperFail() {
		dismissLoading();
		Toast.makeText(this, "壁纸设置失败，请重试", Toast.LENGTH_SHORT).show();
		int position = manager.findFirstVisibleItemPosition();
		AnalyticsTracker.trackWallpaperSetResult(getCurentData(), PrefUtil.isFirstSetWallpaper(), "视频详情页", position, false);
	}

	/**
	 * Write-settings permission is required first. If a call-show theme is set, the clear dialog
	 * comes first and "positive" updates that theme; the ring is set when the dialog is dismissed,
	 * whichever button was used.
	 */
	final void setRing() {
		if (isDestroyed() || isFinishing()) {
			return;
		}

		if (!PermissionChecker2.hasWriteSettingsPermission(this)) {
			PermissionStrongDialog.show(this, 6);
			return;
		}

		ThemeData theme = ThemeManager.findCurrentTheme();
		if (theme != null) {
			ClearCallShowDialog.show(this, new ClearCallShowDialog.ClearCallListener() {
				@Override
				public void onDismissed() {
					realSetRing();
				}

				@Override
				public void onPositive() {
					ThemeManager.updateTheme(theme);
				}

				@Override
				public void onNegative() {

				}
			});
		} else {
			realSetRing();
		}
	}

	/**
	 * Fetches the audio URI for the current item and applies it; an out-of-range position fails at
	 * once.
	 */
	private void realSetRing() {
		showLoading("设置中...", true);
		int position = manager.findFirstVisibleItemPosition();
		if (position >= 0 && position < mThemeData.size()) {
			ThemeData themeData = mThemeData.get(position);
			ThemeManager.fetchCurrentAudio(this, themeData, uri -> {
				if (isDestroyed() || isFinishing()) {
					SensorsDataAutoTrackHelper.trackTabHost(uri);
					return;
				}

				applyRing(uri);
				SensorsDataAutoTrackHelper.trackTabHost(uri);
			});

		} else {
			setRingFail();
		}
	}

	/**
	 * The reward uses type 5, and the title is saved as the current ring name.
	 */
	private void setRingSuccess() {
		if (AppConfig.isReviewMode()) {
			CommonSetSuccessDialog.show(this, "详情页", 5);
		} else {
			addSetSuccessCoin(5, false);
			EventTracker.report(103, 0, null);
		}

		dismissLoading();
		ThemeData curentData = getCurentData();
		if (curentData != null) {
			PrefUtil.putString("currentRingName", curentData.getTitle());
		}
	}

	private void setRingFail() {
		dismissLoading();
		Toast.makeText(this, "铃声设置失败，请重试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The dialog is built once and reused until the close or confirm button sets the field to
	 * null, so the next call builds a fresh one.
	 */
	private void showSelectDialog(ThemeData themeData) {
		AnalyticsTracker.trackBuyProductDialog("视频详情页", 13);

		// Read before the build step clears the top-guide preference, so the ring guide in onShow
		// only appears on a show where the top guide was not pending.
		boolean showTopGuide = PrefUtil.needSelectDialogGuide();

		if (bottomSheetDialog == null) {
			bottomSheetDialog = new BottomSheetDialog(ThemeDetailsActivity.this);
			bottomSheetDialog.setCancelable(false);
			bottomSheetDialog.setCanceledOnTouchOutside(false);

			final View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_theme_select, null);

			RadioGroup rgType = view.findViewById(R.id.radio_group_type);
			RadioGroup rgRing = view.findViewById(R.id.radio_group_ring);

			final RadioButton rbSetContact = view.findViewById(R.id.radio_type_default);
			ImageView ivClose = view.findViewById(R.id.btn_close);
			TextView tvSure = view.findViewById(R.id.btn_sure);
			View viewGuide = view.findViewById(R.id.guide_view);
			if (PrefUtil.needSelectDialogGuide()) {
				viewGuide.setVisibility(View.VISIBLE);
				PrefUtil.setNeedSelectDialogGuide(false);
			} else {
				viewGuide.setVisibility(View.GONE);
			}
			View tvSure2 = view.findViewById(R.id.btn_sure_guide);
			TextView tvGuideTips = view.findViewById(R.id.guide_tips);
			tvGuideTips.setText(Html.fromHtml("再点击一下，设置<font color=\"#F7800E\">来电秀</font>"));

			// Choosing contact asks for the contacts permission and opens the picker with request
			// 64; denial checks default again.
			rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				@SensorsDataInstrumented
				public void onCheckedChanged(RadioGroup radioGroup, int i) {
					switch (i) {
						case R.id.radio_type_default:
							AnalyticsTracker.trackDialogClick("视频详情页", 13, "设置默认");
							break;
						case R.id.radio_type_contact:
							AnalyticsTracker.trackDialogClick("视频详情页", 13, "设置联系人");
							PermissionHelper.requestPermissionGroup(
									"android.permission-group.CONTACTS",
									ThemeDetailsActivity.this,
									new PermissionHelper.PermissionResultListener() {

										@Override
										public void onGranted() {
											ContactSelectActivity.startForResult(ThemeDetailsActivity.this, true, 64);
										}

										@Override
										public void onDenied() {
											rbSetContact.setChecked(true);
										}
									});
							break;

						default:
							break;
					}

					SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
				}
			});

			rgRing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				@SensorsDataInstrumented
				public void onCheckedChanged(RadioGroup radioGroup, int i) {
					switch (i) {
						case R.id.radio_ring_default:
							AnalyticsTracker.trackDialogClick("视频详情页", 13, "设备原声");
							break;
						case R.id.radio_ring_theme:
							AnalyticsTracker.trackDialogClick("视频详情页", 13, "视频原声");
							break;

						default:
							break;
					}

					SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
				}
			});

			dialogClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case R.id.btn_close:
							AnalyticsTracker.trackDialogClick("视频详情页", 13, "关闭");
							if (!isFinishing() && !isDestroyed()) {
								bottomSheetDialog.dismiss();
							}
							bottomSheetDialog = null;
							break;
						case R.id.btn_sure:
						case R.id.btn_sure_guide:

							// The listener reads the ring and type groups to choose how the theme
							// is applied once permissions are settled.
							PermissionHelper.requestAllWithListener(ThemeDetailsActivity.this, "来电秀详情页",
									new ThemeDetailsSetShowPermissionListener(ThemeDetailsActivity.this, rgRing, rgType));

							if (!isFinishing() && !isDestroyed()) {
								bottomSheetDialog.dismiss();
							}
							bottomSheetDialog = null;
							break;

						default:
							break;
					}
				}
			};

			ivClose.setOnClickListener(dialogClickListener);
			tvSure.setOnClickListener(dialogClickListener);
			tvSure2.setOnClickListener(dialogClickListener);
			viewGuide.setOnClickListener(dialogClickListener);

			bottomSheetDialog.setContentView(view);
			bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					if (PrefUtil.needSelectRingGuide() && !showTopGuide) {
						GuideUtil2.show(ThemeDetailsActivity.this, view);
						PrefUtil.setNeedSelectRingGuide(false);
					}
				}
			});

			// The bottom sheet's own container is made transparent, so only the inflated layout's
			// background shows.
			Objects.requireNonNull(bottomSheetDialog.getWindow())
					.findViewById(R.id.design_bottom_sheet)
					.setBackgroundResource(android.R.color.transparent);
		}
		if (!isFinishing() && !isDestroyed()) {
			bottomSheetDialog.show();
		}
	}

	@Override
	protected void onPause() {
		// The player is paused before super.onPause; stopTurn then pauses the turn view's
		// progress.
		mVideoPlayerView.pause();
		super.onPause();

		mIsResume = false;
		stopTurn();
	}

	@Override
	protected void onResume() {
		ThemeHolder.setEnabled(true);
		super.onResume();
		CallShowApplication.getApplication().setmCanShowStart(true);

		mIsResume = true;
		mVideoPlayerView.onResume();

		// The set-show guide is shown at most once per visit, 200 ms after resume; any error while
		// showing it is only printed.
		if (!AppConfig.isReviewMode() && isShowGuiline && !isFinishing() && !isDestroyed()) {
			ThreadUtil.runInUiThreadDelayed(new Runnable() {
				@Override
				public void run() {
					if (isFinishing() || isDestroyed()) {
						return;
					}

					View targetView = findViewById(R.id.activity_video_guiline_tag);
					try {
						SetShowGuideHelper.show(ThemeDetailsActivity.this, targetView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 200);

			isShowGuiline = false;
		}

		if (mIsSignInfoLoadSuccess && getCurrentVideoItemView() != null && !getCurrentVideoItemView().isPreview()) {
			showFloatAd();
		}
		// Turn state is restored on every resume because coins and turns may have changed while
		// the page was paused.
		startTurn();

		showGuideLines();
	}

	private void showGuideLines() {
	}

	/**
	 * The popup appears 1000 after the call and clears its preference when shown. When its
	 * callback runs, the ring guide is turned on if preferences still ask for it.
	 */
	private void showWallpaperRingGuide() {

		if (AppConfig.isReviewMode()) {
			return;
		}

		if (!PrefUtil.needWallpaperRingGuide()) {
			return;
		}

		if (isFinishing() || isDestroyed()) {
			return;
		}

		ThreadUtil.runInUiThreadDelayed(new Runnable() {
			@Override
			public void run() {
				WallpaperGuidePopup.show(ThemeDetailsActivity.this, findViewById(R.id.layout_root), () -> refreshRingGuide());
				PrefUtil.setNeedWallpaperRingGuide(false);
			}

			private void refreshRingGuide() {
				if (PrefUtil.needRingGuide()) {
					VideoItemView.setNeedRingGuide(true);
					VideoItemView itemView = getCurrentVideoItemView();
					if (itemView != null) {
						itemView.refreshView();
					}
				}
			}
		}, 1000);
	}

	private void showVideoWatchGuideLines() {
		if (AppConfig.isReviewMode()) {
			return;
		}

		if (PrefUtil.needVideoWatchGuide()) {
			mVideoWatchGuide.setVisibility(View.VISIBLE);
		}
	}

	private void hideVideoWatchGuideLines() {
		if (mVideoWatchGuide != null) {
			mVideoWatchGuide.setVisibility(View.GONE);
		}
		PrefUtil.setNeedVideoWatchGuide(false);
	}

	/**
	 * The scroll guide runs after 10000 only if it is still wanted, the wallpaper/ring guide is
	 * done and config allows it; a page change cancels it first.
	 */
	private void showScrollGuideLines() {
		if (AppConfig.isReviewMode()) {
			return;
		}

		if (PrefUtil.needScrollGuide() && !PrefUtil.needWallpaperRingGuide() && !AppConfig.isScrollGuideDisabled()) {
			ThreadUtil.runInUiThreadDelayed(mScrollGuideRunnable, 10000);
		}
	}

	private Runnable mScrollGuideRunnable = new Runnable() {
		@Override
		public void run() {
			if (isFinishing() || isDestroyed() || mRecyclerView == null) {
				return;
			}

			GuideUtil.show(getActivity(), findViewById(R.id.layout_root));

			// After the guide appears, the list scrolls 200dp to hint that pages can be swiped.
			mRecyclerView.smoothScrollBy(0, DensityUtils.dp2px(ThemeDetailsActivity.this, 200));
		}
	};

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		savedInstanceState.getInt(KEY_POSITION, -1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_POSITION, settingPosition);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribers onReceiveMessage and onSunbscribe receive events on the main thread until
		// onDestroy unregisters this activity.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		PrefUtil.setThemeDetailShowing(false);

		// Releases the player, loader callback, timer and every ad worker before super.onDestroy,
		// and stops the coin animations afterwards.
		mVideoPlayerView.release();

		if (mThemeDataLoader != null) {
			mThemeDataLoader.removeCallback(getIdentificationTag());
		}

		if (mCountDownHelper != null) {
			mCountDownHelper.cancel();
		}

		if (mSetShowAdWorker != null) {
			mSetShowAdWorker.destroy();
			mSetShowAdWorker = null;
		}

		if (mAdWorker != null) {
			mAdWorker.destroy();
			mAdWorker = null;
		}

		if (mBackAdWorker != null) {
			mBackAdWorker.destroy();
			mBackAdWorker = null;
		}

		if (mDoubleAdWorker != null) {
			mDoubleAdWorker.destroy();
			mDoubleAdWorker = null;
		}

		super.onDestroy();

		EventBus.getDefault().unregister(this);

		if (mAddCoinAnim != null) {
			mAddCoinAnim.removeAllListeners();
			mAddCoinAnim.cancel();
		}

		destroyCoinFlyAnim();
	}

	/**
	 * 点击返回键
	 */
	@Override
	public void onBackPressed() {
		Random random = new Random();
		// nextInt(10) gives 0 to 9, and 0 to 3 passes, so a prepared back ad shows on about 4 of
		// 10 presses after the first visit; closing it runs back().
		int randomNum = random.nextInt(10);
		//首次按返回键不展示广告
		if (!mIsFirstBackDetail && mIsBackAdPrepared && mBackAdWorker != null && randomNum <= 3) {
			mBackAdWorker.show();
		} else {
			back();
		}
	}

	@OnClick(R.id.view_video_item_redpackage)
	public void onRedPackageClick(View view) {
		BannerData.BannerInfo info = getCurrentFloatAdInfo();
		if (info != null) {
			AppNavigator.handleRedirectJson(this, info.getRedirectDtoString(), null);
			// The index moves on so the next showFloatAd displays the following banner in the
			// rotation.
			mCurrentFloatAdPosition++;

			showFloatAd();

			AnalyticsTracker.trackBannerExposureClick(info.getTitle(), info.getRedirectType(), 0, info.getRedirectDto().getRedirectId(), 4, "");
		}

		AnalyticsTracker.trackAppClick("视频详情页", "拆红包", "");
	}

	@OnClick(R.id.btn_back)
	public void onBackClick(View view) {
		this.onBackPressed();
	}

	/**
	 * The back ad placement comes from AdManager under key "8". With an empty id no worker exists,
	 * so back always leaves directly.
	 */
	private void preloadBackAd() {
		if (mBackAdWorker != null) {
			mBackAdWorker.destroy();
			mBackAdWorker = null;
		}
		AdContainer adContainer = new AdContainer();
		adContainer.setBannerContainer(null);
		//物料位置
		String redirectId = AdManager.getInstance().getRedirectId("8");
		String redirectTitle = AdManager.getInstance().getRedirectTitle("8");

		if (TextUtils.isEmpty(redirectId)) {
			return;
		}

		mBackAdWorker = new AdWorker(this, redirectId, adContainer, new AdEventListener() {
			@Override
			public void onAdLoaded() {
				mIsBackAdPrepared = true;
				Log.e(TAG, "onAdLoaded");
			}

			@Override
			public void onAdFailed(String reason) {
				Log.e(TAG, "onAdFailed");
				mIsBackAdPrepared = false;
				AnalyticsTracker.trackSceneAdResult(11, redirectTitle, "", redirectId, 0);
			}

			@Override
			public void onAdClicked() {
				Log.e(TAG, "onAdClicked");
				final int position = manager.findFirstVisibleItemPosition();
				AnalyticsTracker.trackBannerExposureClick(redirectTitle, 2, position, redirectId, 11, "");
			}

			@Override
			public void onAdShowed() {
				Log.e(TAG, "onAdShowed");

				final int p = manager.findFirstVisibleItemPosition();
				AnalyticsTracker.trackBannerExposure(redirectTitle, 2, p, redirectId, 11, "");
				AnalyticsTracker.trackSceneAdResult(11, redirectTitle, "", redirectId, 1);
			}

			@Override
			public void onAdShowFailed() {
				Log.e(TAG, "onAdShowFailed");
			}

			@Override
			public void onAdClosed() {
				Log.e(TAG, "onAdClosed");
				back();
			}
		});
		mBackAdWorker.load();
	}


	/**
	 * 显示激励视频广告
	 */
	final void showSetShowAd() {
		if (mSetShowAdWorker != null) {
			mSetShowAdWorker.destroy();
			mSetShowAdWorker = null;
		}
		AdContainer adContainer = new AdContainer();
		adContainer.setBannerContainer(null);
		//物料位置
		String redirectId = AdManager.getInstance().getRedirectId("7");
		String redirectTitle = AdManager.getInstance().getRedirectTitle("7");
		if (TextUtils.isEmpty(redirectId)) {
			themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);

			VideoItemView itemView = getCurrentVideoItemView();
			if (itemView != null) {
				itemView.refreshListView();
				itemView.resetSetShowBtnText(true);
			}

			setCallShowData();
			return;
		}
		mSetShowAdWorker = new AdWorker(this, redirectId, adContainer, new AdEventListener() {
			@Override
			public void onAdLoaded() {
				Log.e(TAG, "onAdLoaded");
				mSetShowAdWorker.show();
			}

			@Override
			public void onAdFailed(String reason) {
				Log.e(TAG, "onAdFailed");
				themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);
				VideoItemView itemView = getCurrentVideoItemView();
				if (itemView != null) {
					itemView.refreshListView();
					itemView.resetSetShowBtnText(true);
				}
				setCallShowData();
				AnalyticsTracker.trackSceneAdResult(10, redirectTitle, "", redirectId, 0);
			}

			@Override
			public void onAdClicked() {
				Log.e(TAG, "onAdClicked");
				final int position = manager.findFirstVisibleItemPosition();
				AnalyticsTracker.trackBannerExposureClick(redirectTitle, 2, position, redirectId, 12, "");
			}

			@Override
			public void onAdShowed() {
				Log.e(TAG, "onAdShowed");
				final int p = manager.findFirstVisibleItemPosition();
				AnalyticsTracker.trackBannerExposure(redirectTitle, 2, p, redirectId, 12, "");
				AnalyticsTracker.trackSceneAdResult(10, redirectTitle, "", redirectId, 1);
				ToastUtil.showTip("来电秀设置中\n倒计时结束前请勿退出");
				// For special ads a tip dialog follows 500 ms after the ad shows.
				if (AdManager.getInstance().isSpecialAd(redirectId)) {
					//延迟弹窗
					ThreadUtil.runInUiThreadDelayed(() -> {
						AdActions.showAdTips();
					}, 500);
				}
			}

			@Override
			public void onAdShowFailed() {
				Log.e(TAG, "onAdShowFailed");
				themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);
				VideoItemView itemView = getCurrentVideoItemView();
				if (itemView != null) {
					itemView.refreshListView();
					itemView.resetSetShowBtnText(true);
				}
				setCallShowData();
			}

			@Override
			public void onAdClosed() {
				Log.e(TAG, "onAdClosed");
				ToastUtil.showShort("解锁成功");
				themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);
				VideoItemView itemView = getCurrentVideoItemView();
				if (itemView != null) {
					itemView.refreshListView();
					itemView.resetSetShowBtnText(true);
				}
				ThreadUtil.runInUiThreadDelayed(() -> setCallShowDataLater(), 500);
			}

			private void setCallShowDataLater() {
				setCallShowData();
			}
		});
		mSetShowAdWorker.load();
	}

	/**
	 * 显示激励视频广告
	 */
	final void showSetWallpaperAd(Activity activity) {
		if (mSetShowAdWorker != null) {
			mSetShowAdWorker.destroy();
			mSetShowAdWorker = null;
		}

		AdContainer adContainer = new AdContainer();
		adContainer.setBannerContainer(null);
		//物料位置
		final String redirectId = "566";
		if (TextUtils.isEmpty(redirectId) || AppConfig.isReviewMode()) {
			showVoiceSelectDialog();
			return;
		}
		mSetShowAdWorker = new AdWorker(this, redirectId, adContainer, new AdEventListener() {
			@Override
			public void onAdLoaded() {
				Log.e(TAG, "onAdLoaded");
				mSetShowAdWorker.show();
			}

			@Override
			public void onAdFailed(String reason) {
				Log.e(TAG, "onAdFailed");

				AnalyticsTracker.trackSceneAdResult(10, "", "", redirectId, 0);
				showVoiceSelectDialog();
			}

			@Override
			public void onAdClicked() {
				Log.e(TAG, "onAdClicked");
				final int position = manager.findFirstVisibleItemPosition();
				AnalyticsTracker.trackBannerExposureClick("", 2, position, redirectId, 12, "");
			}

			@Override
			public void onAdShowed() {
				Log.e(TAG, "onAdShowed");
				final int p = manager.findFirstVisibleItemPosition();
				AnalyticsTracker.trackBannerExposure("", 2, p, redirectId, 12, "");
				AnalyticsTracker.trackSceneAdResult(10, "", "", redirectId, 1);
				ToastUtil.showTip("壁纸设置中\n倒计时结束前请勿退出");
				if (AdManager.getInstance().isSpecialAd(redirectId)) {
					//延迟弹窗
					ThreadUtil.runInUiThreadDelayed(() -> {
						AdActions.showAdTips();
					}, 500);
				}
			}

			@Override
			public void onAdShowFailed() {
				Log.e(TAG, "onAdShowFailed");

				showVoiceSelectDialog();
			}

			@Override
			public void onAdClosed() {
				Log.e(TAG, "onAdClosed");

				showVoiceSelectDialog();
				mSetWallpaperAdArray.put(getCurrentPosition(), true);
			}
		});
		mSetShowAdWorker.load();
	}

	/**
	 * 显示激励视频广告
	 */
	final void showSetRingAd() {
		if (mSetShowAdWorker != null) {
			mSetShowAdWorker.destroy();
			mSetShowAdWorker = null;
		}

		AdContainer adContainer = new AdContainer();
		adContainer.setBannerContainer(null);
		//物料位置
		String redirectId = "230";
		if (TextUtils.isEmpty(redirectId) || AppConfig.isReviewMode()) {
			setRing();
			return;
		}
		mSetShowAdWorker = new AdWorker(this, redirectId, adContainer, new AdEventListener() {
			@Override
			public void onAdLoaded() {
				Log.e(TAG, "onAdLoaded");
				mSetShowAdWorker.show();
			}

			@Override
			public void onAdFailed(String reason) {
				Log.e(TAG, "onAdFailed");

				AnalyticsTracker.trackSceneAdResult(10, "", "", redirectId, 0);
				setRing();
			}

			@Override
			public void onAdClicked() {
				Log.e(TAG, "onAdClicked");
				final int position = manager.findFirstVisibleItemPosition();
				AnalyticsTracker.trackBannerExposureClick("", 2, position, redirectId, 12, "");
			}

			@Override
			public void onAdShowed() {
				Log.e(TAG, "onAdShowed");
				final int p = manager.findFirstVisibleItemPosition();
				AnalyticsTracker.trackBannerExposure("", 2, p, redirectId, 12, "");
				AnalyticsTracker.trackSceneAdResult(10, "", "", redirectId, 1);
				ToastUtil.showTip("铃声设置中\n倒计时结束前请勿退出");
				if (AdManager.getInstance().isSpecialAd(redirectId)) {
					//延迟弹窗
					ThreadUtil.runInUiThreadDelayed(() -> {
						AdActions.showAdTips();
					}, 500);
				}
			}

			@Override
			public void onAdShowFailed() {
				Log.e(TAG, "onAdShowFailed");

				setRing();
			}

			@Override
			public void onAdClosed() {
				Log.e(TAG, "onAdClosed");

				setRing();
				mSetRingAdArray.put(getCurrentPosition(), true);
			}
		});
		mSetShowAdWorker.load();
	}

	/**
	 * RingtoneUtil's boolean result picks the success path, with its coin reward, or the failure
	 * toast.
	 */
	private void applyRing(final String uri) {
		if (isDestroyed() || isFinishing()) {
			return;
		}

		final boolean result = RingtoneUtil.setRingtone(this, uri);
		if (result) {
			setRingSuccess();
		} else {
			setRingFail();
		}
	}

	/**
	 * Starts the wallpaper change through the service and finishes the activity given by the
	 * wallpaper flow with RESULT_OK.
	 */
	private void applyWallpaper(Activity activity) {
		if (isDestroyed() || isFinishing()) {
			return;
		}

		VideoWallpaperService.startChangeWallpaper(this);
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	/**
	 * 处理来电秀设置结果及锁屏、权限等事件
	 *
	 * @param messageEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveMessage(CallStateEvent messageEvent) {
		if (messageEvent.getWhat() == 16) {
			if (TextUtils.equals(messageEvent.getData(), "true")) {
				//来电秀设置成功
				SuccessfulSetupDialog.show(this);
				onSetCallShowDataResult(true);
			} else {
				//来电秀设置失败
				ToastUtil.showShort("主题设置失败，请重试");
				onSetCallShowDataResult(false);
			}
		} else if (messageEvent.getWhat() == 18 && mIvRedPackage.getVisibility() == View.VISIBLE) {
			mIvRedPackage.setVisibility(View.INVISIBLE);
		} else if (messageEvent.getWhat() == 19 && mIvRedPackage.getVisibility() == View.INVISIBLE) {
			mIvRedPackage.setVisibility(View.VISIBLE);
		} else if (messageEvent.getWhat() == 20) {
			if (!mIsResume) {
				return;
			}
			PrefUtil.setPermissionCloseCount(PrefUtil.getPermissionCloseCount() + 1);
			int position = manager.findFirstVisibleItemPosition();
			DebugLogger.logError(TAG, "count = " + PrefUtil.getPermissionCloseCount() + ", " + PermissionTipsDialog.RETAIN_CLOSE_COUNT + ", " + mSetShowAdArray.get(position, false));
			// Once the close count reaches RETAIN_CLOSE_COUNT and no ad has been watched here, the
			// button text is reset with false.
			if (PrefUtil.getPermissionCloseCount() >= PermissionTipsDialog.RETAIN_CLOSE_COUNT && !mSetShowAdArray.get(position, false)) {
				VideoItemView itemView = getCurrentVideoItemView();
				if (itemView != null) {
					itemView.refreshListView();
					itemView.resetSetShowBtnText(false);
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSunbscribe(AdEventMessage event) {
		if (event.getWhat() == 24) {
			if (event.getData() != null && event.getData() instanceof ThemeData) {
				new ShareThemeDialog(ThemeDetailsActivity.this, (ThemeData) event.getData(), "详情页").showDialog();
				AnalyticsTracker.trackBuyProductDialog("详情页", 25);
			}
		}
	}

	/**
	 * Requests the type 3 reward, doubled only when config allows it and this is the first call
	 * show set. It marks only the item at the current position as current, tracks the result,
	 * clears the first-set preferences, and posts what 32 with the non-ad index from
	 * getThemeDataPosition.
	 */
	private void setCallShowDataSuccess() {
		if (AppConfig.isReviewMode()) {
			CommonSetSuccessDialog.show(this, "详情页", 3);
		} else {
			// Read before setFirstSetCallShow(false) at the end, so the first successful set is
			// the only one that can offer doubling.
			boolean doubleReward = AppConfig.canDoubleSetReward() && PrefUtil.isFirstSetCallShow();
			addSetSuccessCoin(3, doubleReward);
			if (PrefUtil.isFirstSetCallShow()) {
				EventTracker.report(1, 0, null);
			}
			EventTracker.report(101, 0, null);
		}

		dismissLoading();

		NotificationHelper.scheduleNotification(true, 0);

		settingData.setCurrentTheme(true);

		final int position = manager.findFirstVisibleItemPosition();
		for (int j = 0; j < mThemeData.size(); j++) {
			if (j != position) {
				mThemeData.get(j).setCurrentTheme(false);
			}
		}

		VideoItemView itemView = getCurrentVideoItemView();
		if (itemView != null) {
			itemView.refreshListView();
			itemView.resetSetShowBtnText(true);
		}

		onSetCallShowDataResult(true);

		//保存成功设置过来电秀的标志
		PrefUtil.putBoolean("isFirstSetShow", false);
		PrefUtil.setFirstSetCallShow(false);

		CallStateEvent event = new CallStateEvent(32, String.valueOf(getThemeDataPosition(position)));
		EventBus.getDefault().post(event);
	}

	/**
	 * Same reward and first-set bookkeeping as the global case, but no item is marked current and
	 * no event is posted; tracking is sent by the caller with the contact count.
	 */
	private void setContactThemeSuccess() {
		if (AppConfig.isReviewMode()) {
			CommonSetSuccessDialog.show(this, "详情页", 3);
		} else {
			boolean doubleReward = AppConfig.canDoubleSetReward() && PrefUtil.isFirstSetCallShow();
			addSetSuccessCoin(3, doubleReward);
			if (PrefUtil.isFirstSetCallShow()) {
				EventTracker.report(1, 0, null);
			}
			EventTracker.report(101, 0, null);
		}

		dismissLoading();

		NotificationHelper.scheduleNotification(true, 0);

		manager.findFirstVisibleItemPosition();

		VideoItemView itemView = getCurrentVideoItemView();
		if (itemView != null) {
			itemView.refreshListView();
			itemView.resetSetShowBtnText(true);
		}

		//保存成功设置过来电秀的标志
		PrefUtil.putBoolean("isFirstSetShow", false);
		PrefUtil.setFirstSetCallShow(false);
	}

	/**
	 * The loading dialog is dismissed here, and setCallShowDataSuccess dismisses it again.
	 */
	private void separateAndSaveVideoSuccess(boolean isSuccess) {
		if (isSuccess) {
			//来电秀设置成功
			dismissLoading();
			setCallShowDataSuccess();
		} else {
			//来电秀设置失败
			setFail();
		}
	}

	private void setFail() {
		dismissLoading();
		ToastUtil.showShort("主题设置失败，请重试");
		onSetCallShowDataResult(false);
	}

	/**
	 * Template type is 1 for video and 2 otherwise; the index is the current position, and the
	 * source is the page name from the intent data.
	 */
	private void onSetCallShowDataResult(boolean isSuccess) {
		if (!isSuccess) {
			AnalyticsTracker.trackSetupFailed(stringObjectMap -> stringObjectMap.put("app_setup_reason", 3));
		}

		ThemeData themeData = getCurentData();
		if (themeData == null) {
			return;
		}

		AnalyticsTracker.trackOpusMake(stringObjectMap -> {
			stringObjectMap.put("cs_app_is_make_result", isSuccess);
			stringObjectMap.put("cs_app_template_type", themeData.isVideoType() ? 1 : 2);
			stringObjectMap.put("cs_app_category_name", themeData.getTemplateTypeName());
			stringObjectMap.put("cs_app_template_name", themeData.getTitle());
			stringObjectMap.put("cs_app_template_id", themeData.getId());
			stringObjectMap.put("cs_app_template_index", manager.findFirstVisibleItemPosition());
			stringObjectMap.put("cs_app_template_source", mVideoActivityData.getPageName());
			stringObjectMap.put("cs_app_normal_video", true);
		});
	}

	/**
	 * Same tracking as the global version, with normal video false plus the contact count and the
	 * ring choice.
	 */
	private void onSetCallShowDataResult(boolean isSuccess, int number, boolean isNormalRing) {
		if (!isSuccess) {
			AnalyticsTracker.trackSetupFailed(stringObjectMap -> stringObjectMap.put("app_setup_reason", 3));
		}

		ThemeData themeData = getCurentData();
		if (themeData == null) {
			return;
		}

		AnalyticsTracker.trackOpusMake(stringObjectMap -> {
			stringObjectMap.put("cs_app_is_make_result", isSuccess);
			stringObjectMap.put("cs_app_template_type", themeData.isVideoType() ? 1 : 2);
			stringObjectMap.put("cs_app_category_name", themeData.getTemplateTypeName());
			stringObjectMap.put("cs_app_template_name", themeData.getTitle());
			stringObjectMap.put("cs_app_template_id", themeData.getId());
			stringObjectMap.put("cs_app_template_index", manager.findFirstVisibleItemPosition());
			stringObjectMap.put("cs_app_template_source", mVideoActivityData.getPageName());
			stringObjectMap.put("cs_app_normal_video", false);
			stringObjectMap.put("cs_app_contact_amount", number);
			stringObjectMap.put("cs_app_normal_ring", isNormalRing);
		});
	}

	/**
	 * 包含的视频数据
	 */
	private VideoActivityData mVideoActivityData;
	private ContactInfo mContactInfo;


	/**
	 * The bounds check comes first, so a start index past the list sends no tracking.
	 */
	private void trackCSAppTemplateClick(final int position) {
		if (position < 0 || position >= mThemeData.size()) {
			return;
		}

		final ThemeData themeData = getCurrentData(position);
		if (themeData == null) {
			return;
		}

		AnalyticsTracker.trackTemplateClick(stringObjectMap -> {
			stringObjectMap.put("cs_app_template_type", themeData.isVideoType() ? 1 : 2);
			stringObjectMap.put("cs_app_category_name", themeData.getTemplateTypeName());
			stringObjectMap.put("cs_app_template_name", themeData.getTitle());
			stringObjectMap.put("cs_app_template_id", themeData.getId());
			stringObjectMap.put("cs_app_template_index", position);
			stringObjectMap.put("cs_app_template_source", mVideoActivityData.getPageName());
		});
	}

	/**
	 * Called for each selected page and for the start page; ad entries are tracked the same way as
	 * themes.
	 */
	private void trackCSAppTemplateExposurek(final int position) {
		final ThemeData themeData = getCurrentData(position);
		if (themeData == null) {
			return;
		}
		AnalyticsTracker.trackTemplateExposure(themeData, position, "详情页");
    }

	@Nullable
	private ThemeData getCurrentData(int position) {
		if (position < 0 || position >= mThemeData.size()) {
			return null;
		}

		final ThemeData themeData = mThemeData.get(position);
		return themeData;
	}

	/**
	 * Uses isAdvertisementDetails, the same test handleIntent uses to skip ads when mapping the
	 * start index.
	 */
	private boolean isCurrentAd() {
		ThemeData themeData = getCurrentData(manager.findFirstVisibleItemPosition());
		return themeData != null && themeData.isAdvertisementDetails();
	}

	private void setAdTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			return;
		}

		// Only the current page's ad title view is updated; an empty title leaves it unchanged.
		Optional.ofNullable(getCurrentView().<TextView>findViewById(R.id.item_advertisement_title))
				.ifPresent(view -> {
					view.setText(title);
				});
	}

	/**
	 * The worker stays while the current item's ad matches it; otherwise it is destroyed and its
	 * views are removed from the page's ad container.
	 */
	private void closeAd() {
		if (mAdWorker == null) {
			return;
		}

		if (isKeepAd()) {
			return;
		}

		mAdWorker.destroy();
		removeOldAdView();
		mAdWorker = null;
	}

	private void removeOldAdView() {
		Optional.ofNullable(getCurrentView().findViewById(R.id.item_advertisement_container))
				.ifPresent(view -> {
					((ViewGroup) view).removeAllViews();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				});
	}

	/**
	 * 是否保持当前广告
	 */
	private boolean isKeepAd() {
		if (mAdWorker == null) {
			return false;
		}

		return Objects.equals(Optional.ofNullable(getCurentData())
				.map(ThemeData::getAdvertisement)
				.map(Advertisement::getRedirectId)
				.orElse(""), mAdWorker.getPositionId());
	}

}
