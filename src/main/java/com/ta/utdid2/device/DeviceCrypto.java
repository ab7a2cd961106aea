/*
 * Passes each value to static methods of com.ta.utdid2.a.a.a; the byte-array overload first turns
 * the bytes into a string through b.encodeToString.
 */
package com.ta.utdid2.device;

public class DeviceCrypto {
   public String encrypt(String value) {
      return com.ta.utdid2.a.a.a.a(value);
   }

   public String encrypt(byte[] data) {
      // Base64 without line wrapping before encrypting
      return com.ta.utdid2.a.a.a.a(com.ta.utdid2.a.a.b.encodeToString(data, 2));
   }

   public String decrypt(String value) {
      return com.ta.utdid2.a.a.a.b(value);
   }
}
