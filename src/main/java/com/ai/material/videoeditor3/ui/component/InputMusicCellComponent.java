package com.ai.material.videoeditor3.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ai.material.videoeditor3.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.yy.bi.videoeditor.mediapicker.MusicBean;

import videoeditor.sdk.core.service.locator.ServiceLocator;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * BGM输入控件（小）
 *
 */
@Metadata(d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u001d\u001a\u00020\u001c\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u00a2\u0006\u0004\b\u001e\u0010\u001fJ\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0014\u00a2\u0006\u0004\b\u0007\u0010\bJ\u000f\u0010\n\u001a\u00020\tH\u0014\u00a2\u0006\u0004\b\n\u0010\u000bJ\u0019\u0010\u000e\u001a\u00020\t2\b\u0010\r\u001a\u0004\u0018\u00010\fH\u0014\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u000f\u0010\u0010\u001a\u00020\tH\u0014\u00a2\u0006\u0004\b\u0010\u0010\u000bR\u0016\u0010\u0013\u001a\u00020\u00068\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b\u0011\u0010\u0012R\u0016\u0010\u0015\u001a\u00020\u00068\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b\u0014\u0010\u0012R\u0016\u0010\u0019\u001a\u00020\u00168\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b\u0017\u0010\u0018R\u0016\u0010\u001b\u001a\u00020\u00068\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b\u001a\u0010\u0012\u00a8\u0006 ", d2 = {"Lcom/ai/material/videoeditor3/ui/component/InputMusicCellComponent;", "Lcom/ai/material/videoeditor3/ui/component/InputMusicComponent;", "Landroid/view/LayoutInflater;", "inflater", "Landroid/view/ViewGroup;", "container", "Landroid/view/View;", "A", "(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", "Lm/w1;", "z", "()V", "Lcom/yy/bi/videoeditor/mediapicker/MusicBean;", "musicBean", "j0", "(Lcom/yy/bi/videoeditor/mediapicker/MusicBean;)V", "h0", "I", "Landroid/view/View;", "rootView", "K", "shadowView", "Landroid/widget/ImageView;", "J", "Landroid/widget/ImageView;", "imageView", "L", "tipsView", "Landroid/content/Context;", "context", "<init>", "(Landroid/content/Context;Landroid/view/ViewGroup;)V", "videoeditor-core3_release"}, mv = {1, 4, 2})
public final class InputMusicCellComponent extends InputMusicComponent {
    public ImageView imageView;
    public View rootView;
    public View shadowView;
    public View tipsView;

    public InputMusicCellComponent(@NotNull Context context, @NotNull ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    @NotNull
    public View createView(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup group) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(group, "container");
        View viewInflate =
                layoutInflater.inflate(R.layout.video_editor_3_music_cell, group, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "inflater.inflate(R.layou\u2026c_cell, container, false)");
        this.rootView = viewInflate;
        if (viewInflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        View viewFindViewById = viewInflate.findViewById(R.id.image_view);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "rootView.findViewById(R.id.image_view)");
        this.imageView = (ImageView) viewFindViewById;
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        View viewFindViewById2 = view.findViewById(R.id.shadow_view);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "rootView.findViewById(R.id.shadow_view)");
        this.shadowView = viewFindViewById2;
        View view2 = this.rootView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        View viewFindViewById3 = view2.findViewById(R.id.tips_view);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "rootView.findViewById(R.id.tips_view)");
        this.tipsView = viewFindViewById3;
        View view3 = this.rootView;
        if (view3 != null) {
            return view3;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        throw null;
    }

    @Override
    public void bindMusic(@Nullable MusicBean musicBean) {
        if (musicBean == null) {
            ImageView imageView = this.imageView;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imageView");
                throw null;
            }
            imageView.setImageResource(R.drawable.video_editor_ic_add_music);
            View view = this.shadowView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("shadowView");
                throw null;
            }
            view.setVisibility(8);
            View view2 = this.tipsView;
            if (view2 != null) {
                view2.setVisibility(8);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tipsView");
                throw null;
            }
        }
        ImageView imageView2 = this.imageView;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
            throw null;
        }
        RequestBuilder<Drawable> builder = Glide.with(imageView2).load(musicBean.imgUrl);
        ImageView imageView3 = this.imageView;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
            throw null;
        }
        builder.into(imageView3);
        View view3 = this.shadowView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shadowView");
            throw null;
        }
        view3.setVisibility(0);
        View view4 = this.tipsView;
        if (view4 != null) {
            view4.setVisibility(0);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tipsView");
            throw null;
        }
    }

    @Override
    public void setupView() {
        // Any tap on the cell opens the music picker for mp3/aac files.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InputMusicCellComponent.this.stopPlayback();
                InputMusicCellComponent.this.setPlaying(false);
                InputMusicCellComponent.this.setPrepared(false);
                InputMusicCellComponent.this.getMediaPicker()
                        .startMusicPickerForResult(InputMusicCellComponent.this.getHost(),
                                InputMusicCellComponent.this.getInputBean().maxLength, new String[]{"mp3", "aac"},
                                InputMusicCellComponent.this.getRequestCode());
                ServiceLocator serviceLocator = ServiceLocator.getInstance();
                Intrinsics.checkNotNullExpressionValue(serviceLocator, "VeServices.getInstance()");
                serviceLocator.getStatService().onEvent("MaterialLocalVideoSelectMusic", InputMusicCellComponent.this.getStatValue());
            }
        };
        View view = this.tipsView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipsView");
            throw null;
        }
        view.setOnClickListener(clickListener);
        View view2 = this.shadowView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shadowView");
            throw null;
        }
        view2.setOnClickListener(clickListener);
        View view3 = this.rootView;
        if (view3 != null) {
            view3.setOnClickListener(clickListener);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
    }

    @Override
    public void updateViewState() {
    }
}
