/*
 * Shows a web page inside the app under a title bar. initView builds the layout and wires the
 * title bar to this activity. initData reads wvWeb, so it needs initView to have run first; it
 * sets up the WebView, resolves the url extra through HttpManager.serverUrl, and loads it by POST
 * when a postData body is present or by GET otherwise. The title bar arrow and the system back key
 * share one back path.
 */
package student.peiyoujiao.com.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.net.HttpManager;
import student.peiyoujiao.com.view.TitleBar;

/**
 * Web page under a title bar. Extras: "url", "title", and from startWebPost the body "postData",
 * sent with POST, and "isTest" for a lesson test page.
 */
public class WebActivity extends BaseActivity {
    private WebView wvWeb;
    private boolean isTest;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web);
        TitleBar tbWeb = findViewById(R.id.tb_web);
        tbWeb.setTitleName(getIntent().getStringExtra("title"));
        tbWeb.setOnTitleBarListener(this);
        wvWeb = findViewById(R.id.wv_web);
    }

    @Override
    protected void initData() {
        // 在本页面内打开链接
        wvWeb.setWebViewClient(new WebViewClient());
        wvWeb.getSettings().setJavaScriptEnabled(true);
        wvWeb.getSettings().setDomStorageEnabled(true);
        // Read before loading so onBackPressed already knows whether back should close a test
        // page.
        isTest = getIntent().getBooleanExtra("isTest", false);
        String url = HttpManager.serverUrl(getIntent().getStringExtra("url"));
        byte[] postData = getIntent().getByteArrayExtra("postData");
        if (postData != null) {
            wvWeb.postUrl(url, postData);
        } else {
            wvWeb.loadUrl(url);
        }
    }

    @Override
    public void onBackClick() {
        // Routes the title bar arrow through onBackPressed, so it follows the same history rule as
        // the back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // 测试页直接关闭，不回到提交过的页面；其他网页先后退
        if (!isTest && wvWeb.canGoBack()) {
            wvWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
