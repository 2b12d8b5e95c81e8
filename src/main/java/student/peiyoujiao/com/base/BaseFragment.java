/*
 * Gives each fragment shared helpers. The context and preference helper arrive at attach time.
 * Each view creation inflates the subclass's layout, makes a new image loader, binds views and
 * then calls initView. The binding lives only as long as the view and is released in
 * onDestroyView.
 */
package student.peiyoujiao.com.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.PreferenceHelper;

/**
 * Base of the app's tabs and pages: inflates getLayoutId, binds its views, then calls initView.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected PreferenceHelper userManager;
    protected ImageLoader imageLoader;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        userManager = PreferenceHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        imageLoader = new ImageLoader(this);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment can outlive its view, so the binding is undone here and made again on the
        // next onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    // 子页面（嵌套的 ViewPager）用的 FragmentManager
    protected FragmentManager getSupportManager() {
        return getChildFragmentManager();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
