/*
 * RecyclerView holder whose whole item view must itself be an ImageView; the constructor casts it,
 * so any other view throws ClassCastException.
 */
package com.ai.fly.material.home.banner;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BannerImgHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public BannerImgHolder(@NonNull View itemView) {
        super(itemView);
        imageView = (ImageView) itemView;
    }

}
