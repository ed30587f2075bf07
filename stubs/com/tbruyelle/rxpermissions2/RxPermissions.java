// Stand-in for RxPermissions 2 (not served): asks Android for runtime permissions through a headless
// fragment of the activity and reports the answers as RxJava 2 Observables. Permissions already held
// are reported granted without asking; those the device policy revokes, denied. Subscribe on the
// main thread.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    static final String TAG = RxPermissions.class.getName();

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Boolean once every permission is answered: true if all are granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions)
                .buffer(permissions.length)
                .map(results -> {
                    for (Permission permission : results) {
                        if (!permission.granted) {
                            return false;
                        }
                    }
                    return true;
                });
    }

    /**
     * One Permission once every permission is answered: the names joined by ", ", granted if all
     * are, a rationale if any denied one would show it.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions)
                .buffer(permissions.length)
                .map(results -> {
                    StringBuilder names = new StringBuilder();
                    boolean granted = true;
                    boolean rationale = false;
                    for (Permission permission : results) {
                        names.append(names.length() == 0 ? "" : ", ").append(permission.name);
                        granted &= permission.granted;
                        rationale |= permission.shouldShowRequestPermissionRationale;
                    }
                    return new Permission(names.toString(), granted, rationale);
                });
    }

    /** One Permission per permission, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        return Observable.defer(() -> requestImplementation(permissions));
    }

    private Observable<Permission> requestImplementation(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (isRevoked(permission)) {
                results.add(Observable.just(new Permission(permission, false, false)));
                continue;
            }
            if (fragment == null) {
                fragment = getFragment();
            }
            PublishSubject<Permission> subject = fragment.getSubjectByPermission(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = PublishSubject.create();
                fragment.setSubjectForPermission(permission, subject);
            }
            results.add(subject);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissions(unrequested.toArray(new String[0]));
        }
        return Observable.concat(Observable.fromIterable(results));
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRevoked(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
