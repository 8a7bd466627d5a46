package com.ralrivia.base.bean.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.modules.base.utils.ToastManager;
import app.permission.PermissionCallback;

/**
 * A runtime permission request, built step by step: the permissions (storage, camera), the tip
 * shown when the user refuses, the callback; check/request then asks for the permissions not yet
 * granted and reports success only when all of them are granted.
 */
public class PermissionBean {

    public final List<String> permissions = new ArrayList<>();
    public String tip;
    public PermissionCallback callback;

    /**
     * Reading and writing external storage.
     */
    public PermissionBean addStoragePermission() {
        add(Manifest.permission.READ_EXTERNAL_STORAGE);
        add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return this;
    }

    public PermissionBean withDefaults() {
        return addStoragePermission();
    }

    public PermissionBean storage() {
        return addStoragePermission();
    }

    public PermissionBean requestStorage() {
        return addStoragePermission();
    }

    public PermissionBean addCameraPermission() {
        add(Manifest.permission.CAMERA);
        return this;
    }

    private void add(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
    }

    public PermissionBean setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public PermissionBean setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void check(Activity activity) {
        request(activity);
    }

    /**
     * All granted: success at once. Otherwise the missing ones are asked for from the activity
     * (context, or the activity behind its wrappers); without an activity they cannot be asked
     * for, which counts as refused.
     */
    public void request(Context context) {
        Context host = context;
        while (!(host instanceof FragmentActivity) && host instanceof ContextWrapper) {
            host = ((ContextWrapper) host).getBaseContext();
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onResult(true);
        } else if (host instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.bean = this;
            fragment.missing = missing.toArray(new String[0]);
            ((FragmentActivity) host).getSupportFragmentManager().beginTransaction()
                    .add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
        } else {
            onResult(false);
        }
    }

    void onResult(boolean granted) {
        if (!granted && !TextUtils.isEmpty(tip)) {
            ToastManager.getInstance().show(tip);
        }
        if (callback == null) {
            return;
        }
        try {
            if (granted) {
                callback.onCheckPermissionSuccess();
            } else {
                callback.onCheckPermissionFail();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Headless fragment that asks for the permissions and hands the answer back to its bean. After
     * a re-creation it has no bean and just removes itself.
     */
    public static class RequestFragment extends Fragment {
        static final String TAG = "PermissionBean";

        PermissionBean bean;
        String[] missing;
        private boolean launched;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onAnswer);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (bean == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (bean != null && !launched) {
                launched = true;
                launcher.launch(missing);
            }
        }

        private void onAnswer(Map<String, Boolean> result) {
            boolean granted = !result.isEmpty();
            for (String permission : missing) {
                if (!Boolean.TRUE.equals(result.get(permission))) {
                    granted = false;
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (bean != null) {
                bean.onResult(granted);
            }
        }
    }
}
