/*
 * Connects PersonalPageActivity's nine annotated view fields and its onViewClicked handler to the
 * layout through ButterKnife. Each field is found by id and type-checked with
 * Utils.findRequiredViewAsType, which throws when a view is missing or has another type. Two
 * clickable views, the back button and the follow bar, both forward to the same
 * onViewClicked(View), which tells them apart by id. DebouncingOnClickListener drops rapid repeat
 * taps. unbind clears every field and both listeners, and throws if it is called again.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;

public class PersonalPageActivity_ViewBinding implements Unbinder {
    private PersonalPageActivity target;

    private View viewPageBack;
    private View viewPageFollow;

    @UiThread
    public PersonalPageActivity_ViewBinding(PersonalPageActivity target) {
        // Searches the whole window, using its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalPageActivity_ViewBinding(final PersonalPageActivity target, View source) {
        this.target = target;

        View view;
        target.ivPageHead = Utils.findRequiredViewAsType(source, R.id.iv_page_head, "field 'ivPageHead'", ImageView.class);
        target.tvPageName = Utils.findRequiredViewAsType(source, R.id.tv_page_name, "field 'tvPageName'", TextView.class);
        target.tvPageSchool = Utils.findRequiredViewAsType(source, R.id.tv_page_school, "field 'tvPageSchool'", TextView.class);
        target.tvPageClass = Utils.findRequiredViewAsType(source, R.id.tv_page_class, "field 'tvPageClass'", TextView.class);
        target.rvPageCircle = Utils.findRequiredViewAsType(source, R.id.rv_page_circle, "field 'rvPageCircle'", RecyclerView.class);
        target.ivPageIdentity = Utils.findRequiredViewAsType(source, R.id.iv_page_identity, "field 'ivPageIdentity'", ImageView.class);
        target.tvPageNodata = Utils.findRequiredViewAsType(source, R.id.tv_page_nodata, "field 'tvPageNodata'", TextView.class);
        target.tvFollowStatus = Utils.findRequiredViewAsType(source, R.id.tv_follow_status, "field 'tvFollowStatus'", TextView.class);
        target.llPageBottom = Utils.findRequiredViewAsType(source, R.id.ll_page_bottom, "field 'llPageBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_page_back, "method 'onViewClicked'");
        viewPageBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view through, so that the switch in onViewClicked can tell
                // the back button from the follow bar by id.
                target.onViewClicked(v);
            }
        });
        // The local view variable is reused for the follow bar, and viewPageFollow keeps its own
        // reference so unbind can reach it.
        view = Utils.findRequiredView(source, R.id.ll_page_follow, "method 'onViewClicked'");
        viewPageFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalPageActivity target = this.target;
        // Releasing the bindings a second time is rejected with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPageHead = null;
        target.tvPageName = null;
        target.tvPageSchool = null;
        target.tvPageClass = null;
        target.rvPageCircle = null;
        target.ivPageIdentity = null;
        target.tvPageNodata = null;
        target.tvFollowStatus = null;
        target.llPageBottom = null;

        // Removes both click listeners, so neither view keeps a path back to the activity.
        viewPageBack.setOnClickListener(null);
        viewPageBack = null;
        viewPageFollow.setOnClickListener(null);
        viewPageFollow = null;
    }
}
