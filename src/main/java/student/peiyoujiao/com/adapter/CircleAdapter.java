/*
 * Binds a list of CircleInfo posts into RecyclerView rows built from item_circle. Each row shows
 * an avatar, name, time, optional text, like and comment counts, a media block and a preview of
 * comments. Data arrives through setCircles or addCircles. bindViewHolder fills a CircleViewHolder
 * per row and hands the media part to bindMedia, which picks the image, audio or video block from
 * the post's type string. Likes, deletes, image, audio and video taps go out through the
 * CircleListener set by setListener and are dropped while it is null; comment, avatar and 'see
 * all' taps open screens directly through IntentLauncher.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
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
import student.peiyoujiao.com.bean.CircleInfo;
import student.peiyoujiao.com.utils.AudioPlayer;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.SystemUtils;

/**
 * 动态列表
 */
public class CircleAdapter extends RecyclerView.Adapter{

    /**
     * Used to inflate rows, build the image loader, resolve colors, convert dp to pixels and
     * launch screens.
     */
    private Context context;

    private ImageLoader imageLoader;
    /**
     * Stays null until the first audio post is bound, then one instance serves every audio row.
     */
    private AudioPlayer audioPlayer;

    /**
     * Null until setCircles or addCircles runs; getItemCount treats null as an empty list.
     */
    private List<CircleInfo> circles;
    /**
     * May be null; every callback site checks it before calling, so taps before setListener do
     * nothing.
     */
    public CircleListener listener;

    /**
     * Compared with each post's user id to decide whether the row offers a delete action.
     */
    private String currentUserId;

