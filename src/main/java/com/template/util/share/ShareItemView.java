/*
 * A share-target button that inflates a row layout into itself, fills the icon and label from
 * resource ids, takes the given id as its view id, and enables itself only when the platform's app
 * is installed. Both shorter constructors chain to the six-argument one, which stores every value
 * before initView runs, because inflation, labelling and the install check all read those fields.
 * getPlatform and getPlatName let callers tell targets apart, and detach pulls the view out of its
 * parent.
 */
package com.template.util.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.template.util.R;

import app.dialog.PackageUtilKt;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public final class ShareItemView extends FrameLayout {

    @NotNull
    private final PlatformDef platform;

    private final int imageResId;
    private final int titleResId;
    private final int resId;
    private final int layoutId;

    private ImageView mPlatformImg;
    private TextView mPlatformTxt;

    @JvmOverloads
    public ShareItemView(@NotNull Context context, int imageResId, int titleResId,
                         int resId) {
        // With no platform given, isInstall returns true, so the item starts enabled, and the
        // default share row layout is used.
        this(context, imageResId, titleResId, resId, PlatformDef.None, R.layout.share_bottom_platform_item);
    }


    @JvmOverloads
    public ShareItemView(@NotNull Context context, int imageResId, int titleResId,
                         int resId, @NotNull PlatformDef platform) {
        this(context, imageResId, titleResId, resId, platform, R.layout.share_bottom_platform_item);
    }

    @JvmOverloads
    public ShareItemView(@NotNull Context context, int imageResId, int titleResId,
                         int resId, @NotNull PlatformDef platform, int layoutId) {
        super(context);
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.resId = resId;
        this.platform = platform;
        this.layoutId = layoutId;
        // Must stay after the assignments; initView reads layoutId, imageResId, titleResId, resId
        // and platform.
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mPlatformImg = findViewById(R.id.platform_img);
        mPlatformTxt = findViewById(R.id.platform_tv);
        // A custom layoutId may lack either child, so both lookups can be null; setTextColor
        // checks the same way.
        if (mPlatformImg != null) {
            mPlatformImg.setImageResource(imageResId);
        }
        if (mPlatformTxt != null) {
            mPlatformTxt.setText(titleResId);
        }
        // The caller's resId replaces any id the view had, so the item can be found or told apart
        // by that id.
        setId(resId);
        checkInstall();
    }

    /**
     * Callable again to refresh the enabled state after installs change; the icon is disabled too
     * so it can show a disabled look, and the applied value is returned.
     */
    public boolean checkInstall() {
        boolean install = isInstall();
        setEnabled(install);
        if (mPlatformImg != null) {
            mPlatformImg.setEnabled(install);
        }
        return install;
    }

    public void detach() {
        ViewParent parent = getParent();
        // A missing parent, or a parent that is not a ViewGroup, leaves the view where it is.
        ViewGroup parentViewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (parentViewGroup != null) {
            parentViewGroup.removeView(this);
        }
    }

    @NotNull
    public String getPlatName() {
        // Gives a fixed label per platform; a platform without its own case, such as None or
        // Messanger, yields Others.
        switch (platform) {
            case Facebook:
                return "Facebook";
            case WhatsApp:
                return "Whatsapp";
            case COPY_URL:
                return "CopyLink";
            case Instagram:
                return "Instagram";
            default:
                return "Others";
        }
    }

    @NotNull
    public final PlatformDef getPlatform() {
        return platform;
    }

    /**
     * Each of the four social platforms looks up its app package with flag 0; None counts as
     * installed.
     */
    public boolean isInstall() {
        switch (platform) {
            case Instagram:
                return PackageUtilKt.isPackageInstalled(this.getContext(), "com.instagram.android", 0);
            case WhatsApp:
                return PackageUtilKt.isPackageInstalled(this.getContext(), "com.whatsapp", 0);
            case Facebook:
                return PackageUtilKt.isPackageInstalled(this.getContext(), "com.facebook.katana", 0);
            case Messanger:
                return PackageUtilKt.isPackageInstalled(this.getContext(), "com.facebook.orca", 0);
            default:
                return true;
        }
    }

    public final void setTextColor(int textColor) {
        if (mPlatformTxt != null) {
            mPlatformTxt.setTextColor(textColor);
        }
    }
}
