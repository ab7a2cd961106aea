/*
 * Collects a feedback or report from the user and submits it. The caller's from extra and material
 * id pick the title, hint, category label and category list in initView, and initListener relies
 * on the views and from set there when it wires clicks, a text watcher and the result observer.
 * The user types text, may pick one image, which comes back through onActivityResult into
 * imagePath, and a category, which problemListener turns into feedbackType. Submitting passes all
 * of this to FeedbackViewModel, and the observed FeedbackResult either closes the screen or shows
 * the error code.
 */
package com.ai.fly.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ai.fly.base.bean.FeedbackResult;
import com.ai.fly.biz.base.BizBaseActivity;
import com.ai.fly.view.AppToolbar;
import com.yy.bimodule.resourceselector.resource.ResourceConfig;
import com.template.edit.resourceselector.loader.LocalResource;

import shared.app.biz.dialog.MediaListener;
import shared.common.log.Logger;
import app.toast2.ToastHelper;
import shared.media.core.base.util.VideoExporter;
import shared.media.picker.resource.selector.ResourceSelector;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 见{@link FeedbackService}
 *
 */
public class FeedbackActivity extends BizBaseActivity implements View.OnClickListener {
    public AppToolbar toolbar;
    public EditText contentEt;
    public FrameLayout imageLayout;
    public ImageView feedbackIv;
    public LinearLayout problemLayout;
    public TextView problemTv;
    public EditText contactEt;
    public TextView submitTv;

    public String imagePath;
    public FeedbackViewModel viewModel;

    /**
     * Category code sent on submit; it starts at 1 and changes only through problemListener, so an
     * entry where the picker is never opened submits 1.
     */
    public int feedbackType = 1;

    /**
     * Entry type read from the start extra, 1 when absent; initView and showProblemPicker branch
     * on the values 1, 2, 3, 5, 6 and 7.
     */
    public int from;

    public String materialId; //素材id

