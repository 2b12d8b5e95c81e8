/*
 * Supplies one page of the emoji grid: up to 20 emoji from startIndex on, followed by a delete
 * cell.
 */
package cn.qualerel.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.qualerel.chat.R;
import cn.qualerel.chat.util.EmojiUtil;

public class EmojiAdapter extends BaseAdapter {
    private Context context;
    private int startIndex;

    public EmojiAdapter(Context context, int startIndex) {
        this.context = context;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // Counts the emoji left from startIndex plus one delete cell, capped at 21. Example: with
        // 45 emoji and startIndex 40, the count is min(6, 21) = 6.
        return Math.min(EmojiUtil.getEmojiCount() - startIndex + 1, 21);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return startIndex + position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_emoji, null);
        ImageView emojiImage = view.findViewById(R.id.iv_emoji_img);

        int emojiCount = EmojiUtil.getEmojiCount();
        int emojiIndex = startIndex + position;
        // The delete icon goes on position 20 of a full page, or on the cell just past the last
        // emoji of a short page. In the example above, position 5 has index 45, which equals the
        // count.
        if (position == 20 || emojiIndex == emojiCount) {
            emojiImage.setBackgroundResource(R.drawable.nim_emoji_del);
        } else if (emojiIndex < emojiCount) {
            emojiImage.setBackgroundDrawable(EmojiUtil.getEmojiDrawable(context, emojiIndex));
        }

        return view;
    }
}
