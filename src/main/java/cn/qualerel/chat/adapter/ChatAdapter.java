/*
 * Binds a list of chat messages into a RecyclerView, one row per message, using a single item
 * layout that holds both a left and a right bubble. onBindViewHolder decides two things for each
 * row. It shows a time header when the message's formatted time differs from that of the message
 * before it. It picks a side by comparing the sender id with selfId. bindBubble then fills that
 * side with either link-aware text or a loaded image. Rows appear only after setMessages, since
 * getItemCount reports zero while the list is null.
 */
package cn.qualerel.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qualerel.chat.R;
import cn.qualerel.chat.model.ChatMessage;
import cn.qualerel.chat.util.DateUtils;
import cn.qualerel.chat.util.DensityUtil;
import cn.qualerel.chat.util.ImageLoader;
import cn.qualerel.chat.util.LinkSpanUtils;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ChatMessage> messages;

    /**
     * Sender id that marks a message as outgoing; messages whose sender equals it are drawn on the
     * right.
     */
    private String selfId;

    /**
     * Avatar image sources for the two sides, loaded into every bound row as rounded images.
     */
    private String leftAvatar;
    private String rightAvatar;

    private ImageLoader imageLoader;

    /**
     * Holds the time text of the message before the row being bound, so a row shows its header
     * only when its time differs from that message's, in whatever order rows are bound.
     */
    private String lastTimeText;

    public ChatAdapter(Context context, String selfId, String leftAvatar, String rightAvatar) {
        this.context = context;
        this.selfId = selfId;
        this.leftAvatar = leftAvatar;
        this.rightAvatar = rightAvatar;    

        imageLoader = new ImageLoader(context);
    }

    /**
     * Replaces the whole list and redraws every row; the list is kept by reference, so later edits
     * to it show only after another notify call.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView adds the row to its parent itself.
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false);
        return new ChatViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
        ChatMessage message = messages.get(position);

        // Formatted time of the first message, used only for position 0 but recomputed on every
        // bind.
        String firstTime = DateUtils.formatChatTime(messages.get(0).getContent().getTimestamp());

        // Both avatars are loaded on every bind with a 10dp corner radius; the visibility set
        // below decides which one the user sees.
        imageLoader.loadRoundImage(leftAvatar, chatViewHolder.leftHead, DensityUtil.dip2px(context, 10.0F));
        imageLoader.loadRoundImage(rightAvatar, chatViewHolder.rightHead, DensityUtil.dip2px(context, 10.0F));

        // The first row always shows its time; each later row compares against the message before it.
        if (position == 0) {
            chatViewHolder.timeText.setVisibility(View.VISIBLE);
            chatViewHolder.timeText.setText(firstTime);
            lastTimeText = firstTime;
        } else {
            String time = DateUtils.formatChatTime(message.getContent().getTimestamp());
            // The previous message's time is recomputed from the list rather than taken from the
            // row bound before, so scrolling in either direction gives the same headers. Example:
            // if the previous and current messages format to the same text, the header is hidden;
            // if they differ, the current time is shown.
            lastTimeText = DateUtils.formatChatTime(messages.get(position - 1).getContent().getTimestamp());
            if (TextUtils.equals(lastTimeText, time)) {
                chatViewHolder.timeText.setVisibility(View.GONE);
            } else {
                chatViewHolder.timeText.setVisibility(View.VISIBLE);
                chatViewHolder.timeText.setText(time);
                lastTimeText = time;
            }
        }

        // TextUtils.equals treats two nulls as equal. The unused head is set INVISIBLE rather than
        // GONE, so it still keeps its space in the layout.
        if (TextUtils.equals(message.getSenderId(), selfId)) {
            chatViewHolder.leftHead.setVisibility(View.INVISIBLE);
            chatViewHolder.rightHead.setVisibility(View.VISIBLE);
            bindBubble(chatViewHolder, message, true);
        } else {
            chatViewHolder.leftHead.setVisibility(View.VISIBLE);
            chatViewHolder.rightHead.setVisibility(View.INVISIBLE);
            bindBubble(chatViewHolder, message, false);
        }
    }

    /**
     * Shows the layout for one side and hides the other, then fills it by body type. Type 1 puts
     * the payload text into the text view with link spans. Type 2 treats the payload as an image
     * URL. The payload bytes become a String with the platform default charset.
     */
    private void bindBubble(ChatViewHolder chatViewHolder, ChatMessage message, boolean isRight) {
        String messageContent = new String(message.getContent().getPayload());
        if (isRight) {
            chatViewHolder.rightLayout.setVisibility(View.VISIBLE);
            chatViewHolder.leftLayout.setVisibility(View.GONE);
        } else {
            chatViewHolder.leftLayout.setVisibility(View.VISIBLE);
            chatViewHolder.rightLayout.setVisibility(View.GONE);
        }
        
        switch (message.getContent().getType()) {
            case 1: // text
                if (isRight) {
                    chatViewHolder.rightText.setVisibility(View.VISIBLE);
                    chatViewHolder.rightImage.setVisibility(View.GONE);
                    LinkSpanUtils.setTextWithSpans(context, chatViewHolder.rightText, messageContent, 0);
                } else {
                    chatViewHolder.leftText.setVisibility(View.VISIBLE);
                    chatViewHolder.leftImage.setVisibility(View.GONE);
                    LinkSpanUtils.setTextWithSpans(context, chatViewHolder.leftText, messageContent, 0);
                }
                break;
            case 2: // image, the payload is its URL
                if (isRight) {
                    chatViewHolder.rightText.setVisibility(View.GONE);
                    chatViewHolder.rightImage.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(messageContent, chatViewHolder.rightImage);
                } else {
                    chatViewHolder.leftText.setVisibility(View.GONE);
                    chatViewHolder.leftImage.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(messageContent, chatViewHolder.leftImage);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Zero while no list has been set, so the view shows no rows before setMessages.
        return messages != null && messages.size() > 0 ? messages.size() : 0;
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding reuses them instead of
     * searching again.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        ImageView leftHead;
        ImageView rightHead;
        TextView leftText;
        TextView rightText;

        ImageView leftImage;
        ImageView rightImage;

        FrameLayout leftLayout;
        FrameLayout rightLayout;

        public ChatViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_msg_time);
            leftHead = itemView.findViewById(R.id.iv_chat_left_head);
            rightHead = itemView.findViewById(R.id.iv_chat_right_head);
            leftText = itemView.findViewById(R.id.tv_left_msg_text);
            leftImage = itemView.findViewById(R.id.iv_left_chat_img);
            leftLayout = itemView.findViewById(R.id.fl_left_chat_layout);
            rightText = itemView.findViewById(R.id.tv_right_msg_text);
            rightImage = itemView.findViewById(R.id.iv_right_chat_img);
            rightLayout = itemView.findViewById(R.id.fl_right_chat_layout);
        }
    }
}
