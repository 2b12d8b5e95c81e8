/*
 * Binds circle posts for one person's page and reports media and like taps to an
 * OnCircleActionListener. The list is set or extended through setCircles and addCircles.
 * onBindViewHolder then fills the common text and, by post type, shows one media block and hides
 * the others, so a reused row does not keep its earlier post's block. One ImageLoader serves
 * avatars, images and thumbnails, and one AudioPlayer, created when an audio row is first bound,
 * is used here only to read durations. Playback, image viewing, video and the like request are
 * left to the listener, while comment taps open a page directly.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
 * Circle posts on a personal page. Each row shows avatar, name, time, text, like and comment
 * counts, and one media block chosen by the post type: "1" none, "2" images, "3" audio, "4" video.
 */
public class PersonalCircleAdapter extends RecyclerView.Adapter<PersonalCircleAdapter.CircleViewHolder> {

    /**
     * Used for inflation, dp conversion, grid layout managers and starting the comment page.
     */
    private Context context;
    private List<CircleInfo> circles;
    private String userId;
    /**
     * Null while no audio post has been bound. In this adapter it only measures recordings through
     * loadDuration.
     */
    private AudioPlayer audioPlayer;
    private ImageLoader imageLoader;

    public PersonalCircleAdapter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        // One loader per adapter, shared by every row.
        imageLoader = new ImageLoader(context);
    }

    /**
     * Replaces the whole list and holds it as given. A null list shows zero rows.
     */
    public void setCircles(List<CircleInfo> circles) {
        this.circles = circles;
        notifyDataSetChanged();
    }


    /**
     * With isClear the adapter starts a new list. Without it, posts are appended to the list it
     * already holds, which is the one passed to setCircles if that was last. So setCircles or a
     * clearing call must have supplied a list first.
     */
    public void addCircles(List<CircleInfo> circles, boolean isClear) {
        if (isClear) {
            this.circles = new ArrayList<>();
        }
        this.circles.addAll(circles);
        // Rebinds every row, both after a fresh start and after an append.
        notifyDataSetChanged();
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_personal_page, viewGroup, false);
        return new CircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CircleViewHolder circleViewHolder, final int position) {
        // Final so the click listeners created below act on the post bound now, not on a later
        // post shown in the same holder.
        final CircleInfo circleInfo = circles.get(position);
        imageLoader.loadImage(circleViewHolder.avatarView, circleInfo.getHeadImg());
        circleViewHolder.nicknameView.setText(circleInfo.getNickName());
        circleViewHolder.timeView.setText(DateUtils.formatDateMinute(circleInfo.getTime()));
        // An empty or null description hides the text. The else branch must make it visible again
        // because a reused row may have hidden it.
        if (TextUtils.isEmpty(circleInfo.getDesc())) {
            circleViewHolder.descView.setVisibility(View.GONE);
        } else {
            circleViewHolder.descView.setVisibility(View.VISIBLE);
            circleViewHolder.descView.setText(circleInfo.getDesc());
        }
        // Counts are joined as text, e.g. a count of "12" shows "12赞". The like click below parses
        // the same value.
        circleViewHolder.zanView.setText(circleInfo.getZanNum() + "赞");
        // A reused row may have been disabled by a like of its earlier post.
        circleViewHolder.zanView.setEnabled(true);
        // The comment count gets the "评论>" suffix, e.g. "3" shows "3评论>".
        circleViewHolder.commentView.setText(circleInfo.getReplyNum() + "评论>");

        circleViewHolder.zanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap neither sends the like nor changes the view.
                if (listener != null) {
                    listener.onLike(circleInfo.getCircleId());
                    // The count must parse as an integer. Only the shown text goes up by one, e.g.
                    // "12" shows 13; circleInfo keeps its count. Disabling the view blocks a
                    // second like from this row until it is bound again.
                    int zanNum = Integer.parseInt(circleInfo.getZanNum()) + 1;
                    circleViewHolder.zanView.setText(zanNum + "赞");
                    circleViewHolder.zanView.setEnabled(false);
                }
            }
        });
        circleViewHolder.commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.startPersonalComment(context, circleInfo.getCircleId());
            }
        });
        // The switch matches with String.equals, so the type must be non-null and exactly "1",
        // "2", "3" or "4" to pick a media block.
        switch (circleInfo.getType()) {
            case "1":
                // Hides only mediaLayout. The inner image, audio and video views keep their state,
                // which is why every other case sets each of them again.
                circleViewHolder.mediaLayout.setVisibility(View.GONE);
                break;
            case "2":
                // Image posts show the media area and hide the audio and video blocks. Whether the
                // single image or the grid shows is decided next.
                circleViewHolder.mediaLayout.setVisibility(View.VISIBLE);
                circleViewHolder.videoLayout.setVisibility(View.GONE);
                circleViewHolder.audioLayout.setVisibility(View.GONE);
                // Several images arrive as one value joined by "|", e.g. "a.jpg|b.jpg|c.jpg" gives
                // three cells. A value without "|" is a single image.
                if (circleInfo.getValue().contains("|")) {
                    circleViewHolder.imageView.setVisibility(View.GONE);
                    circleViewHolder.imageGrid.setVisibility(View.VISIBLE);
                    // The bar is escaped because split takes a regular expression and a bare "|"
                    // would match the empty string. Trailing empty parts are dropped, so
                    // "a.jpg|b.jpg|" gives two images.
                    String[] images = circleInfo.getValue().split("\\|");
                    // Four images get a 2-column grid with wrap-content size, forming a 2x2 block.
                    // Any other count uses 3 columns.
                    if (images.length == 4) {
                        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                        circleViewHolder.imageGrid.setLayoutManager(layoutManager);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        circleViewHolder.imageGrid.setLayoutParams(params);
                    } else {
                        // With three columns, two images fill two cells of one row and nine images
                        // fill three full rows.
                        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                        circleViewHolder.imageGrid.setLayoutManager(layoutManager);
                    }
                    // A new grid adapter on every bind. Its clicks pass the whole array and the
                    // tapped index up to the listener.
                    ImageGridAdapter adapter = new ImageGridAdapter(context, images);
                    circleViewHolder.imageGrid.setAdapter(adapter);
                    adapter.setListener(new ImageGridAdapter.ImageClickListener() {
                        @Override
                        public void onImageClick(String[] images, int position) {
                            if (listener != null) {
                                // Forwards the grid's own array and tapped index unchanged.
                                listener.onImagesClick(images, position);
                            }
                        }
                    });
                } else {
                    circleViewHolder.imageView.setVisibility(View.VISIBLE);
                    circleViewHolder.imageGrid.setVisibility(View.GONE);
                    imageLoader.loadImage(circleInfo.getValue(), circleViewHolder.imageView);
                    circleViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // A single image is reported as a one-element array at index 0,
                                // the same shape as grid clicks.
                                listener.onImagesClick(new String[]{circleInfo.getValue()}, 0);
                            }
                        }
                    });
                }
                break;
            case "3":
                // Created when the first audio row is bound, then reused for every later one.
                if (audioPlayer == null) {
                    audioPlayer = new AudioPlayer();
                }
                circleViewHolder.mediaLayout.setVisibility(View.VISIBLE);
                // Audio posts show the audio block and hide the image, grid and video views that a
                // reused row may have shown.
                circleViewHolder.audioLayout.setVisibility(View.VISIBLE);
                circleViewHolder.imageView.setVisibility(View.GONE);
                circleViewHolder.imageGrid.setVisibility(View.GONE);
                circleViewHolder.videoLayout.setVisibility(View.GONE);
                // Reset on every bind so a reused row starts from the ic_audio image.
                circleViewHolder.audioAnimView.setImageResource(R.drawable.ic_audio);
                // The float cast keeps the fraction so rounding works, e.g. 2499 gives 2.499 and
                // rounds to 2, while 2500 rounds to 3.
                float recordTime = (float) audioPlayer.loadDuration(circleInfo.getValue()) / 1000;
                int audioTime = Math.round(recordTime);
                // The audio bubble grows with the length of the recording
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) circleViewHolder.audioImageLayout.getLayoutParams();
                // 80 dp in pixels, the narrowest bubble, used for recordings of up to 2 s.
                int audioMinWidth = SystemUtils.dpToPx(context, 80);
                // Width in dp by seconds. Up to 2 s stays at 80. From 3 to 10 s it adds 8 per
                // second, e.g. 5 s gives 120 and 10 s gives 160. Past 10 s it steps by tens, e.g.
                // 27 s gives 27/10*10+160 = 180.
                if (audioTime <= 2) {
                    params.width = audioMinWidth;
                } else if (audioTime <= 10) {
                    params.width = SystemUtils.dpToPx(context, audioTime * 8 + 80);
                } else {
                    params.width = SystemUtils.dpToPx(context, audioTime / 10 * 10 + 160);
                }
                // Setting the changed params back on the view requests a new layout, so the new
                // width takes effect.
                circleViewHolder.audioImageLayout.setLayoutParams(params);

                // The ＂ mark follows the rounded seconds.
                circleViewHolder.audioTimeView.setText(String.valueOf(audioTime) + "＂");

                circleViewHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes this row's animation view and the position as it was at bind
                            // time.
                            listener.onAudioClick(circleInfo.getValue(), circleViewHolder.audioAnimView, position);
                        }
                    }
                });
                break;
            case "4":
                circleViewHolder.mediaLayout.setVisibility(View.VISIBLE);
                // Video posts show only the video block inside the media area.
                circleViewHolder.videoLayout.setVisibility(View.VISIBLE);
                circleViewHolder.audioLayout.setVisibility(View.GONE);
                circleViewHolder.imageView.setVisibility(View.GONE);
                circleViewHolder.imageGrid.setVisibility(View.GONE);
                // The thumbnail comes from getVideoImg, while a tap passes getValue as the video
                // address.
                imageLoader.loadImage(circleInfo.getVideoImg(), circleViewHolder.videoThumbView);

                circleViewHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the tapped videoLayout as the view, together with the post's
                            // value.
                            listener.onVideoClick(v, circleInfo.getValue());
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when no list is set or it is empty.
        return circles == null || circles.size() <= 0 ? 0 : circles.size();
    }

    /**
     * Looks each child view up once per inflated row, so binds only set content.
     */
    class CircleViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView, imageView;
        RecyclerView imageGrid;
        ImageView videoThumbView, audioAnimView;
        TextView nicknameView, timeView, descView, zanView, commentView, audioTimeView;
        /**
         * audioImageLayout is the bubble whose width tracks the recording length. audioLayout is
         * the tappable audio row that holds it.
         */
        RelativeLayout videoLayout, mediaLayout, audioImageLayout;
        LinearLayout audioLayout;

        public CircleViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_page_header);
            nicknameView = itemView.findViewById(R.id.tv_page_name);
            timeView = itemView.findViewById(R.id.tv_page_time);
            descView = itemView.findViewById(R.id.tv_page_desc);
            imageGrid = itemView.findViewById(R.id.rv_page_grid);
            imageView = itemView.findViewById(R.id.iv_page_img);
            videoThumbView = itemView.findViewById(R.id.iv_video_img);
            videoLayout = itemView.findViewById(R.id.rl_media_video);
            mediaLayout = itemView.findViewById(R.id.rl_page_media);
            zanView = itemView.findViewById(R.id.tv_page_zan);
            commentView = itemView.findViewById(R.id.tv_page_comment);
            audioAnimView = itemView.findViewById(R.id.iv_audio_anim);
            audioImageLayout = itemView.findViewById(R.id.rl_audio_img);
            audioTimeView = itemView.findViewById(R.id.tv_audio_time);
            audioLayout = itemView.findViewById(R.id.ll_audio_layout);
        }
    }

    /**
     * Receives image, audio, video and like taps; each tap does nothing while this is null.
     * Comment taps go straight to IntentLauncher and do not use it.
     */
    public OnCircleActionListener listener;

    /**
     * The click listeners read this field when a tap happens, so a listener set later also serves
     * rows bound earlier.
     */
    public void setListener(OnCircleActionListener listener) {
        this.listener = listener;
    }

    /**
     * In onImagesClick, position is the index within images. In onAudioClick, it is the adapter
     * position when the row was bound, with audioAnimView being that row's animation view.
     */
    public interface OnCircleActionListener {
        void onImagesClick(String[] images, int position);

        void onAudioClick(String audioPath, ImageView audioAnimView, int position);

        void onVideoClick(View view, String videoUrl);

        /**
         * Called before the row shows the higher count. The adapter does not wait for a result or
         * roll the count back.
         */
        void onLike(String circleId);
    }
}
