/*
 * request defers its check until subscription, so it sees the grants as they are at that moment.
 * When any permission is missing, it asks for the whole list through PermissionsFragment, a
 * fragment with no UI that is added to the activity once and found again by its tag. The fragment
 * creates a PublishSubject for each request and feeds the answer from onRequestPermissionsResult
 * into it. Subscribing must happen on the main thread because the fragment is committed with
 * commitNow.
 */
package com.seldafen.haitao.util.rxpermission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions as an Observable: request() emits once, true when every permission is
 * granted. Missing ones are asked for through a headless fragment.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    /**
     * This code marks the answers to this class's requests; the fragment ignores results that
     * carry any other code.
     */
    private static final int REQUEST_CODE = 42;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        // defer runs the check again on every subscription, so a grant given since request was
        // called is seen.
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        // One missing permission is enough to ask again for the whole list,
                        // including those already granted.
                        return getFragment().request(permissions);
                    }
                }
                return Observable.just(true);
            }
        });
    }

    private PermissionsFragment getFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // commitNow attaches the fragment at once, so requestPermissions can run right away.
            // Later calls find it by TAG instead of adding a second one.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class PermissionsFragment extends Fragment {
        private PublishSubject<Boolean> subject;

        Observable<Boolean> request(String[] permissions) {
            // Each call replaces the subject, so only the subscriber of the latest request hears
            // the next answer.
            subject = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            // An empty grantResults gives false. Otherwise every entry must be granted: [GRANTED,
            // DENIED] gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
            // Completing the subject ends the stream after its single value.
            subject.onComplete();
        }
    }
}
