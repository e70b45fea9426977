/*
 * Checks that DeviceIdentity.obtain creates a key through the installed keystore provider outside
 * StrongBox, exposes a 91-byte encoded public key and a 64-character fingerprint, produces
 * signatures that Crypto.verify accepts, and returns the same key when called again.
 */
package app.zls.votemesh.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import devicekeystore.AndroidKeyStoreProvider;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {
    @Test
    public void obtainMakesAKeystoreKeyWhoseSignaturesVerify() {
        // Installed first so obtain() has a keystore provider in which to create the key.
        AndroidKeyStoreProvider.install();
        DeviceIdentity id = DeviceIdentity.Companion.obtain();
        assertFalse(id.getInStrongBox());
        assertEquals(91, id.getPublicKeyEncoded().length);
        assertEquals(64, id.getFingerprint().length());
        byte[] payload = "ballot".getBytes(StandardCharsets.UTF_8);
        assertTrue(Crypto.verify(id.getPublicKeyEncoded(), payload, id.sign(payload)));
        // A second obtain() reuses the stored key.
        assertEquals(WireKt.toHex(id.getPublicKeyEncoded()),
                WireKt.toHex(DeviceIdentity.Companion.obtain().getPublicKeyEncoded()));
    }
}
