/*
 * Shows a paged list of lessons for a course and reports the one the user picks. Each showLessons
 * call creates a fresh adapter and LessonPresenter and asks for lessons using the course id plus
 * the userId and classId read from preferences. The presenter answers through the
 * LessonListCallback methods, and onLessonsLoaded appends each page. A page of exactly 20 lessons
 * enables load-more, which repeats the same request. Tapping a lesson notifies the listener and
 * then closes the dialog.
 */
package student.peiyoujiao.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.LessonAdapter;
import student.peiyoujiao.com.bean.LessonInfo;
import student.peiyoujiao.com.callback.LessonListCallback;
import student.peiyoujiao.com.presenter.LessonPresenter;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;

public class ChooseLessonDialog implements LessonListCallback {

    private Context context;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Window window;
    private LessonPresenter presenter;
    /**
     * Created once in the constructor and reused across shows; it is wired to the current
     * RecyclerView on each loaded page.
     */
    private RecyclerLoadMoreHelper loadMoreHelper;

    RecyclerView recyclerView;
    ImageView closeView;
    TextView commitView;

    private LessonAdapter adapter;

    OnLessonChosenListener listener;

    public ChooseLessonDialog(Context context) {
        this.context = context;
        dialogBuilder = new AlertDialog.Builder(context);
        dialog = dialogBuilder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        loadMoreHelper = new RecyclerLoadMoreHelper(context);
    }

    public void showLessons(String courseId, PreferenceHelper prefs) {
        if (!dialog.isShowing())
            dialog.show();
        // Set after show() so that AlertDialog's own layout, installed on first show, does not
        // replace this content.
        window.setContentView(R.layout.dialog_choose_lesson);
        closeView = window.findViewById(R.id.iv_lesson_close);
        recyclerView = window.findViewById(R.id.rv_lesson);
        commitView = window.findViewById(R.id.tv_choose_commit);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // A new adapter on every show, so lessons from an earlier show are dropped rather than
        // appended to.
        adapter = new LessonAdapter(context);
        recyclerView.setAdapter(adapter);

        // This dialog is the presenter's callback, so the results arrive in onLessonsLoaded.
        presenter = new LessonPresenter(context, this);
        presenter.loadLessons(courseId, prefs.getString("userId", null), prefs.getString("classId", null));
        loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends the same arguments as the first load, reading userId and classId from
                // prefs again at the moment of each load-more.
                presenter.loadLessons(courseId, prefs.getString("userId", null), prefs.getString("classId", null));
            }
        });
        adapter.setListener(new LessonAdapter.OnLessonClickListener() {
            @Override
            public void onLessonClick(String lessonName, String lessonId) {
                if (listener != null) {
                    listener.onLessonChosen(lessonName, lessonId);
                }
                // The listener runs before dismissal and receives both name and id.
                dismissDialog();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public void onLessonsLoaded(List<LessonInfo> lessons) {
        // Appends rather than replaces, so successive pages accumulate. lessons must not be null,
        // because its size is read next.
        adapter.addLessons(lessons);
        // A full page of 20 suggests more may follow, so load-more stays enabled. For example, 20
        // lessons enable it and 7 disable it.
        loadMoreHelper.setupLoadMore(recyclerView, lessons.size() == 20, true);
    }

    @Override
    public void onLoadFailed() {

    }

    public interface OnLessonChosenListener {
        /**
         * Receives both the display name and the id of the chosen lesson.
         */
        void onLessonChosen(String lessonName, String lessonId);
    }

    public void setListener(OnLessonChosenListener listener) {
        this.listener = listener;
    }
}
