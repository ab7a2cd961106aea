/*
 * Defines integer codes for ad placements, grouped in blocks by network: 0 to 10 for ADMOB and
 * FACEBOOK, the twenties for GDT, the thirties for TT, the forties for HUAWEI and the fifties for
 * YY. The same values appear twice, as interface fields and in the Companion class, so both copies
 * must be changed together. The annotation has source retention: it can mark int values in source
 * and is dropped from the class files.
 */
package mt.service.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@kotlin.annotation.Retention
@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
   /**
    * ADMOB uses 0 to 3, FACEBOOK uses 4 to 9, and ADMOB_FLASH takes 10 after them. No two
    * constants share a value, so a new code must avoid every value already listed.
    */
   int ADMOB_BANNER = 0;
   int ADMOB_FLASH = 10;
   int ADMOB_INTERSTITIAL = 1;
   int ADMOB_NATIVE = 2;
   int ADMOB_REWARDED = 3;
   int FACEBOOK_BANNER = 6;
   int FACEBOOK_INSTREAMVIDEO = 8;
   int FACEBOOK_INTERSTITIAL = 5;
   int FACEBOOK_NATIVE = 4;
   int FACEBOOK_NATIVE_BANNER = 9;
   int FACEBOOK_REWARD = 7;
   /**
    * GDT codes fill 20 to 26 with no gaps.
    */
   int GDT_BANNER = 21;
   int GDT_FEED = 26;
   int GDT_FLASH = 20;
   int GDT_HYBRID = 25;
   int GDT_INTERSTITIAL = 22;
   int GDT_NATIVE = 23;
   int GDT_REWARD = 24;
   /**
    * HUAWEI starts at 41, leaving 40 unused, and ends at 45.
    */
   int HUAWEI_BANNER = 42;
   int HUAWEI_FLASH = 41;
   int HUAWEI_INTERACTIONEXPRESS = 44;
   int HUAWEI_NATIVE = 43;
   int HUAWEI_REWARD = 45;
   /**
    * TT fills 30 to 37.
    */
   int TT_BANNER = 32;
   int TT_DRAWFEED = 36;
   int TT_EXPRESSDRAWFEED = 37;
   int TT_FEED = 31;
   int TT_FLASH = 30;
   int TT_FULLSCREENVIDEO = 35;
   int TT_INTERACTIONEXPRESS = 33;
   int TT_REWARD = 34;
   /**
    * YY starts at 51, leaving 50 unused, and ends at 56.
    */
   int YY_BANNER = 53;
   int YY_FLASH = 51;
   int YY_INTERSTITIAL = 54;
   int YY_NATIVE = 52;
   int YY_REWARD = 55;
   int YY_VIDEO = 56;
   /**
    * Refers to the single Companion instance, so the codes can also be reached through it.
    */
   Companion COMPANION = Companion.$$INSTANCE;

   /**
    * Repeats every code as a static constant with the same value. A value changed in only one of
    * the two lists would make them disagree.
    */
   public static final class Companion {
      public static final int ADMOB_BANNER = 0;
      public static final int ADMOB_FLASH = 10;
      public static final int ADMOB_INTERSTITIAL = 1;
      public static final int ADMOB_NATIVE = 2;
      public static final int ADMOB_REWARDED = 3;
      public static final int FACEBOOK_BANNER = 6;
      public static final int FACEBOOK_INSTREAMVIDEO = 8;
      public static final int FACEBOOK_INTERSTITIAL = 5;
      public static final int FACEBOOK_NATIVE = 4;
      public static final int FACEBOOK_NATIVE_BANNER = 9;
      public static final int FACEBOOK_REWARD = 7;
      public static final int GDT_BANNER = 21;
      public static final int GDT_FEED = 26;
      public static final int GDT_FLASH = 20;
      public static final int GDT_HYBRID = 25;
      public static final int GDT_INTERSTITIAL = 22;
      public static final int GDT_NATIVE = 23;
      public static final int GDT_REWARD = 24;
      public static final int HUAWEI_BANNER = 42;
      public static final int HUAWEI_FLASH = 41;
      public static final int HUAWEI_INTERACTIONEXPRESS = 44;
      public static final int HUAWEI_NATIVE = 43;
      public static final int HUAWEI_REWARD = 45;
      public static final int TT_BANNER = 32;
      public static final int TT_DRAWFEED = 36;
      public static final int TT_EXPRESSDRAWFEED = 37;
      public static final int TT_FEED = 31;
      public static final int TT_FLASH = 30;
      public static final int TT_FULLSCREENVIDEO = 35;
      public static final int TT_INTERACTIONEXPRESS = 33;
      public static final int TT_REWARD = 34;
      public static final int YY_BANNER = 53;
      public static final int YY_FLASH = 51;
      public static final int YY_INTERSTITIAL = 54;
      public static final int YY_NATIVE = 52;
      public static final int YY_REWARD = 55;
      public static final int YY_VIDEO = 56;
      /**
       * The only instance; COMPANION above refers to it.
       */
      public static final Companion $$INSTANCE = new Companion();
   }
}