    /**
     * Any from other than 1 needs a non-empty materialId, or the screen closes itself right after
     * opening.
     */
    public static void start(Context context, int from, String materialId) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("material_id", materialId);
        context.startActivity(intent);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void initListener() {
        imageLayout.setOnClickListener(this);
        // For from 7 the category is fixed, so the row gets no click listener and the picker
        // cannot open.
        if (from != 7) { //没有问题分类可选
            problemLayout.setOnClickListener(this);
        }
        submitTv.setOnClickListener(this);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only while the content has non-blank text: for example, two
                // spaces keep it disabled and " a" enables it.
                submitTv.setEnabled(s.toString().trim().length() > 0);
            }
        });
        // initView returns before assigning viewModel when it finishes early, so this creates the
        // model to keep the observe call below from failing on null.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(FeedbackViewModel.class);
        }
        // Each posted result goes to handleFeedbackResult, which also hides the loading view shown
        // by submitFeedback.
        viewModel.feedbackResult.observe(this, feedbackResult -> handleFeedbackResult(feedbackResult));
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedback_activity;
    }

    @Override
    public void initView(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbarView);
        initToolbar(toolbar);
        contentEt = findViewById(R.id.content_et);
        imageLayout = findViewById(R.id.image_layout);
        feedbackIv = findViewById(R.id.feedback_iv);
        problemLayout = findViewById(R.id.problem_layout);
        problemTv = findViewById(R.id.problem_tv);
        contactEt = findViewById(R.id.contact_et);
        submitTv = findViewById(R.id.submit_tv);
        from = getIntent().getIntExtra("from", 1);
        materialId = getIntent().getStringExtra("material_id");
        // Example: from 2 with a null or empty material_id logs a warning and finishes, skipping
        // the titles and the view model setup.
        if (from != 1 && TextUtils.isEmpty(materialId)) {
            Logger.w("from=MATERIAL_FEEDBACK 或 MATERIAL_SUBMISSION时，需填写素材id");
            finish();
            return;
        }

        // from 3 has no category: the row is hidden so it can never be clicked, and feedbackType
        // stays at 1.
        if (from == 3) { //没有问题分类
            toolbar.setTitle(R.string.fb_title_bar_text2);
            contentEt.setHint(R.string.fb_please_input_content2);
            problemLayout.setVisibility(View.GONE);
        } else {
            toolbar.setTitle(R.string.fb_title_bar_text);
            contentEt.setHint(R.string.fb_please_input_content);
            // Sets the initial category label per entry; from 6 has no branch and keeps the label
            // from the layout.
            if (from == 1) {
                problemTv.setText(R.string.fb_issues);
            } else if (from == 2) {
                problemTv.setText(R.string.fb_unable_to_make);
            } else if (from == 5) {
                contentEt.setHint(R.string.fb_please_input_content_video_report);
                problemTv.setText(R.string.fb_pornography);
            } else if (from == 7) {
                //没有分类项，给默认项
                feedbackType = 1;
                problemTv.setText(R.string.fb_copyright_violation);
            }
        }
        // The arrow is hidden only where the row is not clickable, matching the from 7 check in
        // initListener.
        if (from == 7) {
            findViewById(R.id.problemArrow).setVisibility(View.GONE);
        } else {
            findViewById(R.id.problemArrow).setVisibility(View.VISIBLE);
        }
        // ViewModelProviders keeps one FeedbackViewModel per activity, so the null check in
        // initListener finds this same instance.
        viewModel = ViewModelProviders.of(this)
                .get(FeedbackViewModel.class);
    }

    // 选中项的位置对应反馈类型：0→1，1→2，2→3，其余→9
    public MediaListener.ItemListener problemListener = new MediaListener.ItemListener() {
        @Override
        public void onItemSelected(int index, String title) {
            switch (index) {
                case 0:
                    feedbackType = 1;
                    break;
                case 1:
                    feedbackType = 2;
                    break;
                case 2:
                    feedbackType = 3;
                    break;
                default:
                    feedbackType = 9;
                    break;
            }
            problemTv.setText(title);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty selection is used; a null or empty result leaves the previous image and
        // imagePath as they were.
        ArrayList<LocalResource> result = ResourceSelector.getResult(resultCode, data);
        if (result != null && result.size() >= 1) {
            imagePath = result.get(0).path;
            // The picked path becomes a file URI for a 180 by 180 thumbnail; the full path, not
            // the thumbnail, is what gets submitted.
            Bitmap bitmap = VideoExporter.createThumbnail(this, Uri.parse("file://" + imagePath), 180, 180);
            feedbackIv.setImageBitmap(bitmap);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_layout) {
            openImagePicker();
        } else if (id == R.id.problem_layout) {
            showProblemPicker();
        } else if (id == R.id.submit_tv) {
            submitFeedback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedbackIv != null) {
            // Drops the thumbnail bitmap from the view once the screen is destroyed.
            feedbackIv.setImageBitmap(null);
        }
    }

    public final void openImagePicker() {
        ResourceConfig.Builder builder = ResourceSelector.create(this);
        // At most one image, in line with onActivityResult, which reads only the first result.
        builder.setMaxSelectNum(1);
        builder.setMultiSelect(false);
        builder.setRequestCode(168);
        builder.forResult();
    }

    public final void showProblemPicker() {
        // List by entry: 2 gives material problems, 5 video reports, 6 comment reports and any
        // other value the common list; from 3 and 7 never get here since their row is hidden or
        // unclickable.
        int arrayRes = R.array.fb_common_problem_list;
        if (from == 2) {
            arrayRes = R.array.fb_material_problem_list;
        } else if (from == 5) {
            arrayRes = R.array.fb_report_user_video;
        } else if (from == 6) {
            arrayRes = R.array.fb_report_user_comment;
        }
        MediaListener mediaListener = new MediaListener(this, Arrays.asList(getResources().getStringArray(arrayRes)));
        // The chosen index and title come back through problemListener, which sets feedbackType
        // and the label.
        mediaListener.setItemListener(problemListener);
    }

    public final void submitFeedback() {
        // The loading view stays up until handleFeedbackResult hides it when the view model posts
        // a result.
        showLoadingView(getResources().getString(R.string.fb_doing_submit));
        // imagePath is null when no image was picked, and materialId may be null for from 1.
        viewModel.submit(from, contentEt.getText().toString(), feedbackType, contactEt.getText().toString(), materialId, imagePath);
    }

    private void handleFeedbackResult(FeedbackResult feedbackResult) {
        hideLoadingView();
        // A code of 0 or above counts as success and closes the screen; a negative code keeps the
        // screen open, shows the code in a long toast and logs the attached throwable.
        if (feedbackResult.code >= 0) {
            ToastHelper.showResAndInit(R.string.fb_submit_success);
            finish();
            Logger.tag("Feedback").info("feedback result code=%d msg=%s", feedbackResult.code, feedbackResult.msg);
        } else {
            ToastHelper.showLongText(getResources()
                    .getString(R.string.fb_toast_http_error2, feedbackResult.code));
            Logger.tag("Feedback").error(feedbackResult.tr, "feedback result code=%d msg=%s", feedbackResult.code, feedbackResult.msg);
        }
    }
}
