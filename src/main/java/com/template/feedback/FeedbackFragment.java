/*
 * Collects a feedback report (text, a type chosen from the loaded config, contact info and up to
 * three attached images) and hands it to a FeedbackSender, which calls back through the
 * FeedbackView methods to show toasts, hide the progress dialog or leave the page.
 * onActivityCreated must run before anything else, because it binds the views, creates the sender
 * and loads the config that submit, the type dialog and the reporting all read. Each image slot
 * keeps its file path in its view tag, and clearing a slot shifts later images left so filled
 * slots stay contiguous from the first. Attaching an image goes from the slot's action menu
 * through a permission check or request, then camera or gallery, then onActivityResult, and
 * finally setImageFile into currentImageView. Page views and each submit attempt are sent to an
 * analytics reporter.
 */
package com.template.feedback;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import sdk.common.log.core.Logger;

import com.template.feedback.widget.FbActionSheetDialog;
import com.template.feedback.widget.FbImageView;
import com.template.feedback.widget.ObservableScrollView;
import com.template.util.HiidoReporter;
import com.template.util.LifeCycleHelper;
import com.template.util.NetworkUtils;
import com.template.util.StringUtils;
import com.template.util.keyboard.SoftKeyBoardUtils;
import com.template.util.toast.ToastUtil;

import feedback.sdk.core.FeedbackConfigLoader;
import feedback.sdk.core.FeedbackSender;
import feedback.sdk.core.FeedbackView;
import feedback.sdk.core.util.ImagePicker;
import lib.common.lib.keyboard.KeyboardDismisser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the sender's view, the click listener for every bound view, and the keyboard-height
 * listener registered with KeyboardDismisser.
 */
public class FeedbackFragment extends Fragment implements FeedbackView, View.OnClickListener, KeyboardDismisser.KeyboardListener {

    private static final String TAG = "FeedbackFragment";

    /**
     * Evaluated once at class load; camera output files are created directly in this directory and
     * named from the current time in milliseconds plus ".jpg".
     */
    public static final String STORAGE_DIR = Environment.getExternalStorageDirectory().getPath();

    /**
     * The four codes are distinct so that onRequestPermissionsResult can tell the two permission
     * requests apart and onActivityResult can tell the camera result from the gallery result.
     */
    private static final int REQUEST_CODE_READ_GALLERY_PERMISSIONS = 33;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 32;
    private static final int REQUEST_CODE_SELECT_FROM_GALLERY = 30;
    private static final int REQUEST_CODE_CAPTURE = 31;

    public Context appContext;

    public View rootView;

    public View contentPanel;
    public EditText contentEt;
    public TextView typeTv;
    public TextView submitTv;
    public EditText contactInfoEt;

    public FbImageView imageView1;
    public FbImageView imageView2;
    public FbImageView imageView3;
    public TextView addImageTipTv;
    /**
     * Slot whose action menu was opened last; setImageFile writes the returned image here, so it
     * must be set before the camera or gallery returns.
     */
    public FbImageView currentImageView;

    /**
     * Uri handed to the camera: a file: Uri, or a FileProvider content: Uri on Android N and
     * later.
     */
    public Uri photoUri;
    /**
     * Camera target file; each click on an image slot replaces it with a freshly named file, so a
     * new photo does not overwrite an earlier one.
     */
    public File photoFile;
    public ObservableScrollView scrollView;
    /** 是否弹出键盘 */
    public boolean keyboardVisible;
    public ProgressDialog progressDialog;
    public FeedbackSender feedbackSender;

    public View typeTvDivider;
    public View typeTvDivider2;
    public View typeTvDivider3;
    public View llImg;
    public View contactText;
    public View fakeClickView;

    /**
     * Loaded in onActivityCreated and may be null, so every reader checks it before use.
     */
    public FeedbackConfig feedbackConfig;

    //    1:入口作为buff  2:入口作为素材
    public int reportSource = 99;

