package student.peiyoujiao.com;

import student.peiyoujiao.com.base.BaseActivity;

/**
 * 首页。Started by IntentLauncher.startMain with the extra "isUpdate".
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initData() {
    }
}
