/*
 * Shows the users the current user follows, each with an avatar, a name and a button for follow,
 * followed or mutual follow, and lets the user unfollow and refollow without leaving the list.
 * Items arrive through addFollows, which marks new items followed, or through setFollows.
 * RecyclerView binds rows through onCreateViewHolder and onBindViewHolder, which call
 * inflateViewHolder and populateViewHolder. The button reads and flips each FollowInfo's followed
 * flag, chooses its look from that flag and the two-way flag, and reports each toggle to
 * OnFollowListener. The adapter-wide followState field carries the state just set into that call.
 * Row clicks open the followed user's personal page.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.FollowInfo;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.IntentLauncher;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {

    OnFollowListener listener;
    private List<FollowInfo> follows;
    private Context context;
    private ImageLoader imageLoader;

    public FollowAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    /**
     * With clear true a new list is started. With clear false the items are appended to the
     * current list, which must already exist from an earlier call or from setFollows.
     */
    public void addFollows(List<FollowInfo> follows, boolean clear) {
        if (clear) {
            this.follows = new ArrayList<>();
        }

        this.follows.addAll(follows);

        // Each new item is marked followed. Items kept from earlier calls keep their flag, so a row
        // unfollowed meanwhile stays unfollowed.
        for (int i = 0; i < follows.size(); i++) {
            follows.get(i).setFollowed(true);
        }

        notifyDataSetChanged();
    }

    public void setFollows(List<FollowInfo> follows) {
        // Keeps the caller's list as given and does not set its items' followed flags, so any item
        // whose flag is false shows the follow button.
        this.follows = follows;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FollowViewHolder holder, int position) {
        populateViewHolder(holder, position);
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FollowViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_follow, parent, false);
        return new FollowViewHolder(itemView);
    }

    public void populateViewHolder(FollowViewHolder holder, int position) {
        final FollowInfo follow = follows.get(position);
        imageLoader.loadImage(holder.avatar, follow.getFollowHead());
        holder.nameView.setText(follow.getFollowName());

        // An unfollowed row shows follow. Otherwise the two-way flag "1" shows mutual follow, and
        // anything else shows followed.
        if (!follow.isFollowed()) {
            updateFollowButton(FOLLOW, holder.statusView);
        } else if (TextUtils.equals(follow.getIsTowwayFollow(), "1")) {
            updateFollowButton(MUTUAL_FOLLOW, holder.statusView);
        } else {
            updateFollowButton(FOLLOWED, holder.statusView);
        }

        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // A followed row turns into follow at once. Refollowing restores mutual follow
                    // or followed from the two-way flag, which the click never changes. For
                    // example, a row with two-way "1" goes from mutual follow to follow and back.
                    if (follow.isFollowed()) {
                        updateFollowButton(FOLLOW, holder.statusView);
                        follow.setFollowed(false);
                        // Written before the listener call and read right after it, so the
                        // listener gets the state just set.
                        followState = false;
                    } else {
                        if (TextUtils.equals(follow.getIsTowwayFollow(), "1")) {
                            updateFollowButton(MUTUAL_FOLLOW, holder.statusView);
                        } else {
                            updateFollowButton(FOLLOWED, holder.statusView);
                        }
                        follow.setFollowed(true);
                        followState = true;
                    }
                    listener.onFollowChanged(follow.getFollowUserId(), followState, follow.getIsTowwayFollow());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentLauncher.startPersonalPage(context, follow.getFollowUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return follows != null && follows.size() > 0 ? follows.size() : 0;
    }

    private static final int FOLLOW = 0;
    private static final int FOLLOWED = 1;
    private static final int MUTUAL_FOLLOW = 2;

    /**
     * Applies the background, text color and label together, so a reused row never shows part of
     * an earlier state. Unknown type codes leave the view as it was.
     */
    private void updateFollowButton(int type, TextView textView) {
        switch (type) {
            case FOLLOW:
                textView.setBackgroundResource(R.drawable.shape_follow_bg);
                textView.setTextColor(Color.WHITE);
                textView.setText("关注");
                break;
            case FOLLOWED:
                textView.setBackgroundResource(R.drawable.shape_course_label);
                textView.setTextColor(ContextCompat.getColor(context, R.color.c1c8690));
                textView.setText("已关注");
                break;
            case MUTUAL_FOLLOW:
                textView.setBackgroundResource(R.drawable.shape_yellow_bg);
                textView.setTextColor(Color.WHITE);
                textView.setText("互相关注");
                break;
            default:
                break;
        }
    }

    /**
     * One field for the whole adapter, not one per row; it holds the state of the most recent
     * toggle.
     */
    boolean followState = true;

    public void setOnFollowListener(OnFollowListener listener) {
        this.listener = listener;
    }

    public interface OnFollowListener {
        /**
         * isFollow is the row's followed flag after the click; isTwoWayFollow is passed through
         * unchanged.
         */
        void onFollowChanged(String userId, boolean isFollow, String isTwoWayFollow);
    }

    /**
     * The views are looked up once, when the row is inflated.
     */
    class FollowViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameView;
        TextView statusView;

        public FollowViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_follow_header);
            nameView = itemView.findViewById(R.id.tv_follow_name);
            statusView = itemView.findViewById(R.id.tv_follow_status);
        }
    }
}
