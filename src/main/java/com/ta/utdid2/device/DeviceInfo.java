/*
 * Mutable holder of four strings and two longs, all public, so callers may bypass the getters and
 * setters. Strings start empty and numbers start at zero.
 */
package com.ta.utdid2.device;

public class DeviceInfo {
   /**
    * Getters return an empty string, not null, unless a setter stored null.
    */
   public String utdid = "";
   public String imsi = "";
   public String deviceId = "";
   public String extra = "";
   public long time = 0L;
   public long expireTime = 0L;

   public long getTime() {
      return this.time;
   }

   /**
    * expireTime has a setter but no getter, so it can only be read through the public field.
    */
   public void setExpireTime(long expireTime) {
      this.expireTime = expireTime;
   }

   public void setTime(long time) {
      this.time = time;
   }

   public void setUtdid(String utdid) {
      this.utdid = utdid;
   }

   public void setImsi(String imsi) {
      this.imsi = imsi;
   }

   public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
   }

   public void setExtra(String extra) {
      this.extra = extra;
   }

   public String getUtdid() {
      return this.utdid;
   }

   public String getExtra() {
      return this.extra;
   }

   public String getDeviceId() {
      return this.deviceId;
   }

   public String getImsi() {
      return this.imsi;
   }
}