    public CircleAdapter(Context context, String currentUserId) {
        this.context = context;
        this.currentUserId = currentUserId;
        this.imageLoader = new ImageLoader(context);
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later appends through
     * addCircles go into that same list.
     */
    public void setCircles(List<CircleInfo> circles) {
        this.circles = circles;
        notifyDataSetChanged();
    }

    /**
     * A refresh swaps in a fresh list before appending; without a refresh the list must already be
     * set, since addAll is called on it directly. Either way the whole list is redrawn.
     */
    public void addCircles(List<CircleInfo> newCircles, boolean isRefresh) {
        if(isRefresh) {
            this.circles = new ArrayList<>();
        }
        this.circles.addAll(newCircles);
        notifyDataSetChanged();
    }

    /**
     * The count is stored only when the position is inside the list, then the row is redrawn so
     * its comment text reads the new value. The value must be a decimal integer string, because
     * binding parses it whenever the post has comments.
     */
    public void updateReplyNum(String num, int position) {
        if(circles != null && circles.size() > position) {
            circles.get(position).setReplyNum(num);
        }
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCircleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CircleViewHolder) holder, position);
    }

    public CircleViewHolder createCircleViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false);
        CircleViewHolder holder = new CircleViewHolder(itemView);
        return holder;
    }

    public void bindViewHolder(final CircleViewHolder holder, final int position) {
        // The bottom spacer shows only on the last row and only when there are more than 3 rows:
        // with 4 posts row 3 shows it, with 3 posts no row does. The else branch hides it again on
        // a recycled holder.
        if(position == getItemCount()-1 && getItemCount() > 3) {
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }
        // Reads the post at this position on each bind, so a row always reflects the current list
        // contents.
        final CircleInfo circle = circles.get(position);

        // 动态-头像
        imageLoader.loadImage(holder.headerImage, circle.getHeadImg());
        // 动态-名字
        holder.nameText.setText(circle.getNickName());
        // 动态-提交时间
        holder.timeText.setText(DateUtils.formatDateMinute(circle.getTime()));

        // 动态-内容
        if(TextUtils.isEmpty(circle.getDesc())) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(circle.getDesc());
        }

        // 动态-赞
        holder.zanText.setText(circle.getZanNum() + "赞");
        // A recycled holder may have been disabled by a like of its earlier post.
        holder.zanText.setEnabled(true);
        // Shows the reply count as stored in the model, which updateReplyNum can change.
        holder.commentText.setText(circle.getReplyNum() + "评论");

        // TextUtils.equals accepts nulls, so a post with no user id matches only when
        // currentUserId is also null.
        if(TextUtils.equals(circle.getUserId(), currentUserId)) {
            holder.deleteText.setVisibility(View.VISIBLE);
            // The listener is attached only on the current user's posts; other rows hide the view
            // so it cannot be tapped.
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        // The position passed is the one captured at bind time.
                        listener.onDeleteClick(circle.getCircleId(), position);
                    }
                }
            });
        } else {
            holder.deleteText.setVisibility(View.GONE);
        }

        // 动态-点赞
        holder.zanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap changes nothing on screen, so the count is bumped
                // only when the host is told.
                if(listener != null) {
                    listener.onZanClick(circle.getCircleId());
                    // getZanNum must be a decimal integer string, or parseInt throws
                    // NumberFormatException. The count shown is zanNum + 1 and the button is
                    // disabled so it cannot be tapped again. The model keeps the old count, so a
                    // later rebind shows getZanNum() again and enables the button.
                    int count = Integer.parseInt(circle.getZanNum()) + 1;
                    holder.zanText.setText(count + "赞");
                    holder.zanText.setEnabled(false);
                }
            }
        });

        // 动态-评论
        holder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole post and its bind-time position to the detail screen.
                IntentLauncher.startCircleDetail(context, circle, position);
            }
        });

        holder.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看个人信息
                IntentLauncher.startPersonalPage(context, circle.getUserId());
            }
        });

        // Media views are set after the text fields; see bindMedia for how the block is chosen.
        bindMedia(holder, circle, position);

        // Null or empty comment lists hide the whole preview area.
        if(circle.getCommentList() != null && circle.getCommentList().size() > 0) {
            // A recycled holder still holds the previous post's comment views, so they are cleared
            // before new ones are added.
            holder.commentContainer.removeAllViews();
            holder.commentContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < circle.getCommentList().size(); i++) {
                CircleInfo.CommentInfo commentInfo = circle.getCommentList().get(i);
                TextView replyItem = new TextView(context);
                replyItem.setTextSize(12);
                replyItem.setTextColor(ContextCompat.getColor(context, R.color.c2b2b2b));

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c1c8690));
                SpannableString colorSpannable = new SpannableString(commentInfo.getName() +
                        ":" + commentInfo.getContent());
                // The span runs from 0 to the name's length, so only the name is colored, not the
                // colon or the text: for "Li:hello" only "Li" takes the second color.
                colorSpannable.setSpan(colorSpan, 0, commentInfo.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置前景色
                replyItem.setText(colorSpannable);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each comment line is 15dp below the one before it.
                layoutParams.topMargin = SystemUtils.dpToPx(context, 15);

                replyItem.setLayoutParams(layoutParams);

                holder.commentContainer.addView(replyItem);
            }
            // getReplyNum must parse as a decimal integer here. When it is above 5 a 'see all N
            // comments' line is added, so "8" adds a line with 8 and "5" adds none. The preview
            // itself shows every entry getCommentList returns.
            if(Integer.parseInt(circle.getReplyNum()) > 5) {
                TextView moreText = new TextView(context);
                moreText.setTextSize(12);
                moreText.setTextColor(ContextCompat.getColor(context, R.color.c1c8690));
                moreText.setText("查看全部" + Integer.parseInt(circle.getReplyNum()) + "条评论");
                moreText.setPadding(0, SystemUtils.dpToPx(context, 15), 0, 0);
                holder.commentContainer.addView(moreText);
                moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 查看全部评论
                        IntentLauncher.startCircleDetail(context, circle, position);
                    }
                });
            }
        } else {
            // Only hidden here; its old child views stay until the next bind that has comments.
            holder.commentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a media block from the type string ("1" none, "2" image, "3" audio, "4" video). Each
     * branch sets the visibility of the blocks it uses, since holders are reused across posts of
     * different types. A type outside these four matches no case and leaves the views as the
     * previous bind left them.
     */
    private void bindMedia(final CircleViewHolder holder, final CircleInfo circle, final int position) {
        // 多媒体内容 1无，2图片，3音频，4视频
        switch (circle.getType()) {
            case "1": // 无
                holder.mediaLayout.setVisibility(View.GONE);
                break;
            case "2": // 图片
                holder.mediaLayout.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.audioContainer.setVisibility(View.GONE);

                // 获取value，有“|”表示多张，否者单张
                if(circle.getValue().contains("|")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.VISIBLE);
                    // split takes a regex, so the bar is escaped. "a|b|c" gives three URLs, and
                    // trailing empty pieces are dropped, so "a|b|" gives two.
                    String[] values = circle.getValue().split("\\|");
                    // Four images use 2 columns with wrap-content layout params on the grid,
                    // giving 2 by 2. Every other count uses 3 columns.
                    if(values.length == 4) { // 4张图是2*2，其他是3*3
                        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                        holder.gridView.setLayoutManager(layoutManager);
                        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        holder.gridView.setLayoutParams(containerParams);
                    } else {
                        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                        holder.gridView.setLayoutManager(layoutManager);
                    }

                    // A new grid adapter is built on each bind, so it always holds this post's
                    // URLs.
                    final ImageGridAdapter adapter = new ImageGridAdapter(context, values);
                    holder.gridView.setAdapter(adapter);
                    // Grid taps are forwarded to this adapter's listener with the full URL array
                    // and the tapped index.
                    adapter.setListener(new ImageGridAdapter.ImageClickListener() {
                        @Override
                        public void onImageClick(String[] imgs, int position) {
                            if(listener != null) {
                                listener.onImageClick(imgs, position);
                            }
                        }
                    });
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.gridView.setVisibility(View.GONE);

                    imageLoader.loadImage(circle.getValue(), holder.imageView);

                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(listener != null) {
                                // A single image is reported as a one-element array at index 0,
                                // matching the shape of grid taps.
                                listener.onImageClick(new String[]{circle.getValue()},
                                        0);
                            }
                        }
                    });
                }
                break;
            case "3": // 音频
                // Created lazily so lists without audio posts never build a player.
                if(audioPlayer == null) {
                    audioPlayer = new AudioPlayer();
                }
                holder.mediaLayout.setVisibility(View.VISIBLE);
                holder.audioContainer.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.audioIcon.setImageResource(R.drawable.ic_audio);

                // The duration is loaded again on every bind of an audio row.
                float duration = audioPlayer.loadDuration(circle.getValue());
                // The duration is divided by 1000 and rounded, so 2600 becomes 3; the width rules
                // below treat this as seconds.
                int time = Math.round(duration/1000);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        holder.audioLayout.getLayoutParams();

                // Width rules, traced: 2 or less gives 80dp; 5 gives 80 + 5*8 = 120dp; 10 gives
                // 160dp; 25 gives 160 + (25/10)*10 = 180dp, using integer division. The width
                // therefore grows by 10dp only for each full ten seconds.
                int fix = SystemUtils.dpToPx(context, 80);
                if(time <= 2) { // 2s基本宽度：80
                    layoutParams.width = fix;
                } else if(time <= 10){ // 10s以内，每秒增长 8 dp
                    layoutParams.width = SystemUtils.dpToPx(context, 80 + time * 8);
                } else { // 10s以上，以10s为单位，每次增长 10 dp
                    layoutParams.width = SystemUtils.dpToPx(context, 160 + (time/10) * 10);
                }
                holder.audioLayout.setLayoutParams(layoutParams);
                // The label is the rounded time followed by the double-prime mark.
                holder.audioTimeText.setText(String.valueOf(time) + "＂");

                holder.audioContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null) {
                            // Passes the row's icon view along with the URL and the bind-time
                            // position.
                            listener.onAudioClick(circle.getValue(), holder.audioIcon, position);
                        }
                    }
                });
                break;
            case "4": // 视频
                holder.mediaLayout.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.audioContainer.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);

                // Only the cover image is loaded here; the video URL is handed over on tap.
                imageLoader.loadImage(circle.getVideoImg(), holder.videoCoverView);
                holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null) {
                            // The view passed as the cover view is the tapped video layout.
                            listener.onMediaClick(view, circle.getValue());
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report zero rows.
        if(circles == null || circles.size() <= 0) {
            return 0;
        }
        return circles.size();
    }

    public void setListener(CircleListener listener) {
        this.listener = listener;
    }

    /**
     * The host implements this to handle media, like, audio and delete actions raised by rows.
     */
    public interface CircleListener {
        void onMediaClick(View coverView, String videoUrl);
        void onImageClick(String[] imgUrls, int position);
        void onZanClick(String id);
        void onAudioClick(String url, ImageView audioIcon, int position);
        void onDeleteClick(String circleId, int position);
    }

    /**
     * Looks up every child view once when a row is inflated, so binds reuse the references.
     */
    class CircleViewHolder extends RecyclerView.ViewHolder {

        ImageView headerImage;
        TextView nameText, timeText, descText;
        RecyclerView gridView;
        ImageView imageView;
        ImageView videoCoverView;
        RelativeLayout videoLayout;
        RelativeLayout mediaLayout;
        TextView zanText, commentText, deleteText;
        ImageView audioIcon;
        RelativeLayout audioLayout;
        TextView audioTimeText;
        LinearLayout audioContainer;
        View bottomView;
        LinearLayout commentContainer;

        public CircleViewHolder(View view) {
            super(view);
            headerImage = (ImageView) view.findViewById(R.id.iv_circle_header);
            nameText = (TextView) view.findViewById(R.id.tv_circle_name);
            timeText = (TextView) view.findViewById(R.id.tv_circle_time);
            descText = (TextView) view.findViewById(R.id.tv_circle_desc);

            gridView = (RecyclerView) view.findViewById(R.id.rv_circle_grid);
            imageView = (ImageView) view.findViewById(R.id.iv_circle_img);

            videoCoverView = (ImageView) view.findViewById(R.id.iv_video_img);
            videoLayout = (RelativeLayout) view.findViewById(R.id.rl_media_video);
            mediaLayout = (RelativeLayout) view.findViewById(R.id.rl_circle_media);

            zanText = (TextView) view.findViewById(R.id.tv_circle_zan);
            commentText = (TextView) view.findViewById(R.id.tv_circle_comment);
            deleteText = (TextView) view.findViewById(R.id.tv_circle_delete);

            audioIcon = (ImageView) view.findViewById(R.id.iv_audio_anim);
            audioLayout = (RelativeLayout) view.findViewById(R.id.rl_audio_img);
            audioTimeText = (TextView) view.findViewById(R.id.tv_audio_time);
            audioContainer = (LinearLayout) view.findViewById(R.id.ll_audio_layout);

            bottomView = view.findViewById(R.id.view_bottom);

            commentContainer = (LinearLayout) view.findViewById(R.id.ll_circle_comment);
        }
    }

}
