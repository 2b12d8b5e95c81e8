/*
 * Shows one submitted mark: the student's image and time and, when the mark status is "1", the
 * teacher's reply image and text. The MarkInfo comes from the "markInfo" intent extra in initView
 * and is then read by initData, setImageSizes and the click handler. Tapping either image opens it
 * in one shared WebImagePopup, which Back closes before the screen is left.
 */
package student.peiyoujiao.com.activity;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.MarkInfo;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.view.TitleBar;
import student.peiyoujiao.com.view.WebImagePopup;

public class MarkDetailActivity extends BaseActivity {

    @BindView(R.id.tb_mark)
    TitleBar tbMark;
    @BindView(R.id.iv_mark_img)
    ImageView ivMarkImg;
    @BindView(R.id.tv_mark_time)
    TextView tvMarkTime;
    @BindView(R.id.tv_unmark_text)
    TextView tvUnmarkText;
    @BindView(R.id.iv_marked_img)
    ImageView ivMarkedImg;
    @BindView(R.id.tv_teacher_reply)
    TextView tvTeacherReply;
    @BindView(R.id.tv_reply_time)
    TextView tvReplyTime;
    @BindView(R.id.ll_mark_reply)
    LinearLayout llMarkReply;
    @BindView(R.id.rl_mark_reply)
    RelativeLayout rlMarkReply;
    private MarkInfo markInfo;
    private WebImagePopup imagePopup;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_detail);
        // The activity receives title bar events; onBackClick routes the bar's back button to
        // onBackPressed.
        tbMark.setOnTitleBarListener(this);
        // The extra has to be present, since every later method uses markInfo without a null
        // check.
        markInfo = (MarkInfo) getIntent().getExtras().get("markInfo");
    }

    @Override
    protected void initData() {
        imagePopup = new WebImagePopup(context);
        setImageSizes();
        imageLoader.loadImage(markInfo.getMarkImg(), ivMarkImg);
        tvMarkTime.setText(DateUtils.formatDateMinute(markInfo.getMarkTime()));
        // Only the exact string "1" counts as reviewed; any other value, null included, shows the
        // not-reviewed text and hides the whole reply block.
        if (TextUtils.equals(markInfo.getMarkStatus(), "1")) {
            rlMarkReply.setVisibility(View.VISIBLE);
            tvUnmarkText.setVisibility(View.GONE);
            //已点评
            if (TextUtils.isEmpty(markInfo.getReplyImg())) {
                ivMarkedImg.setVisibility(View.GONE);
            } else {
                ivMarkedImg.setVisibility(View.VISIBLE);
                imageLoader.loadImage(markInfo.getReplyImg(), ivMarkedImg);
            }
            // Reply text is handled apart from the reply image, so a reply may show either, both
            // or neither.
            if (TextUtils.isEmpty(markInfo.getReplyText())) {
                llMarkReply.setVisibility(View.GONE);
            } else {
                llMarkReply.setVisibility(View.VISIBLE);
                tvReplyTime.setText(DateUtils.formatDateMinute(markInfo.getReplyTime()));
                SpannableString spannableString = new SpannableString("老师点评：" + markInfo.getReplyText());
                // Span 0 to 4 colors the first four characters of the fixed prefix, i.e. the label
                // without its trailing colon; the reply text keeps the default color.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c1c8690)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTeacherReply.setText(spannableString);
            }
        } else {
            rlMarkReply.setVisibility(View.GONE);
            tvUnmarkText.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_mark_img, R.id.iv_marked_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mark_img:
                // A tap while the popup is already showing is ignored, so the image on display is
                // not replaced.
                if (imagePopup != null && !imagePopup.isShowing()) {
                    imagePopup.showImage(markInfo.getMarkImg(), true);
                    // The popup is anchored at the bottom of the root view activity_mark_detail
                    // with no offset.
                    imagePopup.showAtLocation((View) findViewById(R.id.activity_mark_detail), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.iv_marked_img:
                if (imagePopup != null && !imagePopup.isShowing()) {
                    imagePopup.showImage(markInfo.getReplyImg(), true);
                    imagePopup.showAtLocation((View) findViewById(R.id.activity_mark_detail), Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }

    private void setImageSizes() {
        // Each side is the screen width less 80 dp; e.g. on a 1080 px wide screen where 80 dp
        // converts to 240 px, both images become 840 px squares.
        int imgSize = SystemUtils.getScreenWidth(context) - SystemUtils.dpToPx(context, 80.0F);
        // These casts need ivMarkImg inside a LinearLayout and ivMarkedImg inside a
        // RelativeLayout; another parent type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivMarkImg.getLayoutParams();
        layoutParams.width = imgSize;
        layoutParams.height = imgSize;
        ivMarkImg.setLayoutParams(layoutParams);
        // The reply image is resized only in the reviewed case, the only case in which initData
        // can show it.
        if (TextUtils.equals(markInfo.getMarkStatus(), "1")) {
            //已点评
            RelativeLayout.LayoutParams replyParams = (RelativeLayout.LayoutParams) ivMarkedImg.getLayoutParams();
            replyParams.width = imgSize;
            replyParams.height = imgSize;
            ivMarkedImg.setLayoutParams(replyParams);
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (imagePopup != null && imagePopup.isShowing()) {
            imagePopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
