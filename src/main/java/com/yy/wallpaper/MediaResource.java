package com.yy.wallpaper;

import android.net.Uri;

import java.util.List;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\r\u0018\0 \u00132\u00020\u0001:\u0003\u0013\u0014\u0015B%\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nR\u0011\u0010\b\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u0011\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012\u00a8\u0006\u0016"},
   d2 = {"Lcom/yy/wallpaper/MediaResource;", "", "uri", "Landroid/net/Uri;", "path", "", "resourceType", "Lcom/yy/wallpaper/MediaResource$ResourceType;", "mediaType", "Lcom/yy/wallpaper/MediaResource$MediaType;", "(Landroid/net/Uri;Ljava/lang/String;Lcom/yy/wallpaper/MediaResource$ResourceType;Lcom/yy/wallpaper/MediaResource$MediaType;)V", "getMediaType", "()Lcom/yy/wallpaper/MediaResource$MediaType;", "getPath", "()Ljava/lang/String;", "getResourceType", "()Lcom/yy/wallpaper/MediaResource$ResourceType;", "getUri", "()Landroid/net/Uri;", "Companion", "MediaType", "ResourceType", "wallpaper_release"},
   mv = {1, 1, 16}
)
public final class MediaResource {
   @NotNull
   public final Uri uri;
   @NotNull
   public final String path;
   @NotNull
   public final MediaResource.ResourceType resourceType;
   @NotNull
   public final MediaResource.MediaType mediaType;
   public static final MediaResource.Companion Companion = new MediaResource.Companion((DefaultConstructorMarker)null);

   @NotNull
   public final MediaResource.MediaType getMediaType() {
      return this.mediaType;
   }

   @NotNull
   public final MediaResource.ResourceType getResourceType() {
      return this.resourceType;
   }

   @NotNull
   public final String getPath() {
      return this.path;
   }

   @NotNull
   public final Uri getUri() {
      return this.uri;
   }

   public MediaResource(@NotNull Uri uri, @NotNull String path, @NotNull MediaResource.ResourceType resourceType, @NotNull MediaResource.MediaType mediaType) {
      this.uri = uri;
      this.path = path;
      this.resourceType = resourceType;
      this.mediaType = mediaType;
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0004\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004\u00a8\u0006\u0005"},
      d2 = {"Lcom/yy/wallpaper/MediaResource$ResourceType;", "", "(Ljava/lang/String;I)V", "ASSETS", "FILE", "wallpaper_release"},
      mv = {1, 1, 16}
   )
   public static enum ResourceType {
      ASSETS,
      FILE;
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0005\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004j\u0002\b\u0005\u00a8\u0006\u0006"},
      d2 = {"Lcom/yy/wallpaper/MediaResource$MediaType;", "", "(Ljava/lang/String;I)V", "Video", "Image", "NULL", "wallpaper_release"},
      mv = {1, 1, 16}
   )
   public static enum MediaType {
      Video,
      Image,
      NULL;
   }

   public static final class Companion {
      public Companion() {
      }

      @Nullable
      public final MediaResource fromUri(@NotNull Uri uri) {
         if (!Intrinsics.areEqual(uri.getScheme(), "file")) {
            return null;
         }

         List<String> pathSegments = uri.getPathSegments();
         String firstSegment = CollectionsKt.first(pathSegments);
         String path;
         MediaResource.ResourceType resourceType;
         // Asset uris keep only the file name, other file uris keep the full path
         if (StringsKt.startsWith(firstSegment, "android_asset", false)) {
            path = uri.getLastPathSegment();
            if (path == null) {
               path = uri.toString();
            }

            resourceType = MediaResource.ResourceType.ASSETS;
         } else {
            path = uri.getPath();
            if (path == null) {
               path = uri.toString();
            }

            resourceType = MediaResource.ResourceType.FILE;
         }

         MediaResource.MediaType mediaType;
         String lastPathSegment = uri.getLastPathSegment();
         if (lastPathSegment != null && StringsKt.endsWith(lastPathSegment, ".mp4", false)) {
            mediaType = MediaResource.MediaType.Video;
         } else {
            lastPathSegment = uri.getLastPathSegment();
            if (lastPathSegment != null && StringsKt.endsWith(lastPathSegment, ".jpg", false)) {
               mediaType = MediaResource.MediaType.Image;
            } else {
               lastPathSegment = uri.getLastPathSegment();
               if (lastPathSegment != null && StringsKt.endsWith(lastPathSegment, ".png", false)) {
                  mediaType = MediaResource.MediaType.Image;
               } else {
                  mediaType = MediaResource.MediaType.NULL;
               }
            }
         }

         return new MediaResource(uri, path, resourceType, mediaType);
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
