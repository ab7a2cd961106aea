package com.video.playbilling.repo

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import mt.service.billing.IBillingConfigService
import tv.athena.core.axis.Axis

/**
 * Checks that a purchase was signed by the store with this app's licence key.
 */
object Security {
    /**
     * The app's licence key (base64 X.509) from the billing config; without one no purchase
     * passes the check.
     */
    fun getPublicKey(): String =
        Axis.getService(IBillingConfigService::class.java)?.getPlayBillingBase64EncodePublicKey().orEmpty()

    fun verifyPurchase(base64PublicKey: String, signedData: String?, signature: String?): Boolean {
        if (base64PublicKey.isEmpty() || signedData.isNullOrEmpty() || signature.isNullOrEmpty()) {
            return false
        }
        return try {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)))
            Signature.getInstance("SHA1withRSA").run {
                initVerify(key)
                update(signedData.toByteArray())
                verify(Base64.decode(signature, Base64.DEFAULT))
            }
        } catch (e: Exception) {
            false
        }
    }
}
