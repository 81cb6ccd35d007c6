/*
 * Stand-in for RxPermissions (tbruyelle, RxJava 3): asks Android for runtime permissions through the
 * activity's result registry and emits one Permission per requested name, then completes.
 * Permissions that are already granted are answered without a prompt.
 */
package com.tbruyelle.rxpermissions3;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            FragmentActivity host = activity != null ? activity : fragment.requireActivity();
            ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            // As in the RxJava 2 stub, this uses a one-off launcher registered with the activity's
            // result registry instead of the library's hidden fragment, and unregisters it once
            // the answer arrives.
            ActivityResultLauncher<String[]> request = host.getActivityResultRegistry().register(
                    "rxpermissions#" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        for (String name : permissions) {
                            emitter.onNext(new Permission(name, Boolean.TRUE.equals(result.get(name))));
                        }
                        emitter.onComplete();
                    });
            launcher[0] = request;
            request.launch(permissions);
        });
    }
}
