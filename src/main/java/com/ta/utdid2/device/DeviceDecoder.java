/*
 * decode runs the value through a.a.a.b, checks the result with f.a_5, then decodes it with
 * b.decode; it returns null if that check is true or decoding fails.
 */
package com.ta.utdid2.device;

import com.ta.utdid2.a.a.f;

public class DeviceDecoder {
   public String decrypt(String value) {
      return com.ta.utdid2.a.a.a.b(value);
   }

   public String decode(String value) {
      String decrypted = com.ta.utdid2.a.a.a.b(value);
      if(!f.a_5(decrypted)) {
         try {
            byte[] decoded = com.ta.utdid2.a.a.b.decode(decrypted, 0);
            // Builds the string with the platform default charset.
            String result = new String(decoded);
            return result;
         } catch (IllegalArgumentException e) {
            return null;
         }
      } else {
         return null;
      }
   }
}
