// Stand-in for com.github.tbruyelle:rxpermissions (rxpermissions2): not served from Maven Central; only the members this app calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Requests runtime permissions and emits true when all of them are granted. The request goes
 * through a headless fragment, which receives the result.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(@NonNull Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            if (allGranted(permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
            } else {
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                PermissionsFragment f = (PermissionsFragment) fm.findFragmentByTag(TAG);
                if (f == null) {
                    f = new PermissionsFragment();
                    fm.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
                }
                f.request(permissions, emitter);
            }
        });
    }

    private boolean allGranted(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless fragment; concurrent requests share one system dialog and one result. */
    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private final List<ObservableEmitter<Boolean>> pending = new ArrayList<>();

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            pending.add(emitter);
            // Only the first pending call's permissions reach the system dialog. A later call made
            // before the result arrives gets that first result, even for other permissions. The
            // library instead asks for each permission not yet requested.
            if (pending.size() == 1) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            List<ObservableEmitter<Boolean>> emitters = new ArrayList<>(pending);
            pending.clear();
            for (ObservableEmitter<Boolean> e : emitters) {
                e.onNext(granted);
                e.onComplete();
            }
        }
    }
}
