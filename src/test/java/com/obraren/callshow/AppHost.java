package com.obraren.callshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import backend.BackendServer;
import io.objectbox.BoxStore;

/**
 * Robolectric as the app's host: starts the manifest's launcher activity, starts the activities the
 * app asks for, finishes the ones it finishes, and runs the main looper while the app's own threads
 * (network, downloads) answer. It taps nothing.
 */
public class AppHost {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    /** The last screen outside the app (a settings page, say) that the app opened, or null. */
    private Intent outside;
    /** Finished activities whose results wait until the activity that started them is in front again: {finished, caller}. */
    private final List<Activity[]> waiting = new ArrayList<>();

    /** Whether ObjectBox's native library loads on this machine (the registry serves none for Arm). */
    public static boolean objectBoxNativeLibraryLoads() {
        try {
            BoxStore.getVersionNative();
            return true;
        } catch (LinkageError e) {
            return false;
        }
    }

    /** Starts the activity the manifest names as MAIN/LAUNCHER. */
    public Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        return start(main);
    }

    /** Starts an activity the way the app asks for one, as the screen in front. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Every Android device has an id of its own; Robolectric's has none until it is given one.
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7b214d68");
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // A singleTask activity in the stack, or a singleTop one in front, gets the intent (onNewIntent).
        int launchMode = launchMode(intent.getComponent());
        for (int i = stack.size() - 1; i >= 0; i--) {
            boolean reuse = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && i == stack.size() - 1);
            if (reuse && stack.get(i).get().getClass() == cls) {
                if (i < stack.size() - 1) {
                    top().pause().stop();
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).destroy();
                    }
                    top().newIntent(intent).restart().start().resume();
                } else {
                    top().pause().newIntent(intent).resume();
                }
                return top().get();
            }
        }
        if (!stack.isEmpty()) {
            top().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        controller.setup();
        return controller.get();
    }

    private static int launchMode(ComponentName component) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** The activity in front, or null when every activity has finished. */
    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /**
     * The user leaves the front activity for a screen outside the app (system settings, say) and comes back;
     * if the app opened that screen for a result, it gets RESULT_CANCELED back, as the system hands it.
     */
    public void leaveAndReturn() {
        top().pause().stop();
        top().restart().start();
        if (outside != null && startedForResult(outside)) {
            shadowOf(top().get()).receiveResult(outside, Activity.RESULT_CANCELED, null);
        }
        outside = null;
        top().resume();
    }

    /** Runs the app for the given app time: the main looper, the app's threads, starts and finishes. */
    public void run(Duration appTime) throws Exception {
        long steps = Math.max(1, appTime.toMillis() / 100);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            settle();
        }
    }

    private void settle() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
                if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                    if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                        outside = next;
                    }
                    continue;
                }
                next.setComponent(new ComponentName(app, info.activityInfo.name));
            }
            start(next);
        }
        // One that finishes behind the front activity goes at once; its result waits for the one below it.
        for (int i = stack.size() - 2; i > 0; i--) {
            if (stack.get(i).get().isFinishing() && !stack.get(i).get().isDestroyed()) {
                waiting.add(new Activity[]{stack.remove(i).destroy().get(), stack.get(i - 1).get()});
            }
        }
        while (!stack.isEmpty() && (top().get().isFinishing() || top().get().isDestroyed())) {
            ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
            if (!gone.get().isDestroyed()) {
                gone.pause().stop().destroy();
            }
            if (!stack.isEmpty()) {
                top().restart().start();
                returnResult(gone.get(), top().get());
                for (Activity[] result : new ArrayList<>(waiting)) {
                    if (result[1] == top().get()) {
                        waiting.remove(result);
                        returnResult(result[0], result[1]);
                    }
                }
                top().resume();
            }
        }
    }

    /** An activity started for a result hands it back to the one that started it, as the system does. */
    private static void returnResult(Activity finished, Activity caller) {
        if (startedForResult(finished.getIntent())) {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    private static boolean startedForResult(Intent intent) {
        Object instrumentation = shadowOf(InstrumentationRegistry.getInstrumentation());
        Map<?, ?> startedForResult = ReflectionHelpers.getField(instrumentation, "intentRequestCodeMap");
        return startedForResult.containsKey(new Intent.FilterComparison(intent));
    }

    /**
     * Answers the system's permission dialog for the front activity's latest request, as its user
     * would: every permission granted or every one denied. False when nothing was asked.
     */
    public boolean answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (grant) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        // The system hands the dialog's answer back as an activity result, which also ends the activity's pending request.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(current()).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        return true;
    }

    /** Starts the backend replacement on loopback and points the app at it. */
    public static void startBackend() throws Exception {
        System.setProperty("callshow.api.base", BackendServer.start(0));
    }

    public static void stopBackend() {
        BackendServer.stop();
    }

    /** Restarts the backend replacement on its catalogue as change leaves it (null: the catalogue as shipped). */
    public static void serveCatalog(Consumer<JsonObject> change) throws Exception {
        System.clearProperty("callshow.catalog");
        if (change != null) {
            JsonObject catalog;
            try (Reader in = new InputStreamReader(AppHost.class.getResourceAsStream("/backend/catalog.json"), StandardCharsets.UTF_8)) {
                catalog = JsonParser.parseReader(in).getAsJsonObject();
            }
            change.accept(catalog);
            File file = File.createTempFile("catalog", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("callshow.catalog", file.getPath());
        }
        stopBackend();
        startBackend();
    }

    /** The first visible view in a tree showing exactly this text, or null. */
    public static View findText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialogs showing over the app. */
    public static List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** The texts a user sees in a view tree. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the front activity and the dialogs over it into a PNG. */
    public void screenshot(File png) throws Exception {
        View decor = current().getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View view = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
