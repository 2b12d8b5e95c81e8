/*
 * A full-screen popup that shows a grid of lessons built by ChooseLessonAdapter from the lesson
 * count given at construction. A grid choice forwards the adapter's start position to the listener
 * and leaves the popup open, so the caller decides when to close it. The close button dismisses,
 * and taps outside do not.
 */
package student.peiyoujiao.com.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.ChooseLessonAdapter;
import student.peiyoujiao.com.utils.StatusBarUtils;

/**
 * 选课的popup
 */
public class LessonPopup extends PopupWindow {
    private ImageView closeButton;
    private GridView gridView;
    private Context context;
    private int lessonNum;

    OnLessonSelectedListener listener;

    public LessonPopup(Context context, int lessonNum) {
        this.context = context;
        this.lessonNum = lessonNum;
        setupView();
    }

    private void setupView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_choose_lesson, null);

        closeButton = (ImageView) view.findViewById(R.id.iv_choose_close);
        gridView = (GridView) view.findViewById(R.id.grid_lesson);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The grid contents come from the adapter, built with the given lessonNum.
        final ChooseLessonAdapter adapter = new ChooseLessonAdapter(context, lessonNum);
        gridView.setAdapter(adapter);
        // The adapter's callback is only relayed. listener is read at tap time, so it may be set
        // after construction, and taps before that are ignored.
        adapter.setListener(new ChooseLessonAdapter.OnChooseLessonListener() {
            @Override
            public void onChooseLesson(int startPosition) {
                if (listener != null){
                    listener.onLessonSelected(startPosition);
                }
            }
        });

        StatusBarUtils.setPopupLayoutInScreen(this);
        setBackgroundDrawable(new BitmapDrawable());
        // Outside touches do not dismiss, so the close button is the way out.
        setOutsideTouchable(false);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }

    public void setOnLessonSelectedListener(OnLessonSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnLessonSelectedListener {
        void onLessonSelected(int startPosition);
    }
}
