/*
 * Signs text with an RSA private key using SHA256withRSA and returns the signature as Base64, plus
 * helpers for Base64 without line wrapping.
 */
package com.app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    static {
        "#PART#".getBytes();
    }



    public static byte[] decodeBase64(String ss){
        return Base64.decode(ss,Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] bs){
        return Base64.encodeToString(bs,Base64.NO_WRAP);
    }

    /**
     * 私钥签名，公钥验签
     * @param privateKey  PKCS8 base64编码
     * @param message 明文
     * @return  签名SHA256withRSA,base64编码
     */
    public static String sign(String privateKey,String message){
        try {
            // The key must be Base64 of PKCS8 bytes; anything else throws inside the try.
            byte[] bytes = decodeBase64(privateKey);
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(bytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey signingKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(signingKey);
            // Signed as UTF-8 bytes, so a verifier must use the same encoding.
            signature.update(message.getBytes(StandardCharsets.UTF_8));
            byte[] signBytes = signature.sign();
            return encodeBase64(signBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


}
