package com.obvivia;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   d1 = {"\u0000\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u000e\n\u0002\b\b\u0018\u0000 \r2\u00060\u0001j\u0002`\u0002:\u0001\rB%\u0012\b\b\u0002\u0010\u0003\u001a\u00020\u0004\u0012\b\b\u0002\u0010\u0005\u001a\u00020\u0006\u0012\n\b\u0002\u0010\u0007\u001a\u0004\u0018\u00010\u0006¢\u0006\u0002\u0010\bR\u0011\u0010\u0003\u001a\u00020\u0004¢\u0006\b\n\u0000\u001a\u0004\b\t\u0010\nR\u0011\u0010\u0005\u001a\u00020\u0006¢\u0006\b\n\u0000\u001a\u0004\b\u000b\u0010\f¨\u0006\u000e"},
   d2 = {"Lcom/obvivia/UploadException;", "Ljava/lang/Exception;", "Lkotlin/Exception;", "code", "", "mimeType", "", "message", "(ILjava/lang/String;Ljava/lang/String;)V", "getCode", "()I", "getMimeType", "()Ljava/lang/String;", "Companion", "oss_release"},
   mv = {1, 1, 16}
)
public final class UploadException extends Exception {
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
      this((defaultsMask & 1) != 0 ? -100 : code,
            (defaultsMask & 2) != 0 ? "unknown" : mimeType,
            (defaultsMask & 4) != 0 ? "upload exception" : message);
   }

   public UploadException() {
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
