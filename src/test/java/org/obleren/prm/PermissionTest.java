/*
 * Drives the permission flow end to end under Robolectric. It binds PermissionService, registers a
 * Recorder, requests permissions, then opens the started PermissionActivity and feeds it grant
 * results through answer(). The tests check how grants map to onResult or onError and that a key
 * answers only once. With remote() in between, they also check that both directions still work
 * when each side sees the other only through a Proxy.
 */
package org.obleren.prm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    private static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /** The caller's callback, recording each answer. */
    static class Recorder extends ResultCallback.Stub {
        /**
         * Each answer in arrival order, as "result" or "error" followed by the comma-joined
         * permissions, so a test can compare the whole sequence at once.
         */
        final List<String> answers = new ArrayList<>();

        @Override
        public void onResult(String[] permissions) {
            answers.add("result " + String.join(",", permissions));
        }

        @Override
        public void onError(String[] permissions) {
            answers.add("error " + String.join(",", permissions));
        }
    }

    /** A binder that is not local to its caller: asInterface wraps it in a Proxy, which marshals each call. */
    private static IBinder remote(IBinder target) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // No local interface is attached to this Binder, so asInterface cannot return the
                // target itself. The parcel goes to target.transact, whose Stub unmarshals it as a
                // cross-process call would.
                return target.transact(code, data, reply, flags);
            }
        };
    }

    private static IBinder bind() {
        // onBind returns the service's Stub itself, so without remote() the client gets the local
        // object rather than a Proxy.
        return Robolectric.setupService(PermissionService.class).onBind(new Intent());
    }

    /** Opens the activity that the service started and gives the user's answer to it. */
    private static PermissionActivity answer(int... grantResults) {
        // getNextStartedActivity consumes the intent, so each call to answer takes the next
        // activity the service started, in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // The activity must have requested exactly PERMISSIONS in this order, since the grant
        // results passed in line up with it by position.
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(1, PERMISSIONS, grantResults);
        return activity;
    }

    @Test
    public void grantingBothGivesResultWithBoth() throws RemoteException {
        ServerBinder server = ServerBinder.Stub.asInterface(bind());
        Recorder callback = new Recorder();
        server.registerCallback(1L, callback);
        server.requestPermissions(1L, PERMISSIONS);

        // isFinishing shows that the activity called finish after answering.
        assertTrue(answer(GRANTED, GRANTED).isFinishing());
        assertEquals(List.of("result android.permission.CAMERA,android.permission.RECORD_AUDIO"), callback.answers);
    }

    @Test
    public void deniedOneComesAloneAndTheAnswerIsDeliveredOnce() throws RemoteException {
        ServerBinder server = ServerBinder.Stub.asInterface(bind());
        Recorder callback = new Recorder();
        server.registerCallback(2L, callback);
        server.requestPermissions(2L, PERMISSIONS);
        answer(GRANTED, DENIED);
        // The first answer removed key 2, so this second activity finds no callback and its grants
        // are never reported: the list keeps one entry.
        server.requestPermissions(2L, PERMISSIONS);
        answer(GRANTED, GRANTED);

        assertEquals(List.of("error android.permission.RECORD_AUDIO"), callback.answers);
    }

    @Test
    public void callsFromAnotherProcessAreMarshalledBothWays() throws RemoteException {
        ServerBinder server = ServerBinder.Stub.asInterface(remote(bind()));
        Recorder recorder = new Recorder();
        ResultCallback callback = ResultCallback.Stub.asInterface(remote(recorder));
        // A Proxy, not the recorder, so every call on it passes through remote() as a transaction.
        assertNotSame(recorder, callback);

        // Long.MAX_VALUE checks that the key crosses the binder and the intent extra without
        // losing bits.
        server.registerCallback(Long.MAX_VALUE, callback);
        server.requestPermissions(Long.MAX_VALUE, PERMISSIONS);
        // peek leaves the intent in place, so answer() can still take it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Long.MAX_VALUE, intent.getLongExtra(ExtraCache.KEY_SIGN, 0));
        answer(GRANTED, GRANTED);
        server.registerCallback(3L, callback);
        server.requestPermissions(3L, PERMISSIONS);
        // CAMERA is denied and RECORD_AUDIO granted, so the error carries CAMERA alone.
        answer(DENIED, GRANTED);
        assertEquals(List.of("result android.permission.CAMERA,android.permission.RECORD_AUDIO",
                "error android.permission.CAMERA"), recorder.answers);

        // Each call brings a new Proxy for the same remote callback: unregistering still finds it.
        server.registerCallback(4L, callback);
        server.unregisterCallback(callback);
        // Unregistering removed key 4, so this answer reaches nobody and the count stays at 2.
        server.requestPermissions(4L, PERMISSIONS);
        answer(GRANTED, GRANTED);
        assertEquals(2, recorder.answers.size());
    }
}
