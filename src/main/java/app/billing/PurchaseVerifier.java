package app.billing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks that the store signed a purchase with the app's key. */
public final class PurchaseVerifier {
    private PurchaseVerifier() { }

    /**
     * @param productId the product bought
     * @param base64PublicKey the app's RSA public key, X.509 encoded in Base64
     * @param signedData the purchase as the store sent it
     * @param signature the store's SHA1withRSA signature of the data, in Base64
     */
    public static boolean verifyPurchase(String productId, String base64PublicKey, String signedData, String signature) {
        if (productId == null || productId.isEmpty() || signedData == null || signature == null
                || !signedData.contains("\"" + productId + "\"")) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
