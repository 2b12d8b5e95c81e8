/*
 * Binds MarkDetailActivity's title bar, two images, texts and reply containers to its fields and
 * sends clicks on either image to onClick. Only the two image views get listeners, so only they
 * are kept in fields for unbind to detach. unbind then nulls every activity field, so later code
 * in the activity can no longer reach these views.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class MarkDetailActivity_ViewBinding implements Unbinder {
    private MarkDetailActivity target;

    private View markImgView;
    private View markedImgView;

    @UiThread
    public MarkDetailActivity_ViewBinding(MarkDetailActivity target) {
        // Searches from the window's decor view, so the content view has to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MarkDetailActivity_ViewBinding(final MarkDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tbMark = Utils.findRequiredViewAsType(source, R.id.tb_mark, "field 'tbMark'", TitleBar.class);
        // Each image is found untyped, cast for its field and kept as a click target.
        view = Utils.findRequiredView(source, R.id.iv_mark_img, "field 'ivMarkImg' and method 'onClick'");
        target.ivMarkImg = Utils.castView(view, R.id.iv_mark_img, "field 'ivMarkImg'", ImageView.class);
        markImgView = view;
        // The debouncing listener drops a click that follows another right away, so a double tap
        // does not try to open the popup twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvMarkTime = Utils.findRequiredViewAsType(source, R.id.tv_mark_time, "field 'tvMarkTime'", TextView.class);
        target.tvUnmarkText = Utils.findRequiredViewAsType(source, R.id.tv_unmark_text, "field 'tvUnmarkText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_marked_img, "field 'ivMarkedImg' and method 'onClick'");
        target.ivMarkedImg = Utils.castView(view, R.id.iv_marked_img, "field 'ivMarkedImg'", ImageView.class);
        markedImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTeacherReply = Utils.findRequiredViewAsType(source, R.id.tv_teacher_reply, "field 'tvTeacherReply'", TextView.class);
        target.tvReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_reply_time, "field 'tvReplyTime'", TextView.class);
        target.llMarkReply = Utils.findRequiredViewAsType(source, R.id.ll_mark_reply, "field 'llMarkReply'", LinearLayout.class);
        target.rlMarkReply = Utils.findRequiredViewAsType(source, R.id.rl_mark_reply, "field 'rlMarkReply'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarkDetailActivity target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any code in the activity that runs
        // later must not touch them.
        target.tbMark = null;
        target.ivMarkImg = null;
        target.tvMarkTime = null;
        target.tvUnmarkText = null;
        target.ivMarkedImg = null;
        target.tvTeacherReply = null;
        target.tvReplyTime = null;
        target.llMarkReply = null;
        target.rlMarkReply = null;

        // Each listener is cleared through the kept reference before that reference is dropped,
        // since afterwards the view can no longer be reached.
        markImgView.setOnClickListener(null);
        markImgView = null;
        markedImgView.setOnClickListener(null);
        markedImgView = null;
    }
}
