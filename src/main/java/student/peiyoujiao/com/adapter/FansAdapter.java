/*
 * Shows a list of fans as rows with an avatar, a name and a follow button, and lets the user
 * follow a fan back or undo it. addFans appends a page or starts over, and setFans replaces the
 * list. RecyclerView then calls onCreateViewHolder and onBindViewHolder, which delegate to
 * inflateViewHolder and populateViewHolder. A click on the button flips the fan's isFollowed
 * string between "0" and "1", redraws the button and reports the change to the OnFollowListener. A
 * click elsewhere on the row opens that fan's personal page.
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
import student.peiyoujiao.com.bean.FansInfo;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.IntentLauncher;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.FansViewHolder> {

    /**
     * Without a listener, clicks on the follow button do nothing, not even redraw the button.
     */
    OnFollowListener listener;
    private List<FansInfo> fans;
    private Context context;
    private ImageLoader imageLoader;

    public FansAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    /**
     * With clear true the old rows are dropped and a fresh list is started. With clear false the
     * new items are appended to the current list, so the first call needs clear true or an earlier
     * setFans.
     */
    public void addFans(List<FansInfo> fans, boolean clear) {
        if (clear) {
            this.fans = new ArrayList<>();
        }

        this.fans.addAll(fans);

        notifyDataSetChanged();
    }

    public void setFans(List<FansInfo> fans) {
        // Unlike addFans, this keeps the caller's list itself, so later addFans calls with clear
        // false add into that same list.
        this.fans = fans;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FansViewHolder holder, int position) {
        populateViewHolder(holder, position);
    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FansViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_follow, parent, false);
        return new FansViewHolder(itemView);
    }

    public void populateViewHolder(FansViewHolder holder, int position) {
        final FansInfo fan = fans.get(position);
        imageLoader.loadImage(holder.avatar, fan.getFansHead());
        holder.nameView.setText(fan.getFansName());

        // Only the exact string "0" shows the follow button; any other value, null included, shows
        // mutual follow.
        if (TextUtils.equals(fan.getIsFollowed(), "0")) {
            updateFollowButton(FOLLOW, holder.statusView);
        } else {
            updateFollowButton(MUTUAL_FOLLOW, holder.statusView);
        }

        // The handler uses the fan bound at this position, and a rebind replaces it.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFollow = false;
                if (listener != null) {
                    // The button and the fan object change before the listener runs, so the
                    // listener receives the new value. Following back sets "1" with isFollow true,
                    // and undoing sets "0" with isFollow false.
                    if (TextUtils.equals(fan.getIsFollowed(), "0")) {
                        updateFollowButton(MUTUAL_FOLLOW, holder.statusView);
                        fan.setIsFollowed("1");
                        isFollow = true;
                    } else {
                        updateFollowButton(FOLLOW, holder.statusView);
                        fan.setIsFollowed("0");
                        isFollow = false;
                    }
                    listener.onFollowChanged(fan.getUserId(), isFollow, fan.getIsFollowed());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentLauncher.startPersonalPage(context, fan.getUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return fans != null && fans.size() > 0 ? fans.size() : 0;
    }

    /**
     * Codes for the button looks that updateFollowButton knows; any other value leaves the button
     * unchanged.
     */
    private static final int FOLLOW = 0;
    private static final int FOLLOWED = 1;
    private static final int MUTUAL_FOLLOW = 2;

    /**
     * Sets the background, text color and label together, so a recycled row never keeps part of an
     * earlier look.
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

    public void setOnFollowListener(OnFollowListener listener) {
        this.listener = listener;
    }

    public interface OnFollowListener {
        /**
         * isFollowed is the fan's string flag after the toggle, either "1" or "0".
         */
        void onFollowChanged(String userId, boolean isFollow, String isFollowed);
    }

    /**
     * The views are looked up once per inflated row and reused on every bind.
     */
    class FansViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameView;
        TextView statusView;

        public FansViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_follow_header);
            nameView = itemView.findViewById(R.id.tv_follow_name);
            statusView = itemView.findViewById(R.id.tv_follow_status);
        }
    }
}
