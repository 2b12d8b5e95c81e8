/*
 * Gives each screen shared helpers and a fixed start-up order: onCreate fills the context,
 * preference, image-loader and DAO fields, then calls initView and initData in that order. The
 * layout-ID setContentView binds annotated views, onDestroy releases that binding, and a title-bar
 * back click closes the screen.
 */
package student.peiyoujiao.com.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import student.peiyoujiao.com.utils.DaoManager;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.view.TitleBar;

/**
 * Base of the app's screens: initView (which sets the layout) then initData; views are bound as
 * soon as the layout is set.
 */
public abstract class BaseActivity extends AppCompatActivity implements TitleBar.OnTitleBarListener {
    protected Context context;
    protected PreferenceHelper userManager;
    protected ImageLoader imageLoader;
    protected DaoManager appCache;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        userManager = PreferenceHelper.getInstance();
        imageLoader = new ImageLoader(this);
        appCache = DaoManager.getInstance(getApplicationContext());
        // The helper fields are already filled here, so a subclass's initView and initData may use
        // them.
        initView();
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after inflation is what lets annotated views be found; only this layout-ID
        // overload binds.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if no layout ID was ever set.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    protected abstract void initView();

    protected abstract void initData();
}
