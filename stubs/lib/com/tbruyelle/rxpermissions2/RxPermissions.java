/*
 * Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which no registry reachable here serves:
 * request asks the activity for the permissions through a headless fragment and emits whether all of
 * them were granted.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        RequestFragment fragment = (RequestFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        }
        PublishSubject<Boolean> result = PublishSubject.create();
        fragment.result = result;
        // The permission request goes out as soon as request is called, whereas RxPermissions asks
        // only once the returned Observable is subscribed to.
        fragment.requestPermissions(permissions, 42);
        return result;
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length == permissions.length;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (result != null) {
                result.onNext(granted);
                result.onComplete();
            }
        }
    }
}
