/*
 * Connects PersonalCommentActivity's four annotated view fields and its onViewClicked method to
 * the views in its layout through ButterKnife. The constructor finds each view by id inside the
 * given root, and Utils.findRequiredViewAsType throws if a view is missing or has the wrong type.
 * Taps on the comment bar (ll_page_comment) go to onViewClicked through a
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind undoes all of this and can be
 * called only once.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class PersonalCommentActivity_ViewBinding implements Unbinder {
    private PersonalCommentActivity target;

    private View viewPageComment;

    @UiThread
    public PersonalCommentActivity_ViewBinding(PersonalCommentActivity target) {
        // Uses the window's decor view as the search root, so the lookups cover the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalCommentActivity_ViewBinding(final PersonalCommentActivity target, View source) {
        this.target = target;

        View view;
        target.tbPageComment = Utils.findRequiredViewAsType(source, R.id.tb_page_comment, "field 'tbPageComment'", TitleBar.class);
        target.rvPageComment = Utils.findRequiredViewAsType(source, R.id.rv_page_comment, "field 'rvPageComment'", RecyclerView.class);
        target.tvPageNodata = Utils.findRequiredViewAsType(source, R.id.tv_page_nodata, "field 'tvPageNodata'", TextView.class);
        target.svPageComment = Utils.findRequiredViewAsType(source, R.id.sv_page_comment, "field 'svPageComment'", SpringView.class);
        view = Utils.findRequiredView(source, R.id.ll_page_comment, "method 'onViewClicked'");
        // Keeps the clicked view so that unbind can remove its listener later.
        viewPageComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalCommentActivity target = this.target;
        // A second unbind throws; target is cleared first, which marks the bindings as released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbPageComment = null;
        target.rvPageComment = null;
        target.tvPageNodata = null;
        target.svPageComment = null;

        // Removing the listener stops the view from holding a reference to the activity through
        // the click callback.
        viewPageComment.setOnClickListener(null);
        viewPageComment = null;
    }
}
