/*
 * Describes a media file given as a file uri. The Companion's fromUri decides whether the file is
 * an app asset or a file on disk, which path to keep, and whether it is a video, an image or
 * neither. It then builds a MediaResource whose four final fields are set once in the constructor
 * and only read by the getters. A uri without the file scheme yields null instead of an object.
 */
package com.yy.wallpaper;

import android.net.Uri;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediaResource {
   @NotNull
   public final Uri uri;
   @NotNull
   public final String path;
   /**
    * ASSETS means path holds only the file name; FILE means it holds the uri's full path.
    */
   @NotNull
   public final MediaResource.ResourceType resourceType;
   /**
    * Chosen from the extension of the last path segment, with NULL when no known extension
    * matches.
    */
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

   public static enum ResourceType {
      ASSETS,
      FILE;
   }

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
         // Any other scheme, including a missing one, returns null; Intrinsics.areEqual compares
         // null safely.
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
               // Falling back to the whole uri string keeps path non-null.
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
         // Extension checks are case-sensitive: ".MP4" or ".jpeg" end up as NULL, and only .mp4,
         // .jpg and .png are recognised.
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

      /**
       * Used by the static Companion field; the marker argument is ignored.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
