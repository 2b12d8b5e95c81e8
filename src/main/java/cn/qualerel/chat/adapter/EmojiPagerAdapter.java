/*
 * Pages the emoji panel, building each page as a 7-column GridView backed by an EmojiAdapter whose
 * start moves 20 emoji on per page. A click on a cell reaches the registered EmojiClickListener
 * with an emoji index computed from the page and the cell. setPageCount sets how many pages there
 * are. Because getItemPosition returns POSITION_NONE, it also makes the pager rebuild every page.
 */
package cn.qualerel.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

public class EmojiPagerAdapter extends PagerAdapter {
    private Context context;
    private int pageCount;
    
    EmojiClickListener listener;

    public EmojiPagerAdapter(Context context) {
        this.context = context;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports one page even before setPageCount is called, so the pager always has something
        // to show.
        return pageCount == 0 ? 1 : pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setHorizontalSpacing(5);
        gridView.setVerticalSpacing(5);
        gridView.setGravity(Gravity.CENTER);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Example: cell 3 on page 2 gives index 2*20+3 = 43. pos is passed too, and is 20
                // for the delete cell of a full page.
                int emojiStartIndex = position * 20;
                if (listener != null) {
                    listener.onEmojiClick(pos + emojiStartIndex, pos, id);
                }
            }
        });

        gridView.setAdapter(new EmojiAdapter(context, position * 20));
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the grid added in instantiateItem; the page object is that view itself, which
        // isViewFromObject relies on.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    
    public void setOnEmojiClickListener(EmojiClickListener listener) {
        this.listener = listener;
    }
    
    public interface EmojiClickListener {
        void onEmojiClick(int emojiIndex, int position, long id);
    }
}
