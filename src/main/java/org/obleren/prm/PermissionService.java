/*
 * Hands callers a ServerBinder that drives the permission flow. registerCallback stores a callback
 * in ExtraCache under a key the caller chooses. requestPermissions starts PermissionActivity with
 * that key, and the activity answers the stored callback. Registration has to happen before the
 * activity answers, or nobody is called.
 */
package org.obleren.prm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Package: org.obleren.prm 描述:权限服务,把 ServerBinder 交给绑定它的调用方
 */
public class PermissionService extends Service {

    private final ServerBinder.Stub binder = new ServerBinder.Stub() {
        @Override
        public void registerCallback(long extraKey, ResultCallback callback) {
            ExtraCache.getInstance().put(extraKey, callback);
        }

        @Override
        public void unregisterCallback(ResultCallback callback) {
            ExtraCache cache = ExtraCache.getInstance();
            // Callbacks are compared by asBinder, because a caller in another process arrives as a
            // new proxy on every call. Every key held by that callback is removed.
            cache.keys().removeIf(key -> cache.get(key) instanceof ResultCallback
                    && ((ResultCallback) cache.get(key)).asBinder() == callback.asBinder());
        }

        @Override
        public void requestPermissions(long extraKey, String[] permissions) {
            // A Service context can only start an activity in a new task.
            startActivity(new Intent(PermissionService.this, PermissionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(ExtraCache.KEY_SIGN, extraKey)
                    .putExtra(ExtraCache.KEY_PERMISSIONS, permissions));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
