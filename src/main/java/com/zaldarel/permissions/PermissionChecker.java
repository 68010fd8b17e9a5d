/*
 * Turns a runtime permission request into an RxJava stream of PermissionResult. Permissions
 * already held are answered at once, and the rest go in one system request through a headless
 * RequestFragment that is found by tag or added. requestEach sets that fragment's PublishSubject
 * field before asking, and the fragment's result callback fills the subject, completes it and
 * clears it.
 */
package com.zaldarel.permissions;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions through a fragment without a view, and emits one
 * {@link PermissionResult} per permission.
 */
public class PermissionChecker {
    /**
     * Used as the fragment tag, so checkers on one activity share a single RequestFragment.
     */
    private static final String TAG = "PermissionChecker";

    private final FragmentActivity activity;

    public PermissionChecker(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits a result for each permission, in the order given; the ones already granted are
     * answered at once, the others after the system dialog.
     */
    public Observable<PermissionResult> requestEach(final String... permissions) {
        List<Observable<PermissionResult>> results = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Below Android M, permissions are granted at install, so each one is reported granted
            // without asking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                results.add(Observable.just(new PermissionResult(permission, true)));
            } else {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            RequestFragment fragment = requestFragment();
            PublishSubject<PermissionResult> subject = PublishSubject.create();
            fragment.subject = subject;
            results.add(subject);
            // The callback ignores the request code. A PublishSubject does not replay, so the
            // returned stream must be subscribed before the dialog is answered.
            fragment.requestPermissions(missing.toArray(new String[0]), 42);
        }
        // Immediate answers come first. For A granted, B missing and C granted, the stream emits
        // A, C and then B after the dialog, and it completes when the subject does.
        return Observable.concat(results);
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment found = manager.findFragmentByTag(TAG);
        if (found instanceof RequestFragment) {
            return (RequestFragment) found;
        }
        RequestFragment fragment = new RequestFragment();
        // commitNow attaches the fragment synchronously, because requestPermissions is called on
        // it right after this returns.
        manager.beginTransaction().add(fragment, TAG).commitNow();
        return fragment;
    }

    /**
     * A recreated instance starts with a null subject, so the answers it receives are dropped.
     */
    public static class RequestFragment extends Fragment {
        PublishSubject<PermissionResult> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (subject == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                subject.onNext(new PermissionResult(permissions[i],
                        i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            subject.onComplete();
            // Cleared so that a callback which no request set up is ignored.
            subject = null;
        }
    }
}
