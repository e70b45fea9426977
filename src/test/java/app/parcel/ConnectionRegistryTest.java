/*
 * Checks ConnectionRegistry's bookkeeping of listener keys against a Nearby connection client
 * under Robolectric. Three holders of one type are created: one registration succeeds, one throws
 * inside its register call, and one is never registered. Only the successful key should end up
 * marked as connected. Unregistering the type should run only that key's unregister call and clear
 * the per-type and listener maps. Removing a never-registered key should answer FALSE without
 * running another unregister call.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.api.internal.ListenerHolder;

import com.google.android.gms.common.api.internal.RemoteCall;

import com.google.android.gms.common.api.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nearby.ConnectionClient;

import com.google.android.gms.common.api.internal.RegistrationMethods;

import com.google.android.gms.common.api.GoogleApi;

import com.google.android.gms.tasks.Task;

@RunWith(RobolectricTestRunner.class)
public class ConnectionRegistryTest {
    /**
     * Names of the unregister calls that actually ran, in order; every RegistrationMethods built
     * by methods shares this list.
     */
    private final List<String> unregistered = new ArrayList<>();

    /**
     * Builds registration methods for one holder whose unregister call records name and reports
     * TRUE, so the test can tell which keys were unregistered.
     */
    private RegistrationMethods methods(ListenerHolder handle, RemoteCall register, String name) {
        RegistrationMethods.Builder builder = new RegistrationMethods.Builder(1);
        builder.holder = handle;
        builder.registerCall = register;
        builder.unregisterCall = (client, task) -> {
            unregistered.add(name);
            task.setResult(Boolean.TRUE);
        };
        return builder.build();
    }

    @Test
    public void keysByTypeFailedRegistrationsUnmarkedAndOnlyRegisteredKeysUnregistered() {
        ConnectionRegistry registry = new ConnectionRegistry();
        ConnectionClient client = new ConnectionClient(RuntimeEnvironment.getApplication(), new Api("test"), null, GoogleApi.Settings.DEFAULT_SETTINGS);
        Object listener = new Object();
        ListenerHolder ok = registry.listenerFor(client, listener, "t");
        ListenerHolder failing = registry.listenerFor(client, new Object(), "t");
        ListenerHolder never = registry.listenerFor(client, new Object(), "t");
        // Every holder made by listenerFor is recorded as pending under its type before any
        // registration happens.
        assertEquals(Set.of(ok.listenerKey, failing.listenerKey, never.listenerKey), registry.pendingByType.get("t"));
        // Maps a name to the same listener object the ok holder wraps, so removing that key is
        // expected to drop this entry too.
        registry.listeners.put("named", listener);

        Task registered = registry.register(client, methods(ok, (c, task) -> task.setResult(null), "ok"));
        Task refused = registry.register(client, methods(failing, (c, task) -> {
            throw new IllegalStateException("8001: STATUS_ALREADY_ADVERTISING");
        }, "failing"));
        // Runs the queued main-looper work so both registration tasks finish before their outcomes
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(registered.isSuccessful());
        assertFalse(refused.isSuccessful());
        // The key whose register call threw is not kept as connected.
        assertEquals(Set.of(ok.listenerKey), registry.connectedKeys);

        Task all = registry.unregister(client, "t");
        assertTrue(all.isSuccessful());
        assertEquals(List.of("ok"), unregistered);
        assertTrue(registry.connectedKeys.isEmpty());
        assertFalse(registry.pendingByType.containsKey("t"));
        // The listener entry whose value and type make the removed key goes with it.
        assertTrue(registry.listeners.isEmpty());

        // Unregistering a type that has no keys still yields a successful task.
        assertTrue(registry.unregister(client, "unknown").isSuccessful());
        // A key the client never registered: the client answers FALSE.
        assertEquals(Boolean.FALSE, registry.removeKey(client, never.listenerKey).getResult());
        assertEquals(List.of("ok"), unregistered);
    }
}
