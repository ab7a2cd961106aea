/*
 * A checked exception that carries a numeric code and a MIME type along with its message. The
 * codes are negative constants grouped by hundreds. The no-argument constructor goes through the
 * mask bridge and so gets code -100, type "unknown" and message "upload exception".
 */
package com.obvivia;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UploadException extends Exception {
   /**
    * Holds whatever code the caller passes; only the defaulted path fixes it to CODE_UNKNOWN.
    */
   public final int code;
   @NotNull
   public final String mimeType;
   public static final int CODE_UNKNOWN = -100;
   public static final int CODE_OSS_UNKNOWN = -200;
   public static final int CODE_FETCH_TOKEN = -300;
   public static final int CODE_CLIENT_ERROR = -400;
   public static final int CODE_FILE_PERMISSION = -401;
   public static final int CODE_CLIENT_TIMEOUT = -402;
   public static final int CODE_SERVER_ERROR = -500;
   public static final int CODE_MD5_ERROR = -501;
   public static final int CODE_GCS_ERROR = -600;
   /**
    * The shared Companion instance has no members beyond its constructors.
    */
   public static final UploadException.Companion Companion = new UploadException.Companion((DefaultConstructorMarker)null);

   public final int getCode() {
      return this.code;
   }

   @NotNull
   public final String getMimeType() {
      return this.mimeType;
   }

   public UploadException(int code, @NotNull String mimeType, @Nullable String message) {
      super(message);
      this.code = code;
      this.mimeType = mimeType;
   }

   // Default-arguments bridge: each set bit in the mask selects the default for that parameter
   public UploadException(int code, String mimeType, String message, int defaultsMask, DefaultConstructorMarker marker) {
      // Bit 1 selects the code default, bit 2 the MIME type default and bit 4 the message default.
      // For example, mask 5 gives code -100, the given mimeType and message "upload exception".
      this((defaultsMask & 1) != 0 ? -100 : code,
            (defaultsMask & 2) != 0 ? "unknown" : mimeType,
            (defaultsMask & 4) != 0 ? "upload exception" : message);
   }

   public UploadException() {
      // Mask 7 sets all three bits, so the 0 and the nulls passed here are all replaced by
      // defaults.
      this(0, (String)null, (String)null, 7, (DefaultConstructorMarker)null);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
