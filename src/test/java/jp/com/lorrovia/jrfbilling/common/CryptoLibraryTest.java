/*
 * Checks that a CryptoLibrary instance keeps no state between calls. After it encrypts with a
 * 32-character key and a 16-character IV, encrypting with shorter ones must give the same text as
 * a fresh instance does.
 */
package jp.com.lorrovia.jrfbilling.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric because the cipher text is Base64 of android.util. */
@RunWith(RobolectricTestRunner.class)
public class CryptoLibraryTest {

    @Test
    public void aShorterKeyAndIvAfterLongerOnesEncryptAsOnANewInstance() throws Exception {
        CryptoLibrary used = new CryptoLibrary();
        used.encrypt("1500", "0123456789abcdef0123456789abcdef", "gqKVTIwwD6OvxmkD");
        assertEquals(new CryptoLibrary().encrypt("1500", "0123456789abcdef", "0123"),
                used.encrypt("1500", "0123456789abcdef", "0123"));
    }
}
