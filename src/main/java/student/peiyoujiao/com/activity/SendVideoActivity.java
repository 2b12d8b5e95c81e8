/*
 * Shows a video passed in by URL with its thumbnail, collects a caption, and publishes it either
 * as a circle post or, when a lessonId is supplied, as homework with an optional circle post. The
 * title bar's right action picks the path. sendCircle and sendWork each build a record, store it
 * in appCache and hand it to a background service under the extra "sendInfo", so the upload
 * continues after the activity finishes. Tapping the thumbnail opens a VideoPlayerPopup. The
 * activity pauses and resumes that popup's player with its own lifecycle, and back closes the
 * popup first.
 */
package student.peiyoujiao.com.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.dao.SendCircleInfo;
import student.peiyoujiao.com.dao.SendWorkInfo;
import student.peiyoujiao.com.dialog.SendCircleDialog;
import student.peiyoujiao.com.service.SendCircleService;
import student.peiyoujiao.com.service.SendWorkService;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.TitleBar;
import student.peiyoujiao.com.view.VideoPlayerPopup;

public class SendVideoActivity extends BaseActivity {
    @BindView(R.id.et_send_text)
    EditText etSendText;
    @BindView(R.id.tv_send_num)
    TextView tvSendNum;
    @BindView(R.id.iv_video_img)
    ImageView ivVideoImg;
    @BindView(R.id.tb_send_video)
    TitleBar tbSendVideo;

    /**
     * Set in initData to the external cache directory plus "/video".
     */
    public String videoPath;

    private String videoUrl;
    private String imgUrl;
    /**
     * Defaults to true when the intent lacks the extra. In homework mode the dialog choice can
     * overwrite it. It decides which schoolId sendCircle writes.
     */
    private boolean isSchoolCircle;
    /**
     * An empty or null value selects circle-only mode; any other value selects homework mode, and
     * it is copied into the SendWorkInfo record.
     */
    private String lessonId;
    /**
     * Stays null until the thumbnail is first tapped, which is why the lifecycle and back handlers
     * check it for null.
     */
    private VideoPlayerPopup videoPopup;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_send_video);
        // Routes the title bar's onRightClick and onBackClick callbacks to this activity.
        tbSendVideo.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        videoPath = context.getExternalCacheDir().getAbsolutePath() + "/video";

        videoUrl = getIntent().getStringExtra("videoUrl");
        imgUrl = getIntent().getStringExtra("img");
        isSchoolCircle = getIntent().getBooleanExtra("isSchoolCircle", true);
        lessonId = getIntent().getStringExtra("lessonId");

        // Registered here and removed in onDestroy.
        etSendText.addTextChangedListener(textWatcher);
        imageLoader.loadImage(imgUrl, ivVideoImg);

        // The hint follows the same lessonId test that onRightClick uses to choose circle or
        // homework mode.
        if (TextUtils.isEmpty(lessonId)) {
            etSendText.setHint("请输入发布动态");
        } else
            etSendText.setHint("请输入发布作业");
    }

    @OnClick(R.id.iv_video_img)
    public void onClick(View view) {
        // Each tap builds a new popup and replaces the reference, so the lifecycle handlers only
        // act on the most recent popup.
        videoPopup = new VideoPlayerPopup(context, videoUrl);
        videoPopup.showAtLocation((View) findViewById(R.id.activity_send_video),
                Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onRightClick() {
        // Circle-only mode queues the post, then reports success and finishes at once without
        // waiting for the service.
        if (TextUtils.isEmpty(lessonId)) {
            sendCircle();
            ToastUtils.showShortToast(context, "后台上传中，请稍后查看");
            setResult(RESULT_OK);
            finish();
        } else {
            // In homework mode, onSend type 0 skips the circle post. Type 1 posts to the school
            // circle and type 2 posts with schoolId "0". Any other nonzero type posts with the
            // current isSchoolCircle value. The homework is then always sent.
            SendCircleDialog dialog = new SendCircleDialog(context);
            dialog.show();
            dialog.setOnSendListener(new SendCircleDialog.OnSendListener() {
                @Override
                public void onSend(int type) {
                    if (type == 1) {
                        isSchoolCircle = true;
                    } else if (type == 2) {
                        isSchoolCircle = false;
                    }

                    if (type != 0) {
                        sendCircle();
                    }
                    // Must run after sendCircle, because sendWork finishes the activity.
                    sendWork();
                }
            });
        }
    }

    private void sendCircle() {
        SendCircleInfo cacheInfo = new SendCircleInfo();
        cacheInfo.setUserId(userManager.getString("userId", null));
        // Both send paths use the type string "4".
        cacheInfo.setType("4");
        cacheInfo.setSendText(etSendText.getText().toString());
        cacheInfo.setUrl(videoUrl);
        cacheInfo.setVideoImg(imgUrl);
        // A non-school post gets schoolId "0" instead of the user's stored schoolId.
        if (isSchoolCircle) {
            cacheInfo.setSchoolId(userManager.getString("schoolId", null));
        } else {
            cacheInfo.setSchoolId("0");
        }
        // The record is inserted into appCache before the service is started with it.
        appCache.insertCircleInfo(cacheInfo);
        Intent intent = new Intent(this, SendCircleService.class);
        intent.putExtra("sendInfo", cacheInfo);
        startService(intent);
    }

    /**
     * Builds the homework record from lessonId, the stored userId and classId, and the caption,
     * queues it, then sets RESULT_OK and finishes. Call it last in any sequence.
     */
    private void sendWork() {
        SendWorkInfo cacheInfo = new SendWorkInfo();
        cacheInfo.setUserId(userManager.getString("userId", null));
        cacheInfo.setLessonId(lessonId);
        cacheInfo.setClassId(userManager.getString("classId", null));
        cacheInfo.setSendText(etSendText.getText().toString());
        cacheInfo.setType("4");
        cacheInfo.setUrl(videoUrl);
        cacheInfo.setVideoImg(imgUrl);
        appCache.insertWorkInfo(cacheInfo);
        Intent intent = new Intent(this, SendWorkService.class);
        intent.putExtra("sendInfo", cacheInfo);
        startService(intent);
        ToastUtils.showShortToast(context, "后台上传中，请稍后查看");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Counts the current caption length against 500, e.g. 12 characters shows "12/500". It only
     * displays the count and does not cut the text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tvSendNum.setText(etSendText.getText().length() + "/500");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pauses whenever a popup exists, even if it is no longer showing.
        if (videoPopup != null)
            videoPopup.pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a popup that is still showing, so a dismissed popup's player stays paused.
        if (videoPopup != null && videoPopup.isShowing())
            videoPopup.resumePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in initData once the view field is still set.
        if (etSendText != null)
            etSendText.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open video popup instead of leaving the activity.
        if (videoPopup != null && videoPopup.isShowing()) {
            videoPopup.dismiss();
        } else
            super.onBackPressed();
    }

    @Override
    public void onBackClick() {
        // The title bar's back button follows the same rule as the system back key.
        onBackPressed();
    }
}