    /**
     * Validates the text, builds the payload and hands it to the sender; a blank text is reported
     * as a failed attempt and nothing is sent.
     */
    public final void submit() {
        // Trimming makes whitespace-only text count as empty here, even though onClick's length
        // check lets it through.
        String contentText = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(contentText)) {
            Toast.makeText(appContext, R.string.fb_toast_content_is_empty, Toast.LENGTH_SHORT).show();
            contentEt.requestFocus();
            reportSubmit(false);
            return;
        }
        String contactInfo = contactInfoEt.getText().toString().trim();
        String mode = "";
        // The tag holds the config key of the selected type, set as an Integer by
        // onActivityCreated or the type dialog; without a type the mode stays empty.
        if (typeTv.getTag() instanceof Integer) {
            mode = Integer.toString((Integer) typeTv.getTag());
        }
        StringBuilder contentTextEx = new StringBuilder(contentText);
        // The mode and Reserve1 are appended only when Reserve1 is non-empty; for example content
        // "crash", mode 3 and Reserve1 "abc" give "crash#3#abc".
        if (feedbackConfig != null && !StringUtils.isEmpty(feedbackConfig.getReserve1())) {
            contentTextEx.append("#").append(mode).append("#").append(feedbackConfig.getReserve1());
        }
        String type = typeTv.getText().toString();
        // Slots are read in order 1, 2, 3; a slot contributes its path only when its tag is a
        // String and the file still exists on disk.
        ArrayList<String> images = new ArrayList<>();
        if (imageView1.getTag() instanceof String) {
            String s = imageView1.getTag().toString();
            if (new File(s).exists()) {
                images.add(imageView1.getTag().toString());
            }
        }
        if (imageView2.getTag() instanceof String) {
            String s = imageView2.getTag().toString();
            if (new File(s).exists()) {
                images.add(imageView2.getTag().toString());
            }
        }
        if (imageView3.getTag() instanceof String) {
            String s = imageView3.getTag().toString();
            if (new File(s).exists()) {
                images.add(imageView3.getTag().toString());
            }
        }
        // Images listed in the config are appended after the user's own attachments.
        if (feedbackConfig != null && feedbackConfig.getUploadImages() != null && feedbackConfig.getUploadImages().size() > 0) {
            images.addAll(feedbackConfig.getUploadImages());
        }
        // The log file path comes from the config, and null is passed when there is no config.
        feedbackSender.send(contentTextEx.toString(), type, contactInfo, images, feedbackConfig != null ? feedbackConfig.getLogFilePath() : null);
        // Success here means the report was handed to the sender, not that it reached the server.
        reportSubmit(true);
    }

    /**
     * reportSource stays 99 without a config, becomes 1 when Reserve1 is empty, and becomes 2 when
     * Reserve1 is set and the type is MATERIAL; in every other case it keeps its current value.
     */
    public final void reportPageShow() {
        Map<String, String> value = new HashMap<>();
        if (feedbackConfig != null) {
            if (TextUtils.isEmpty(feedbackConfig.getReserve1())) {
                reportSource = 1;
            } else {
                if (feedbackConfig.getFeedbackType() == FeedbackConfig.FeedbackType.MATERIAL) {
                    reportSource = 2;
                }
            }
        }
        value.put("key1", String.valueOf(reportSource));
        HiidoReporter.INSTANCE.report("19001", "0005", value);
    }

    /**
     * Builds parallel name and key arrays in the SparseArray's key order, so a dialog position
     * maps straight back to its type key.
     */
    public final void showFeedbackTypeDialog() {
        if (feedbackConfig == null) {
            return;
        }
        SparseArray<String> typeList = feedbackConfig.getFeedbackTypeList();
        final String[] typeNames = new String[typeList.size()];
        final int[] typeKeys = new int[typeList.size()];
        for (int i = 0; i < typeList.size(); i++) {
            typeKeys[i] = typeList.keyAt(i);
            typeNames[i] = typeList.valueAt(i);
        }

        FragmentActivity activity = getActivity();
        // The dialog is not shown when the host activity fails LifeCycleHelper's validity check.
        if (!LifeCycleHelper.isValidActivity(activity)) {
            Logger.info(TAG, "isValidActivity false");
            return;
        }

        FbActionSheetDialog.Builder builder = new FbActionSheetDialog.Builder(activity);
        builder.items(typeNames);
        builder.setTitle(R.string.fb_cancel);
        builder.setItemClickListener(new FbActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DialogInterface dialog, int position) {
                // The key goes into the tag so that submit can read it back as the mode.
                typeTv.setText(typeNames[position]);
                typeTv.setTag(typeKeys[position]);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Shows one more slot than there are filled ones, up to three; for example slot 1 filled and
     * slot 2 empty shows slots 1 and 2 with the add tip. This relies on slots being filled
     * contiguously from the first, which clearImage keeps. When slots 1 and 2 are both filled, all
     * three show and the tip hides, whatever slot 3 holds.
     */
    public final void updateImageViews() {
        if (imageView1.getTag() == null) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            addImageTipTv.setVisibility(View.VISIBLE);
        } else {
            if (imageView1.getTag() != null && imageView2.getTag() == null) {
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.GONE);
                addImageTipTv.setVisibility(View.VISIBLE);
            } else {
                if (imageView1.getTag() != null && imageView2.getTag() != null) {
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.VISIBLE);
                    addImageTipTv.setVisibility(View.GONE);
                }
            }
        }


    }


    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void showToast(@StringRes int resId) {
        final Context context = appContext;
        if (context == null) {
            return;
        }

        ToastUtil.showToast(resId);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fb_feedback_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application context is kept so the sender and toasts do not hold on to the activity.
        appContext = view.getContext().getApplicationContext();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView was inflated in onCreateView, which runs before this callback.
        scrollView = rootView.findViewById(R.id.scrollview);
        contentPanel = rootView.findViewById(R.id.content_panel);
        contentEt = rootView.findViewById(R.id.content_et);
        imageView1 = rootView.findViewById(R.id.image_view_1);
        imageView2 = rootView.findViewById(R.id.image_view_2);
        imageView3 = rootView.findViewById(R.id.image_view_3);
        addImageTipTv = rootView.findViewById(R.id.add_image_tip_tv);
        typeTv = rootView.findViewById(R.id.type_tv);
        contactInfoEt = rootView.findViewById(R.id.contact_info_et);
        submitTv = rootView.findViewById(R.id.submit_tv);
        typeTvDivider = rootView.findViewById(R.id.type_tv_divider);
        typeTvDivider2 = rootView.findViewById(R.id.type_tv_divider2);
        typeTvDivider3 = rootView.findViewById(R.id.type_tv_divider3);
        llImg = rootView.findViewById(R.id.ll_img);
        contactText = rootView.findViewById(R.id.contact_text);
        fakeClickView = rootView.findViewById(R.id.fake_click_view);
        submitTv.setOnClickListener(this);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        addImageTipTv.setOnClickListener(this);
        // Dividers, layout containers, the root and the fake view also take clicks, so tapping
        // outside the input fields reaches onClick, which hides the keyboard.
        typeTvDivider.setOnClickListener(this);
        typeTvDivider2.setOnClickListener(this);
        typeTvDivider3.setOnClickListener(this);
        llImg.setOnClickListener(this);
        contactText.setOnClickListener(this);
        fakeClickView.setOnClickListener(this);
        rootView.setOnClickListener(this);


        // Once the keyboard has opened for the contact field, the next scroll jumps to the bottom,
        // clears the flag so this happens only once, and returns focus to the contact field.
        scrollView.setScrollViewListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(ScrollView view, int x, int y, int oldx, int oldy) {

                if (keyboardVisible) {
                    view.fullScroll(ScrollView.FOCUS_DOWN);
                    keyboardVisible = false;
                    contactInfoEt.requestFocus();
                }
            }
        });
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The activity check skips updates after detach; submit is enabled for any
                // non-empty text, including whitespace.
                if (getActivity() != null) {
                    submitTv.setEnabled(s.toString().length() > 0);
                }
            }
        });
        // The sender reports back through this fragment's FeedbackView methods.
        feedbackSender = new FeedbackSender(appContext);
        feedbackSender.setView(this);
        feedbackConfig = FeedbackConfigLoader.load();
        // Defaults to the first configured type; with no types the type row and its first divider
        // are hidden, and submit then sends an empty mode.
        if (feedbackConfig != null && feedbackConfig.getFeedbackTypeList() != null && feedbackConfig.getFeedbackTypeList().size() > 0) {
            typeTv.setText(feedbackConfig.getFeedbackTypeList().valueAt(0));
            typeTv.setTag(feedbackConfig.getFeedbackTypeList().keyAt(0));
        } else {
            typeTv.setVisibility(View.GONE);
            rootView.findViewById(R.id.type_tv_divider).setVisibility(View.GONE);
        }

        if (getActivity() != null) {
            KeyboardDismisser.addKeyboardListener(getActivity(), this);
        }
        reportPageShow();
    }

    /**
     * These static accessors let the anonymous listeners and other callers reach the fragment's
     * fields; setKeyboardVisible returns the value it stored.
     */
    public static FbImageView getCurrentImageView(FeedbackFragment fragment) {
        return fragment.currentImageView;
    }

    public static FeedbackSender getFeedbackSender(FeedbackFragment fragment) {
        return fragment.feedbackSender;
    }

    public static boolean isKeyboardVisible(FeedbackFragment fragment) {
        return fragment.keyboardVisible;
    }

    public static TextView getSubmitTv(FeedbackFragment fragment) {
        return fragment.submitTv;
    }

    public static EditText getContactInfoEt(FeedbackFragment fragment) {
        return fragment.contactInfoEt;
    }

    public static boolean setKeyboardVisible(FeedbackFragment fragment, boolean enable) {
        fragment.keyboardVisible = enable;
        return enable;
    }

    public static TextView getTypeTv(FeedbackFragment fragment) {
        return fragment.typeTv;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera has already written into photoFile, so the file is attached directly without
        // checking the returned intent.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == Activity.RESULT_OK) {
            setImageFile(photoFile);

        } else if (requestCode == REQUEST_CODE_SELECT_FROM_GALLERY && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {

            try {
                // ImagePicker resolves the picked content Uri to a path, which is parsed again to
                // get a plain file path. Only an existing file is attached, and any exception is
                // printed and ignored.
                String path = ImagePicker.getPath(appContext, data.getData());
                Uri uri = path != null ? Uri.parse(path) : null;
                String imgPath = uri != null ? uri.getPath() : null;
                if (imgPath != null) {
                    File file = new File(imgPath);
                    if (file.exists()) {
                        setImageFile(file);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * These wrappers are what the action menu listener calls for its three choices.
     */
    public static void pickImageFromGallery(FeedbackFragment fragment) {
        fragment.requestStorageAndPickImage();
    }

    public static void takePhoto(FeedbackFragment fragment) {
        fragment.requestCameraAndTakePhoto();
    }

    public static void clearImageView(FeedbackFragment fragment, FbImageView imageView) {
        fragment.clearImage(imageView);
    }

    @Override
    public void onClick(View v) {
        // Every click hides the soft keyboard first, which is why plain views are registered as
        // click targets.
        SoftKeyBoardUtils.hideSoftKeyboard(getActivity());

        // An empty text or a missing network is reported as a failed attempt, and the network case
        // also shows a toast, before submit is reached.
        if (v == submitTv || v == fakeClickView) {
            if (contentEt.getText().length() <= 0) {
                reportSubmit(false);
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtil.showToast(R.string.network_unavailable);
                reportSubmit(false);
                return;
            }
            submit();

        } else if (v == imageView1) {
            // A new file name on every slot click keeps an earlier photo from being overwritten by
            // a retake.
            photoFile = new File(STORAGE_DIR, System.currentTimeMillis() + ".jpg");
            showImageActionMenu(imageView1);

        } else if (v == imageView2) {
            photoFile = new File(STORAGE_DIR, System.currentTimeMillis() + ".jpg");
            showImageActionMenu(imageView2);

        } else if (v == imageView3) {
            photoFile = new File(STORAGE_DIR, System.currentTimeMillis() + ".jpg");
            showImageActionMenu(imageView3);

        } else if (v == typeTv) {
            showFeedbackTypeDialog();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sender is created in onActivityCreated and released here.
        feedbackSender.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_PERMISSION:
                // Only the first grant result, which is CAMERA because it is requested first,
                // decides whether the camera opens.
                boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (permissionGranted) {
                    if (ImagePicker.isSdCardMounted()) {
                        if (photoFile == null) {
                            photoFile = new File(STORAGE_DIR, System.currentTimeMillis() + ".jpg");
                        }

                        photoUri = Uri.fromFile(photoFile);
                        // The result can arrive after the fragment is detached, so the camera only
                        // opens while it is still added.
                        if (isAdded() && appContext != null) {
                            // On Android N and later a file: Uri exposed to another app throws, so
                            // a FileProvider content Uri is used instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                photoUri = getPhotoUri();
                            }
                            ImagePicker.openCamera(this, photoUri, REQUEST_CODE_CAPTURE);
                        }
                    } else {
                        showToast(R.string.fb_sdcard_no_mounted);
                    }
                } else {
                    showToast(R.string.fb_no_camera_permission);
                }
                break;
            case REQUEST_CODE_READ_GALLERY_PERMISSIONS:
                // Decides on the first grant result, the only permission requested under this
                // code.
                permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (permissionGranted) {
                    ImagePicker.openGallery(this, REQUEST_CODE_SELECT_FROM_GALLERY);
                } else {
                    showToast(R.string.fb_no_sdcard_permission);
                }
                break;
        }
    }


    /**
     * Item positions are fixed: 0 opens the gallery, 1 the camera, and 2 deletes the image.
     * Position 2 exists only in the array used when the slot already holds an image.
     */
    public final void showImageActionMenu(FbImageView fbImageView) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Set before the dialog opens so the picked image lands in the slot that was tapped.
        currentImageView = fbImageView;

        String[] items;
        if (fbImageView.getTag() != null) {
            items = getResources().getStringArray(R.array.select_image_source_with_delete);
        } else {
            items = getResources().getStringArray(R.array.select_image_source);
        }

        try {
            FbActionSheetDialog.Builder builder = new FbActionSheetDialog.Builder(activity);
            builder.items(items);
            builder.setTitle(R.string.fb_cancel);
            builder.setItemClickListener(new FbActionSheetDialog.OnItemClickListener() {
                @Override
                public void onItemClick(DialogInterface dialog, int position) {
                    dialog.dismiss();
                    if (position == 0) {
                        pickImageFromGallery(FeedbackFragment.this);
                    } else if (position == 1) {
                        takePhoto(FeedbackFragment.this);
                    } else if (position == 2) {
                        clearImageView(FeedbackFragment.this, getCurrentImageView(FeedbackFragment.this));
                    }
                }
            });
            builder.create().show();
        } catch (Exception ex) {
            Logger.error(TAG, "showImageActionMenuDialog error:", ex);
        }
    }

    public final void requestCameraAndTakePhoto() {
        // The camera path needs both CAMERA and READ_EXTERNAL_STORAGE; if either is missing, both
        // are requested together.
        boolean permissionGranted = PermissionChecker.checkSelfPermission(appContext, Manifest.permission.CAMERA)
                == PermissionChecker.PERMISSION_GRANTED &&
                PermissionChecker.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PermissionChecker.PERMISSION_GRANTED;

        if (permissionGranted) {
            if (ImagePicker.isSdCardMounted()) {
                if (photoFile == null) {
                    photoFile = new File(STORAGE_DIR, System.currentTimeMillis() + ".jpg");
                }

                photoUri = Uri.fromFile(photoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = getPhotoUri();
                }
                ImagePicker.openCamera(this, photoUri, REQUEST_CODE_CAPTURE);
            } else {
                showToast(R.string.fb_sdcard_no_mounted);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // A true rationale means the user denied before, so a toast explains this before
                // the request is made again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                    showToast(R.string.fb_you_have_denied_before);
                }
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_CAMERA_PERMISSION);
            }
        }
    }

    public final void requestStorageAndPickImage() {
        // The gallery is gated on WRITE_EXTERNAL_STORAGE, and the request's result comes back
        // under REQUEST_CODE_READ_GALLERY_PERMISSIONS.
        boolean permissionGranted = PermissionChecker.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PermissionChecker.PERMISSION_GRANTED;
        if (permissionGranted) {
            ImagePicker.openGallery(this, REQUEST_CODE_SELECT_FROM_GALLERY);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_READ_GALLERY_PERMISSIONS);
        }
    }

    /**
     * key1 carries the entry source from reportPageShow, and key2 carries 1 for a hand-off to the
     * sender or 0 for a blocked attempt.
     */
    public final void reportSubmit(boolean submitSuccess) {
        Map<String, String> value = new HashMap<>();
        value.put("key1", String.valueOf(reportSource));
        value.put("key2", submitSuccess ? "1" : "0");
        HiidoReporter.INSTANCE.report("19001", "0006", value);
    }

    @Override
    public void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * The authority comes from a string resource and must equal the authority a FileProvider is
     * registered under, or getUriForFile throws.
     */
    public final Uri getPhotoUri() {
        return FileProvider.getUriForFile(
                appContext,
                getString(R.string.file_provider_authorities),
                photoFile);

    }

    /**
     * currentImageView must already have been set by showImageActionMenu, and the slot's tag
     * stores the absolute path that submit later reads.
     */
    public final void setImageFile(File file) {
        if (file == null) {
            return;
        }

        currentImageView.setTag(file.getAbsolutePath());
        currentImageView.setImageURI(Uri.fromFile(file));
        updateImageViews();
    }

    /**
     * Shifts later images left so gaps never form; for example clearing slot 1 with all three
     * filled moves 2 into 1 and 3 into 2, leaving slot 3 empty.
     */
    public final void clearImage(FbImageView fbImageView) {
        fbImageView.setImageResource(R.drawable.fb_btn_add_image_selector);
        fbImageView.setTag(null);
        if (fbImageView == imageView1) {
            copyImage(imageView1, imageView2);
            copyImage(imageView2, imageView3);
        } else if (fbImageView == imageView2) {
            copyImage(imageView2, imageView3);
        }
        updateImageViews();
    }

    /**
     * Moves rather than copies: after copying the tag and picture, the source slot is emptied back
     * to the add-image placeholder.
     */
    public final void copyImage(FbImageView dstImage, FbImageView srcImage) {
        dstImage.setTag(srcImage.getTag());
        if (srcImage.getTag() instanceof String) {
            dstImage.setImageURI(Uri.fromFile(new File(srcImage.getTag().toString())));
        } else {
            dstImage.setImageResource(R.drawable.fb_btn_add_image_selector);

        }
        srcImage.setTag(null);
        srcImage.setImageResource(R.drawable.fb_btn_add_image_selector);
    }

    @Override
    public void showToast(String msg) {
        final Context context = appContext;
        // Null or empty messages are dropped, as are any messages before appContext is set.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        // The flag is raised only when the keyboard is open while the contact field has focus, and
        // the view then scrolls to the bottom to keep that field visible.
        keyboardVisible = keyboardHeight != 0 && contactInfoEt.hasFocus();

        if (keyboardVisible) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }

        // When the keyboard closes, whatever view holds focus is cleared so that no cursor stays
        // in a field.
        if (keyboardHeight == 0 && getActivity() != null && getActivity().getWindow() != null) {
            View focusedView = getActivity().getWindow().getCurrentFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
            }
        }
    }

}
