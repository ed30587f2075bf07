/*
 * Tests the app as the default dialer. Telecom binds CallService and hands it Call objects built
 * by reflection, and the app replies with a CallActivity screen, notifications, a floating bubble
 * and requests back to Telecom. Each Call gets an InCallAdapter around a dynamic proxy, so every
 * request the app makes through that call is recorded by method name in telecom, and tests assert
 * that list in order. Themes and button styles are saved to the ObjectBox store before a call
 * arrives. Before each test the store is cleared and the service bound; after it the shared
 * CallManager is reset. Started activities are taken from the application shadow and built by
 * hand, as the system would start them.
 */
package com.obraren.callshow.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.view.WindowManager;
import android.widget.FrameLayout;
import com.obraren.callshow.view.InCallFloatView;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.CallEndedActivity;
import com.obraren.callshow.activity.CallActivity;
import com.obraren.callshow.base.bean.CustomCallEntity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.util.BoxStoreHolder;
import com.obraren.callshow.util.ThemeManager;


import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest extends BackendTestBase {

    static final String CONTACT = "13800138000";

    /** What the app asked of Telecom through the calls it was given, e.g. "answerCall". */
    final List<String> telecom = new ArrayList<>();
    Application app;
    /**
     * Created and bound once per test; the tests reach the live service through service.get().
     */
    ServiceController<CallService> service;

    @Before
    public void bindService() {
        // Skips the test, rather than failing, where the ObjectBox store cannot load, before
        // anything touches the store.
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        app = RuntimeEnvironment.getApplication();
        // Both boxes are cleared so themes and button styles from one test cannot reach the next.
        BoxStoreHolder.getBoxStore().boxFor(ThemeData.class).removeAll();
        BoxStoreHolder.getBoxStore().boxFor(CustomCallEntity.class).removeAll();
        // Telecom binds the default dialer's InCallService.
        service = Robolectric.buildService(CallService.class, new Intent("android.telecom.InCallService")).create().bind();
    }

    @After
    public void unbindService() {
        // service stays null when the assumption skipped the test, leaving nothing to unbind.
        if (service != null) {
            service.unbind().destroy();
            // The manager outlives the test, as it outlives a call: it is left as no call had come.
            CallManager.getInstance().setCall(null);
            CallManager.getInstance().setCallState(2);
        }
    }

    /** A call as Telecom hands it to the InCallService; what the app asks of it lands in telecom. */
    Call newCall(int state, String number) {
        // Built by reflection. Its callback list is set to an empty CopyOnWriteArrayList so the
        // app can register callbacks and triggerStateChanged has a list to notify.
        Call call = ReflectionHelpers.callConstructor(Call.class);
        ReflectionHelpers.setField(call, "mCallbackRecords", new CopyOnWriteArrayList<>());
        shadowOf(call).setState(state);
        Call.Details details = ReflectionHelpers.callConstructor(Call.Details.class);
        // A null number leaves the handle null, which the last test uses for a hidden caller.
        ReflectionHelpers.setField(details, "mHandle", number == null ? null : Uri.fromParts("tel", number, null));
        shadowOf(call).setDetails(details);
        // The proxy answers every IInCallAdapter method by recording its name and returning null.
        // So answer, reject, hold, tones, account choice and disconnect requests made through the
        // Call end up in telecom in call order.
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    telecom.add(method.getName());
                    return null;
                });
        // The InCallAdapter is constructed around the proxy and attached to the call, so the
        // Call's request methods reach the proxy.
        shadowOf(call).setInCallAdapter(ReflectionHelpers.callConstructor(InCallAdapter.class,
                ClassParameter.from(IInCallAdapter.class, adapter)));
        return call;
    }

    static ThemeData theme(String id, int type) {
        ThemeData theme = new ThemeData();
        theme.setId(id);
        theme.setTheme(true);
        theme.setType(type);
        // Only video themes are marked as having their video downloaded. Every theme is marked as
        // having its image.
        theme.setVideoDownloadSuccess(type == ThemeData.TYPE_VIDEO);
        theme.setImageDownloadSuccess(true);
        return theme;
    }

    /** The activity the app started last, built as the system would start it. */
    ActivityController<CallActivity> startedCallActivity(String extra) {
        // Idles first so any activity start posted to the main looper has happened. Each call
        // consumes one started intent from the shadow's queue.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", started);
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        // The extra (ring, dial, select or state in these tests) tells which screen mode the
        // service chose for the call.
        assertTrue(extra + " in " + started.getExtras(), started.hasExtra(extra));
        return Robolectric.buildActivity(CallActivity.class, started).setup();
    }

    /** The showlock extra of the latest CALL_IN broadcast to InCallActionReceiver (the lock-screen switch). */
    Boolean lastShowLock() {
        Boolean showLock = null;
        // Walks every broadcast sent so far and keeps the last match. A match without the extra
        // counts as true, and no match at all gives null.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (CallReceiver.ACTION_CALL_IN.equals(sent.getAction()) && sent.getComponent() != null
                    && InCallActionReceiver.class.getName().equals(sent.getComponent().getClassName())) {
                showLock = sent.getBooleanExtra("showlock", true);
            }
        }
        return showLock;
    }

    static CallView callView(ActivityController<CallActivity> activity) {
        return activity.get().findViewById(R.id.call_view);
    }

    @Test
    public void ringingCallShowsTheContactsThemeElseTheCurrentOneWithTheSavedButtonsAndAnswersOrRejects() {
        ThemeData contactTheme = theme("contact-1", ThemeData.TYPE_PICTURE);
        // This theme is tied to the caller's number, so it should win over the current theme for
        // this caller.
        contactTheme.setPhoneNumber(CONTACT);
        ThemeManager.saveTheme(contactTheme);
        ThemeData current = theme("current-1", ThemeData.TYPE_VIDEO);
        current.setCurrentTheme(true);
        ThemeManager.saveTheme(current);
        // The saved style is read, changed and saved back, so the accept button should be drawn
        // from the launcher icon.
        CustomCallEntity style = CallView.getSavedCustomCall();
        style.setAcceptImageRes(R.mipmap.ic_launcher);
        CallView.saveCustomCall(style);

        Call call = newCall(Call.STATE_RINGING, CONTACT);
        service.get().onCallAdded(call);
        // The lock-screen SDK is switched off while a call is on.
        assertEquals(Boolean.FALSE, lastShowLock());
        ActivityController<CallActivity> screen = startedCallActivity("ring");
        CallView view = callView(screen);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(ThemeManager.getContactThemeImagePath("contact-1"), ReflectionHelpers.getField(view, "videoSource"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_wallpaper).getVisibility());
        ImageView accept = view.findViewById(R.id.btn_accept);
        assertEquals(R.mipmap.ic_launcher, shadowOf(accept.getDrawable()).getCreatedFromResId());
        accept.performClick();
        // Tapping accept sends exactly one request, answerCall.
        assertEquals(List.of("answerCall"), telecom);

        // A caller without a theme of their own gets the current theme, a video.
        telecom.clear();
        service.get().onCallAdded(newCall(Call.STATE_RINGING, "13900139000"));
        screen = startedCallActivity("ring");
        view = callView(screen);
        // No contact theme matches this number, so the current video theme's path is used and the
        // surface view shows.
        assertEquals(ThemeManager.getCurrentThemeVideoPath(), ReflectionHelpers.getField(view, "videoSource"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.surface_view).getVisibility());
        view.findViewById(R.id.btn_reject).performClick();
        assertEquals(List.of("rejectCall"), telecom);
    }

    /** The menu item of InCallMenuFragment with this label, tapped as the user taps its icon. */
    static void tapMenu(View root, String label) {
        // Finds the label, then taps the icon held in the same parent.
        View name = AppHost.findText(root, label);
        assertNotNull(label, name);
        ((View) name.getParent()).findViewById(R.id.incallIconIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answeredCallGetsTheInCallScreenWithTimerMuteSpeakerHoldKeypadTonesAndHangUpThenTheAfterCallPage() {
        Call call = newCall(Call.STATE_RINGING, CONTACT);
        service.get().onCallAdded(call);
        ActivityController<CallActivity> screen = startedCallActivity("ring");
        // Accepting does not change the call's state; the test sets it active, as Telecom would
        // after answering.
        screen.get().findViewById(R.id.btn_accept).performClick();
        shadowOf(call).setState(Call.STATE_ACTIVE);
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        shadowOf(Looper.getMainLooper()).idle();
        // Going active makes the service start the screen again with a state extra. newIntent
        // delivers it to the open screen instead of building a new one.
        Intent active = shadowOf(app).getNextStartedActivity();
        assertTrue(active.hasExtra("state"));
        screen.newIntent(active);
        // 65 s of looper time makes the call timer read 01:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        View root = screen.get().getWindow().getDecorView();
        assertEquals(CONTACT, ((TextView) root.findViewById(R.id.inCallPhoneNumberTv)).getText().toString());
        assertEquals("01:05", ((TextView) root.findViewById(R.id.inCallTimeTv)).getText().toString());

        // Mute and speaker change the service's audio state and add nothing to telecom. The two
        // hold taps add holdCall, then unholdCall, and the add-call item adds nothing.
        tapMenu(root, "静音");
        assertTrue(service.get().getCallAudioState().isMuted());
        tapMenu(root, "免提");
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.get().getCallAudioState().getRoute());
        // A second tap on the same item routes audio back to the earpiece or wired headset.
        tapMenu(root, "免提");
        assertEquals(CallAudioState.ROUTE_WIRED_OR_EARPIECE, service.get().getCallAudioState().getRoute());
        tapMenu(root, "保持");
        tapMenu(root, "保持");
        tapMenu(root, "添加通话");
        tapMenu(root, "拨号键盘");
        View five = root.findViewById(R.id.key_five);
        // Pressing the key adds playDtmfTone and releasing it adds stopDtmfTone; the digit also
        // shows in the input.
        five.setPressed(true);
        five.setPressed(false);
        assertEquals("5", ((TextView) root.findViewById(R.id.edt_input)).getText().toString());
        root.findViewById(R.id.iv_close_keyboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the keypad brings the menu back, shown by its mute label being findable again.
        assertNotNull(AppHost.findText(root, "静音"));
        // The hang-up button adds disconnectCall, completing the expected sequence.
        root.findViewById(R.id.inCallActionIv).performClick();
        assertEquals(List.of("answerCall", "holdCall", "unholdCall", "playDtmfTone", "stopDtmfTone", "disconnectCall"), telecom);

        // An hour on, Telecom removes the ended call: the screen closes and the after-call page shows its length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        service.get().onCallRemoved(call);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        // After the call is removed, the lock-screen switch goes back to the saved preference.
        assertEquals(PrefUtil.isShowLock(), lastShowLock());
        Intent ended = shadowOf(app).getNextStartedActivity();
        assertEquals(CallEndedActivity.class.getName(), ended.getComponent().getClassName());
        ActivityController<CallEndedActivity> page = Robolectric.buildActivity(CallEndedActivity.class, ended).setup();
        View pageRoot = page.get().getWindow().getDecorView();
        assertEquals(CONTACT, ((TextView) pageRoot.findViewById(R.id.tv_phone_number)).getText().toString());
        // The length is the 65 s before hang-up plus the hour after, 3665 s, shown as 01:01:05.
        assertTrue(AppHost.texts(pageRoot).toString(), AppHost.texts(pageRoot).contains("通话 01:01:05"));
        // The page's call button dials the same number back.
        pageRoot.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("tel:" + CONTACT), dial.getData());
    }

    @Test
    public void outgoingCallShowsTheDialScreenAndTheSimChooserSelectsAnAccountOrHangsUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelecomManager telecomManager = app.getSystemService(TelecomManager.class);
        // Two call-provider accounts are registered and enabled, so the chooser has two entries.
        PhoneAccountHandle sim1 = new PhoneAccountHandle(new ComponentName(app, CallService.class), "1");
        PhoneAccountHandle sim2 = new PhoneAccountHandle(new ComponentName(app, CallService.class), "2");
        telecomManager.registerPhoneAccount(PhoneAccount.builder(sim1, "中国移动")
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
        telecomManager.registerPhoneAccount(PhoneAccount.builder(sim2, "中国联通")
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
        shadowOf(telecomManager).enablePhoneAccount(sim1, true);
        shadowOf(telecomManager).enablePhoneAccount(sim2, true);

        service.get().onCallAdded(newCall(Call.STATE_DIALING, "10086"));
        View dialing = startedCallActivity("dial").get().getWindow().getDecorView();
        assertEquals("10086", ((TextView) dialing.findViewById(R.id.inCallPhoneNumberTv)).getText().toString());
        // No area line is expected on the dial screen for this number.
        assertEquals(View.GONE, dialing.findViewById(R.id.tv_phone_area).getVisibility());

        Call call = newCall(Call.STATE_SELECT_PHONE_ACCOUNT, "10010");
        service.get().onCallAdded(call);
        // A call waiting for an account opens the screen in select mode, which shows the chooser
        // once the looper idles.
        startedCallActivity("select");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        View united = AppHost.findText(chooser.getWindow().getDecorView(), "中国联通");
        assertNotNull(AppHost.texts(chooser.getWindow().getDecorView()).toString(), united);
        ((View) united.getParent()).performClick();
        assertEquals(List.of("phoneAccountSelected"), telecom);
        assertFalse(chooser.isShowing());

        telecom.clear();
        service.get().onCallAdded(newCall(Call.STATE_SELECT_PHONE_ACCOUNT, "10010"));
        ActivityController<CallActivity> screen = startedCallActivity("select");
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the chooser disconnects the call instead and closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(List.of("disconnectCall"), telecom);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void callInTheBackgroundShowsTheBubbleAndTheNotificationWhoseButtonsReachTheCall() {
        // The call goes out on the SIM in the second slot.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // One active subscription, id 2 in slot index 1. The call's account handle id "2" matches
        // it, and the screen is expected to show "2" as the card number.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        Call call = newCall(Call.STATE_DIALING, CONTACT);
        ReflectionHelpers.setField(call.getDetails(), "mAccountHandle", new PhoneAccountHandle(new ComponentName(app, CallService.class), "2"));
        service.get().onCallAdded(call);
        ActivityController<CallActivity> screen = startedCallActivity("dial");
        shadowOf(call).setState(Call.STATE_ACTIVE);
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the restart intent sent when the call went active, as in the answered-call
        // test.
        screen.newIntent(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2", ((TextView) screen.get().findViewById(R.id.inCallCardNoTv)).getText().toString());

        // The user goes home.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notificationManager).getNotification(1001);
        assertNotNull(notification);
        View content = notification.contentView.apply(app, new FrameLayout(app));
        // 3 s before leaving plus 2 s after gives 00:05.
        assertEquals("00:05", ((TextView) content.findViewById(R.id.incall_time_tv)).getText().toString());
        assertEquals(CONTACT + " 拨号中", ((TextView) content.findViewById(R.id.incall_number_tv)).getText() + " "
                + ((TextView) content.findViewById(R.id.incall_state_tv)).getText());
        WindowManager windowManager = (WindowManager) screen.get().getSystemService(Context.WINDOW_SERVICE);
        InCallFloatView bubble = null;
        // Scans the window manager's views and keeps the last InCallFloatView found, or null if
        // none.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof InCallFloatView) {
                bubble = (InCallFloatView) view;
            }
        }
        assertNotNull(bubble);
        assertTrue(AppHost.texts(bubble).toString(), AppHost.texts(bubble).contains("00:05"));

        // The notification's buttons act on the live call: the voice button moves audio to the
        // speaker, and hang-up adds disconnectCall.
        content.findViewById(R.id.incall_voice_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.get().getCallAudioState().getRoute());
        content.findViewById(R.id.incall_handup_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("disconnectCall"), telecom);

        // A tap on the bubble brings the call screen back, and the bubble and notification go.
        bubble.performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), back.getComponent().getClassName());
        // Returning the screen to the foreground removes the bubble and cancels the notification.
        screen.restart().start().resume();
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(bubble));
        assertEquals(null, shadowOf(notificationManager).getNotification(1001));
    }

    @Test
    public void aHiddenNumberGetsTheCurrentThemeAndWithCallShowOffThePlainScreenShowsTheCaller() {
        ThemeData current = theme("current-1", ThemeData.TYPE_PICTURE);
        current.setCurrentTheme(true);
        ThemeManager.saveTheme(current);
        // A null number gives no handle, yet the current picture theme is still shown.
        service.get().onCallAdded(newCall(Call.STATE_RINGING, null));
        CallView view = callView(startedCallActivity("ring"));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(ThemeManager.getCurrentThemeImagePath(), ReflectionHelpers.getField(view, "videoSource"));

        // With call show off, the theme view is hidden, and the plain screen's own number and
        // answer text are used.
        PrefUtil.setCallShowEnabled(false);
        service.get().onCallAdded(newCall(Call.STATE_RINGING, CONTACT));
        ActivityController<CallActivity> screen = startedCallActivity("ring");
        assertEquals(View.GONE, callView(screen).getVisibility());
        View root = screen.get().getWindow().getDecorView();
        assertEquals(CONTACT, ((TextView) root.findViewById(R.id.tv_phone_number)).getText().toString());
        AppHost.findText(root, "接听").performClick();
        assertEquals(List.of("answerCall"), telecom);
    }
}
