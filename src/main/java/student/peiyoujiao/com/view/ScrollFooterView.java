/*
 * A SpringView footer that only inflates scroll_footer into the given container. Every drag and
 * animation callback is empty, so the footer never changes as the user pulls.
 */
package student.peiyoujiao.com.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.liaoinstan.springview.container.BaseFooter;

import student.peiyoujiao.com.R;

/**
 *  scrollview自定义底部
 */
public class ScrollFooterView extends BaseFooter {
    private Context context;

    public ScrollFooterView(Context context) {
        this.context = context;
    }

    @Override
    public void onStartAnim() {

    }

    @Override
    public View getView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // With attachToRoot true, the returned view is viewGroup itself, not the root of
        // scroll_footer.
        View view = layoutInflater.inflate(R.layout.scroll_footer, viewGroup, true);
        return view;
    }

    @Override
    public void onDropAnim(View view, int dy) {

    }

    @Override
    public void onLimitDes(View view, boolean upORdown) {

    }

    @Override
    public void onFinishAnim() {

    }

    @Override
    public void onPreDrag(View view) {

    }
}
