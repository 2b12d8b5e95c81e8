/*
 * Shows the list of conversations, one row per ChatListInfo record, with avatar, name, a preview
 * of the last message and a formatted time. Tapping a row opens the chat screen through
 * ChatLauncher. It passes the record's account, name and avatar together with this user's selfId
 * and userName. A long press goes to the listener set with setOnItemLongClickListener, if one is
 * set. setRecords replaces the data and redraws all rows.
 */
package cn.qualerel.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qualerel.chat.R;
import cn.qualerel.chat.dao.ChatListInfo;
import cn.qualerel.chat.util.ChatLauncher;
import cn.qualerel.chat.util.DateUtils;
import cn.qualerel.chat.util.ImageLoader;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ChatListInfo> records;

    private String selfId;
    /**
     * Current user's display name, passed to the chat screen along with selfId.
     */
    private String userName;
    /**
     * Receives long presses; while it is null, long presses are still consumed but do nothing.
     */
    public ItemLongClickListener listener;

    private ImageLoader imageLoader;

    public ChatListAdapter(Context context, String selfId, String userName) {
        this.context = context;
        this.selfId = selfId;
        this.userName = userName;
        
        imageLoader = new ImageLoader(context);
    }

    public void setRecords(List<ChatListInfo> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.item_chat_list, parent, false);
        return new ChatListViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatListViewHolder viewHolder = (ChatListViewHolder) holder;
        ChatListInfo record = records.get(position);

        viewHolder.timeText.setText(DateUtils.formatChatTime(record.getTime()));
        imageLoader.loadAvatar(viewHolder.header, record.getHeadImg());
        viewHolder.nameText.setText(record.getToName());
        // message types: 1 text, 2 image, 3 voice
        if (record.getMsgType() == 1) {
            // Only text messages show their content; image and voice rows show a fixed label
            // instead.
            viewHolder.contentText.setText(record.getLastMsg());
        } else if (record.getMsgType() == 2) {
            viewHolder.contentText.setText("[图片]");
        } else if (record.getMsgType() == 3) {
            viewHolder.contentText.setText("[语音]");
        }

        // The listener captures this row's record, so each rebind replaces it with one for the
        // record now shown.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatLauncher.startChatActivity(context, record.getToAccount(), selfId, record.getToName(),
                        record.getHeadImg(), userName);
            }
        });
        
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(record);
                }
                // Returning true consumes the long press, so the chat does not also open when the
                // finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero while records is null.
        return records != null && records.size() > 0 ? records.size() : 0;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.listener = listener;
    }

    class ChatListViewHolder extends RecyclerView.ViewHolder {
        ImageView header;
        TextView nameText;
        TextView contentText;
        TextView timeText;

        public ChatListViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.iv_list_header);
            nameText = itemView.findViewById(R.id.tv_list_name);
            contentText = itemView.findViewById(R.id.tv_list_content);
            timeText = itemView.findViewById(R.id.tv_list_time);
        }
    }
    
    /**
     * Callback for a long press on a row, given that row's record.
     */
    public interface ItemLongClickListener {
        void onItemLongClick(ChatListInfo info);
    }
}
