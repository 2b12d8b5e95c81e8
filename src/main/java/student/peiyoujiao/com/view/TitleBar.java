/*
 * Builds a title bar from XML attributes. initView reads the title, right text, left icon and
 * background, inflates layout_titlebar and applies them. It also wires the back icon and the right
 * text to forward clicks to a single OnTitleBarListener. The listener is read at click time, so it
 * can be set after construction; with none set, clicks do nothing. The setters and getters change
 * the title and right text directly on the inflated views.
 */
package student.peiyoujiao.com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import student.peiyoujiao.com.R;

/**
 * Application title bar with background, title text, back button drawable and a right TextView, taken from the
 * layout layout_titlebar.xml (iv_back, tv_title, tv_right_txt). Clicks on the left and right buttons are reported to a listener.
 */
public class TitleBar extends RelativeLayout {
    private String title;
    private String rightTitle;
    private int leftIconRes;
    private int backgroundRes;
    private ImageView backButton;
    private TextView titleText;
    private TextView rightText;
    private Context context;
    /**
     * Only one listener is held; setting another replaces it.
     */
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }


    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }


    private void initView(AttributeSet attrs) {
        // Attributes are required. The constructor without an AttributeSet passes null and so
        // always ends here with an exception, which means the bar can only be created from a
        // layout.
        if (attrs == null) {
            throw new RuntimeException("Wrong initial, must be allocate resources.");
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        try {
            title = typedArray.getString(R.styleable.TitleBar_centerTitle);
            rightTitle = typedArray.getString(R.styleable.TitleBar_rightTitle);
            leftIconRes = typedArray.getResourceId(R.styleable.TitleBar_leftIcon, -1);
            // Missing attributes leave title and rightTitle null, the left icon at -1 and the
            // background at shape_main_bg.
            backgroundRes = typedArray.getResourceId(R.styleable.TitleBar_mainBackground, R.drawable.shape_main_bg);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the array is returned even if a read throws; fields not yet
            // read then keep null or 0.
            typedArray.recycle();
        }
        View rootView = inflate(context, R.layout.layout_titlebar, null);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        rightText = ((TextView) rootView.findViewById(R.id.tv_right_txt));
        //Set the background drawable
        rootView.findViewById(R.id.rl_titlebar).setBackgroundResource(backgroundRes);
        addView(rootView);
        //The left icon
        if (leftIconRes > 0) {
            backButton.setImageResource(leftIconRes);
        } else {
            backButton.setImageResource(R.drawable.ic_default_back);
        }
        //Set the click listener
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        //Set the title of the center position
        if (!(TextUtils.isEmpty(title))) {
            titleText.setText(title);
        }
        //Set right
        if (!(TextUtils.isEmpty(rightTitle))) {
            rightText.setText(rightTitle);
        }
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public void setLeftBtn(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setTitleName(CharSequence text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    public void setTitleName(@StringRes int resid) {
        titleText.setText(resid);
    }

    public String getTitleName() {
        // Returns null when the title view is absent, whereas the right-text getter below returns
        // an empty string in that case.
        return titleText != null ? titleText.getText().toString() : null;
    }

    public void setRightName(CharSequence text) {
        if (rightText != null) {
            rightText.setText(text);
        }
    }

    public String getRightName() {
        return rightText != null ? rightText.getText().toString() : "";
    }


    // Title BAR click listener
    public interface OnTitleBarListener {

        /**
         * The top left corner of the back button clicks on the callback
         */
        void onBackClick();

        /**
         * The top right corner of the button clicks on the callback
         */
        void onRightClick();
    }

}
