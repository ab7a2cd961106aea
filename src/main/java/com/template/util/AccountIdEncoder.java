package com.template.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns an account id into the obfuscated form that a store is given: the hex SHA-256 of the id,
 * so the store can tie purchases to one account without learning the id. A missing id gives "".
 */
public final class AccountIdEncoder {
    private AccountIdEncoder() {
    }

    public static String encode(String accountId) {
        if (accountId == null || accountId.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(accountId.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
