/*
 * A content provider that serves no data and exists so that Android creates it, and runs its
 * onCreate, when the app process starts. onCreate hands the application context to YYPushManager
 * so push setup happens without the app calling it. All query, insert, update, delete and getType
 * calls return null or 0.
 */
package com.yy.pushsvc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class PushContentProvider extends ContentProvider {

    public PushContentProvider() {
    }

    @Override
    public int delete(@NonNull @NotNull Uri uri, @Nullable @org.jetbrains.annotations.Nullable String selection, @Nullable @org.jetbrains.annotations.Nullable String[] selectionArgs) {
        // Nothing is stored, so zero rows are ever reported as deleted.
        return 0;
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public String getType(@NonNull @NotNull Uri uri) {
        return null;
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public Uri insert(@NonNull @NotNull Uri uri, @Nullable @org.jetbrains.annotations.Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Any Throwable from the push manager is caught and printed, so a failed init cannot stop
        // the provider from loading.
        try{
            YYPushManager.getInstance().intiContext( getContext().getApplicationContext());
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Returning true marks the provider as loaded whether or not the init above succeeded.
        return true;
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public Cursor query(@NonNull @NotNull Uri uri, @Nullable @org.jetbrains.annotations.Nullable String[] projection, @Nullable @org.jetbrains.annotations.Nullable String selection, @Nullable @org.jetbrains.annotations.Nullable String[] selectionArgs, @Nullable @org.jetbrains.annotations.Nullable String sortOrder) {
        return null;
    }


    @Override
    public int update(@NonNull @NotNull Uri uri, @Nullable @org.jetbrains.annotations.Nullable ContentValues values, @Nullable @org.jetbrains.annotations.Nullable String selection, @Nullable @org.jetbrains.annotations.Nullable String[] selectionArgs) {
        return 0;
    }
}
