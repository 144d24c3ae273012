/*
 * Reads the callback key and the permission list from its intent and asks for those permissions as
 * soon as it is created. When the answer comes, it finds the callback registered under the key in
 * ExtraCache. If every permission was granted, it calls onResult with all of them; otherwise it
 * calls onError with the denied ones. It then drops the key and finishes, so a later answer under
 * the same key reaches no callback.
 */
package org.obleren.prm;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Package: org.obleren.prm 描述:向用户申请权限,把结果交给该请求的 ResultCallback
 */
public class PermissionActivity extends Activity {

    private long extraKey;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives key 0.
        extraKey = getIntent().getLongExtra(ExtraCache.KEY_SIGN, 0);
        permissions = getIntent().getStringArrayExtra(ExtraCache.KEY_PERMISSIONS);
        requestPermissions(permissions, 1);
    }

    /** A cancelled request comes back with empty arrays, so every permission without a grant is denied. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] answered, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        // The loop runs over the intent's list, not over answered. For example, CAMERA and
        // RECORD_AUDIO with grants {GRANTED, DENIED} give denied = [RECORD_AUDIO].
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        ResultCallback callback = (ResultCallback) ExtraCache.getInstance().get(extraKey);
        try {
            if (callback != null && denied.isEmpty()) {
                callback.onResult(permissions);
            } else if (callback != null) {
                callback.onError(denied.toArray(new String[0]));
            }
        } catch (RemoteException e) {
            // The caller's process is gone: nobody is left to answer.
        }
        // The key is removed even when no callback was found or the call failed.
        ExtraCache.getInstance().remove(extraKey);
        finish();
    }
}
