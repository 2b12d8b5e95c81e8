/*
 * Renders homework submissions in a RecyclerView. Each row shows the submitter's avatar, name and
 * time, optional text, and one media block chosen by the work's type string. Once a score exists,
 * the row also shows the score and the teacher's remark. Data enters through setWorks or addWorks,
 * and both redraw the whole list. onBindViewHolder fills the fixed fields and hands media to
 * bindMedia. Image, audio, video and delete clicks go to the public HomeworkListener field, which
 * is checked for null at click time, while avatar clicks open the personal page directly.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.WorkInfo;
import student.peiyoujiao.com.utils.AudioPlayer;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.SystemUtils;

/**
 * Description : 作业Adapter
 */
public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.HomeworkViewHolder> {

    private Context context;
    private List<WorkInfo> works;
    private ImageLoader imageLoader;
    /**
     * Id of the current user, compared with each work's user id to decide whether that row shows
     * the delete button.
     */
    private String userId;
    /**
     * Created when the first audio row is bound and reused for every later one; stays null if no
     * audio work is ever shown.
     */
    private AudioPlayer audioPlayer;

    public HomeworkAdapter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        imageLoader = new ImageLoader(context);
        // Starts as an empty list, so getItemCount is 0 and addWorks can append even before any
        // setWorks call.
        works = new ArrayList<>();
    }

    /**
     * 设置Adapter中的数据
     *
     * @param list List<WorkInfo>
     */
    public void setWorks(List<WorkInfo> list) {
        // Keeps the caller's list itself, so later addWorks calls without refresh append into that
        // same list; a null list makes getItemCount return 0.
        works = list;
        notifyDataSetChanged();
    }

    /**
     * 往Adapter中追加数据
     *
     * @param list    List<WorkInfo>
     * @param refresh boolean
     */
    public void addWorks(List<WorkInfo> list, boolean refresh) {
        // Refresh swaps in a new list instead of clearing, so a list handed in earlier through
        // setWorks keeps its contents.
        if (refresh)
            works = new ArrayList<>();
        works.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 创建holder，对View进行初始化绑定
     *
     * @param parent   ViewGroup
     * @param viewType int
     * @return HomeworkViewHolder
     */
    @NonNull
    @Override
    public HomeworkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_homework, parent, false);
        return new HomeworkViewHolder(view);
    }

    /**
     * 绑定holder，为组件填充数据
     *
     * @param holder   HomeworkViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(@NonNull HomeworkViewHolder holder, int position) {
        final WorkInfo work = works.get(position);

        holder.name.setText(work.getName());
        imageLoader.loadImage(holder.headImg, work.getHeadImg());
        holder.time.setText(DateUtils.formatDateMinute(work.getTime()));
        // Reset on every bind because holders are recycled and nothing else in this adapter fills
        // this view.
        holder.teacherTime.setText("");

        // 设置作业信息（包含文字、图片、音视频等）
        if (TextUtils.isEmpty(work.getText())) {
            holder.desc.setVisibility(View.GONE);
        } else {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(work.getText());
        }
        // Position is passed on so an audio click can report which row it came from.
        bindMedia(holder,work,position);

        // 设置作业评论
        if (TextUtils.isEmpty(work.getScore())) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.score.setText("作业评分：" + work.getScore());
            // 添加评论
            if (TextUtils.isEmpty(work.getScoreComment())) {
                holder.comment.setVisibility(View.GONE);
            } else {
                holder.comment.setVisibility(View.VISIBLE);
                SpannableString ss = new SpannableString("老师评语:" + work.getScoreComment());
                // Characters 0 to 4 are the four-character label, so only the label takes the
                // color; with remark 好 the text is 老师评语:好 and the colon and 好 keep the default
                // color.
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c1c8690)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.comment.setText(ss);
            }
        }

        // 作业删除按钮，如果提交人是当前用户且没有评分，可删除
        if (TextUtils.isEmpty(work.getScore()) && TextUtils.equals(work.getUserId(), userId)) {
            holder.deleteBtn.setVisibility(View.VISIBLE);
            // The listener is set on every bind because the holder may previously have shown
            // another work; the work is captured as final for the click.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onWorkDelete(work.getWorkId());
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not
            // they can be deleted.
            holder.deleteBtn.setVisibility(View.INVISIBLE);
        }

        // 用户头像，点击进用户信息页
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentLauncher.startPersonalPage(context,work.getUserId());
            }
        });
    }

    /**
     * 获取Adapter包含的数据个数
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        // Null and empty lists both yield 0 items.
        if (works != null && works.size() > 0)
            return works.size();
        else
            return 0;
    }

    /**
     * 实现Holder类，绑定组件
     */
    class HomeworkViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once when the holder is created and reused for every row later bound
         * to it.
         */
        ImageView headImg, image, audioAnim, videoImg;
        TextView name, time, desc, comment, teacherTime, deleteBtn, score, audioTime;
        RecyclerView grid;
        RelativeLayout mediaLayout, audioImgLayout, videoLayout;
        LinearLayout audioLayout, commentLayout;

        public HomeworkViewHolder(@NonNull View itemView) {
            super(itemView);

            headImg = itemView.findViewById(R.id.iv_work_head);
            name = itemView.findViewById(R.id.tv_work_name);
            time = itemView.findViewById(R.id.tv_work_time);
            desc = itemView.findViewById(R.id.tv_work_desc);
            grid = itemView.findViewById(R.id.rv_work_grid);
            image = itemView.findViewById(R.id.iv_work_img);
            videoImg = itemView.findViewById(R.id.iv_video_img);
            videoLayout = itemView.findViewById(R.id.rl_media_video);
            mediaLayout = itemView.findViewById(R.id.rl_work_media);
            comment = itemView.findViewById(R.id.tv_work_comment);
            teacherTime = itemView.findViewById(R.id.tv_work_teacher_time);
            deleteBtn = itemView.findViewById(R.id.tv_work_delete);
            audioAnim = itemView.findViewById(R.id.iv_audio_anim);
            audioImgLayout = itemView.findViewById(R.id.rl_audio_img);
            audioTime = itemView.findViewById(R.id.tv_audio_time);
            audioLayout = itemView.findViewById(R.id.ll_audio_layout);
            score = itemView.findViewById(R.id.tv_work_score);
            commentLayout = itemView.findViewById(R.id.ll_work_comment);
        }
    }

    /**
     * Shows at most one media kind per row by setting the visibility of the image, grid, audio and
     * video views in each branch, since a recycled holder may still show another type's views.
     * Types are compared as strings: 1 text, 2 image, 3 audio, 4 video.
     */
    private void bindMedia(HomeworkViewHolder holder, final WorkInfo work, final int position) {
        switch (work.getType()) {
            // 文本类型，隐藏多媒体区域
            case "1":
                holder.mediaLayout.setVisibility(View.GONE);
                break;
            // 图片类型，包括单张和多张
            case "2":
                holder.mediaLayout.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.audioLayout.setVisibility(View.GONE);
                // 多张图片，使用网格显示
                if (work.getValue().contains("|")) {
                    holder.image.setVisibility(View.GONE);
                    holder.grid.setVisibility(View.VISIBLE);
                    // The pipe is escaped because split takes a regular expression; a|b|c yields
                    // three URLs.
                    String[] images = work.getValue().split("\\|");
                    // Four images get a two-by-two grid with wrap_content params. Any other count
                    // gets three columns, so five images fill one row of three and one of two.
                    if (images.length == 4) {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                        holder.grid.setLayoutManager(gridLayoutManager);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        holder.grid.setLayoutParams(params);
                    } else {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                        holder.grid.setLayoutManager(gridLayoutManager);
                    }
                    // A fresh grid adapter is built on each bind with this work's URLs.
                    ImageGridAdapter adapter = new ImageGridAdapter(context, images);
                    holder.grid.setAdapter(adapter);

                    // 图片点击交由作业监听器处理
                    adapter.setListener(new ImageGridAdapter.ImageClickListener() {
                        @Override
                        public void onImageClick(String[] images, int position) {
                            if (listener != null)
                                listener.onImagesClick(images, position);
                        }
                    });
                }
                // 仅有一张图片
                else {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.grid.setVisibility(View.GONE);
                    imageLoader.loadImage(work.getValue(), holder.image);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The single URL is wrapped in a one-element array with index 0, so
                            // the listener handles single and multiple images the same way.
                            if (listener != null)
                                listener.onImagesClick(new String[]{work.getValue()}, 0);
                        }
                    });
                }
                break;
            // 语音文件
            case "3":
            {
                if (audioPlayer == null)
                    audioPlayer = new AudioPlayer();
                holder.mediaLayout.setVisibility(View.VISIBLE);
                holder.audioLayout.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.grid.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.audioAnim.setImageResource(R.drawable.ic_audio);
                // 获取音频时长
                float duration = audioPlayer.loadDuration(work.getValue());
                // Duration is divided by 1000 and rounded, so 2600 becomes 3 seconds and 2400
                // becomes 2.
                int seconds = Math.round(duration / 1000);
                // 设置录音控件宽度（根据录音时长）
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.audioImgLayout.getLayoutParams();
                int minWidth = SystemUtils.dpToPx(context, 80);
                // Width grows with length: up to 2 seconds it stays at 80dp, and 5 seconds gives
                // 80 + 40 = 120dp.
                if (seconds <= 2)
                    layoutParams.width = minWidth;
                else if (seconds <= 10) {
                    layoutParams.width = SystemUtils.dpToPx(context, 80 + seconds * 8);
                } else {
                    // Integer division steps the width every ten seconds: 25 seconds gives 160 +
                    // 20 = 180dp, and 10 seconds (middle branch) also gives 160dp.
                    layoutParams.width = SystemUtils.dpToPx(context, 160 + seconds / 10 * 10);
                }
                holder.audioImgLayout.setLayoutParams(layoutParams);
                holder.audioTime.setText(String.valueOf(seconds) + "＂");
                holder.audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The animation view is passed on so the listener can animate this
                            // row's icon while playing.
                            listener.onAudioClick(work.getValue(), holder.audioAnim, position);
                        }
                    }
                });
                break;
            }
            // 视频文件
            case "4":
                holder.mediaLayout.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.audioLayout.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                holder.grid.setVisibility(View.GONE);
                // The cover comes from getVideoImg, while the value holds the URL sent on click.
                imageLoader.loadImage(work.getVideoImg(), holder.videoImg);
                holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onVideoClick(view, work.getValue());
                    }
                });
                break;
        }
    }

    /**
     * 作业点击监听器
     */
    public interface HomeworkListener {
        // 点击音频播放
        void onAudioClick(String url, ImageView imgView, int position);

        // 单张或多张图片点击
        void onImagesClick(String[] images, int position);

        // 视频点击
        void onVideoClick(View itemView, String url);

        // 作业删除
        void onWorkDelete(String workId);
    }

    /**
     * Public and may be assigned directly or through setListener; while it is null, clicks do
     * nothing.
     */
    public HomeworkListener listener;

    public void setListener(HomeworkListener listener) {
        this.listener = listener;
    }
}
