package mt.service.ad;

import kotlin.Metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Metadata(
   mv = {1, 1, 16},
   d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\u0002\b\u0002\b\u0087\u0002\u0018\0 \u00022\u00020\u0001:\u0001\u0002B\0\u00a8\u0006\u0003"},
   d2 = {"Lmt/service/ad/AdType;", "", "Companion", "support-service_release"}
)
@kotlin.annotation.Retention
@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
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
   int GDT_BANNER = 21;
   int GDT_FEED = 26;
   int GDT_FLASH = 20;
   int GDT_HYBRID = 25;
   int GDT_INTERSTITIAL = 22;
   int GDT_NATIVE = 23;
   int GDT_REWARD = 24;
   int HUAWEI_BANNER = 42;
   int HUAWEI_FLASH = 41;
   int HUAWEI_INTERACTIONEXPRESS = 44;
   int HUAWEI_NATIVE = 43;
   int HUAWEI_REWARD = 45;
   int TT_BANNER = 32;
   int TT_DRAWFEED = 36;
   int TT_EXPRESSDRAWFEED = 37;
   int TT_FEED = 31;
   int TT_FLASH = 30;
   int TT_FULLSCREENVIDEO = 35;
   int TT_INTERACTIONEXPRESS = 33;
   int TT_REWARD = 34;
   int YY_BANNER = 53;
   int YY_FLASH = 51;
   int YY_INTERSTITIAL = 54;
   int YY_NATIVE = 52;
   int YY_REWARD = 55;
   int YY_VIDEO = 56;
   Companion COMPANION = Companion.$$INSTANCE;

   @Metadata(
      mv = {1, 1, 16},
      d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b%\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0016\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0017\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0018\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0019\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001a\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001c\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001d\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010 \u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010!\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\"\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010#\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010$\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010%\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010&\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010'\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010(\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006)"},
      d2 = {"Lmt/service/ad/AdType$Companion;", "", "()V", "ADMOB_BANNER", "", "ADMOB_FLASH", "ADMOB_INTERSTITIAL", "ADMOB_NATIVE", "ADMOB_REWARDED", "FACEBOOK_BANNER", "FACEBOOK_INSTREAMVIDEO", "FACEBOOK_INTERSTITIAL", "FACEBOOK_NATIVE", "FACEBOOK_NATIVE_BANNER", "FACEBOOK_REWARD", "GDT_BANNER", "GDT_FEED", "GDT_FLASH", "GDT_HYBRID", "GDT_INTERSTITIAL", "GDT_NATIVE", "GDT_REWARD", "HUAWEI_BANNER", "HUAWEI_FLASH", "HUAWEI_INTERACTIONEXPRESS", "HUAWEI_NATIVE", "HUAWEI_REWARD", "TT_BANNER", "TT_DRAWFEED", "TT_EXPRESSDRAWFEED", "TT_FEED", "TT_FLASH", "TT_FULLSCREENVIDEO", "TT_INTERACTIONEXPRESS", "TT_REWARD", "YY_BANNER", "YY_FLASH", "YY_INTERSTITIAL", "YY_NATIVE", "YY_REWARD", "YY_VIDEO", "support-service_release"}
   )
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
      public static final Companion $$INSTANCE = new Companion();
   }
}
