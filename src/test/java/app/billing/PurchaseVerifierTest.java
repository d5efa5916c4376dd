/*
 * Tests PurchaseVerifier with a fresh RSA key pair. A purchase signed with the pair's private key
 * passes. Changed data, another product, another signer or another public key each fail.
 */
package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;

import words.gui.android.AppTest;
import words.gui.android.R;

public class PurchaseVerifierTest extends AppTest {
    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"subs_monthly\",\"purchaseToken\":\"t\"}";

    /**
     * Signs the UTF-8 bytes with SHA1withRSA, as verifyPurchase expects, and returns the signature
     * in Base64.
     */
    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signer.sign(), Base64.DEFAULT);
    }

    @Test
    public void onlyAPurchaseSignedWithTheAppsKeyPasses() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair store = generator.generateKeyPair();
        String key = Base64.encodeToString(store.getPublic().getEncoded(), Base64.DEFAULT);
        String signature = sign(store, PURCHASE);

        assertTrue(PurchaseVerifier.verifyPurchase("subs_monthly", key, PURCHASE, signature));
        // A new order id keeps the quoted product in the data but no longer matches the signature.
        assertFalse(PurchaseVerifier.verifyPurchase("subs_monthly", key, PURCHASE.replace("GPA.1", "GPA.2"), signature));
        // Fails before any key is used, because the data holds no quoted subs_yearly.
        assertFalse(PurchaseVerifier.verifyPurchase("subs_yearly", key, PURCHASE, signature));
        assertFalse(PurchaseVerifier.verifyPurchase("subs_monthly", key, PURCHASE, sign(generator.generateKeyPair(), PURCHASE)));
        // The resource key is not this pair's public key, so the same valid signature fails.
        assertFalse(PurchaseVerifier.verifyPurchase("subs_monthly", app().getString(R.string.app_api_key), PURCHASE, signature));
    }
}
