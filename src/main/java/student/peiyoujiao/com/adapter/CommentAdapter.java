/*
 * Shows the comments of one post as RecyclerView rows from item_circle_comment: avatar, name, like
 * count, time and text, plus a delete action on the current user's own comments. Comments arrive
 * through setComments or addComments. bindViewHolder fills each CommentViewHolder and sends like
 * and delete taps to the CommentListener, while avatar taps open the commenter's page through
 * IntentLauncher.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.CircleCommentInfo;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.SystemUtils;

/**
 * 评论列表
 */
public class CommentAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Matched against each comment's user id to decide whether delete is shown.
     */
    private String currentUserId;

    private ImageLoader imageLoader;
    /**
     * Null until a list is set; getItemCount treats null as empty.
     */
    private List<CircleCommentInfo> comments;
    /**
     * May be null; like and delete taps check it first.
     */
    CommentListener listener;

    public CommentAdapter(Context context, String currentUserId) {
        this.context = context;
        this.currentUserId = currentUserId;
        this.imageLoader = new ImageLoader(context);
    }

    /**
     * A refresh starts a fresh list before appending; without a refresh a list must already be
     * set. The whole list is then redrawn.
     */
    public void addComments(List<CircleCommentInfo> newComments, boolean isRefresh) {
        if(isRefresh) {
            this.comments = new ArrayList<>();
        }
        this.comments.addAll(newComments);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference, so later appends go into it.
     */
    public void setComments(List<CircleCommentInfo> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommentViewHolder) holder, position);
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.item_circle_comment, parent, false);
        CommentViewHolder holder = new CommentViewHolder(itemView);
        return holder;
    }

    public void bindViewHolder(final CommentViewHolder holder, final int position) {
        // Only row 0 gets 15dp left and 20dp top padding; its right and bottom padding are set to
        // 0. The other rows get the layout's own padding back, since a recycled holder keeps it.
        if(position == 0) {
            holder.itemView.setPadding(SystemUtils.dpToPx(context, 15),
                    SystemUtils.dpToPx(context, 20), 0, 0);
        } else {
            holder.itemView.setPadding(SystemUtils.dpToPx(context, 15),
                    SystemUtils.dpToPx(context, 10), SystemUtils.dpToPx(context, 15), 0);
        }
        // Fetched after the padding is set; the padding depends only on position.
        final CircleCommentInfo comment = comments.get(position);
        // 动态-头像
        imageLoader.loadImage(holder.headerImage, comment.getHeadImg());
        // 动态-名字
        holder.nameText.setText(comment.getNickName());
        // 动态-赞
        holder.zanText.setText(comment.getZanNum() + "赞");

        // Text containing "@" is colored from its start through the first colon: in "@Li:ok" the
        // part "@Li:" is colored and "ok" is not.
        if(!TextUtils.isEmpty(comment.getContent()) && comment.getContent().contains("@")) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c347776));
            SpannableString colorSpannable = new SpannableString(comment.getContent());
            colorSpannable.setSpan(colorSpan, 0, comment.getContent().indexOf(":") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置前景色
            holder.contentText.setText(colorSpannable);
        } else {
            holder.contentText.setText(comment.getContent());
        }

        holder.timeText.setText(DateUtils.formatDateMinute(comment.getTime()));

        holder.zanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onCommentZanClick(comment.getCommentId());
                    // getZanNum must be a decimal integer string, or valueOf throws
                    // NumberFormatException. The new count is written back to the model, so a
                    // rebind keeps it. The button stays enabled, so each tap adds one more.
                    int count = Integer.valueOf(comment.getZanNum()) + 1;
                    holder.zanText.setText(count + "赞");
                    comment.setZanNum(String.valueOf(count));
                }
            }
        });

        holder.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 查看用户信息
                IntentLauncher.startPersonalPage(context, comment.getUserId());
            }
        });

        // TextUtils.equals accepts nulls; the delete action appears only when the ids match.
        if(TextUtils.equals(comment.getUserId(), currentUserId)) {
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        // Reports the position captured at bind time together with the comment id.
                        listener.onCommentDeleteClick(comment.getCommentId(), position);
                    }
                }
            });
        } else {
            holder.deleteText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report zero rows.
        if(comments != null && comments.size() > 0) {
            return comments.size();
        }
        return 0;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to send likes and deletes for a comment.
     */
    public interface CommentListener {
        void onCommentZanClick(String commentId);
        void onCommentDeleteClick(String commentId, int position);
    }

    /**
     * Finds the row's child views once, at inflation.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView headerImage;
        TextView nameText, timeText, zanText, contentText, deleteText;

        public CommentViewHolder(View view) {
            super(view);
            headerImage = (ImageView) view.findViewById(R.id.iv_comment_header);
            nameText = (TextView) view.findViewById(R.id.tv_comment_name);
            timeText = (TextView) view.findViewById(R.id.tv_comment_time);
            contentText = (TextView) view.findViewById(R.id.tv_comment_desc);
            zanText = (TextView) view.findViewById(R.id.tv_zan_num);
            deleteText = (TextView) view.findViewById(R.id.tv_comment_delete);
        }
    }

}
