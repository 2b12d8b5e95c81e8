/*
 * Loads the emoji list once from the assets, then answers lookups by position or by tag text and
 * decodes the matching image from the emoji folder on each call. Every public method goes through
 * getEmojis, so whichever is called first triggers the parse.
 */
package cn.qualerel.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.qualerel.chat.model.UserProfile;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 表情: 列表读自 assets/emoji/emoji.xml (Emoticon 的属性依次为 ID、Tag、File), 图片在 assets/emoji/ 下.
 * 解析出的 UserProfile 里 nickname 是表情文字(如 [微笑]), avatar 是图片文件.
 */
public class EmojiUtil {
    private static final String EMOJI_DIR = "emoji/";
    /**
     * Matches a bracketed tag of 1 to 10 characters with no brackets inside, such as [微笑]; empty
     * brackets do not match.
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,10}\\]");
    private static List<UserProfile> emojis;

    /**
     * synchronized so two first calls cannot parse twice; ChatManager's app context must be
     * available by then.
     */
    private static synchronized List<UserProfile> getEmojis() {
        if (emojis == null) {
            // Set before parsing so that if opening or parsing fails the list stays empty and
            // non-null: the count is then 0 and no later call retries.
            emojis = new ArrayList<>();
            try {
                InputStream is = ChatManager.getAppContext().getAssets().open(EMOJI_DIR + "emoji.xml");
                emojis = EmoticonXmlParser.parseEmoticons(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return emojis;
    }

    public static int getEmojiCount() {
        return getEmojis().size();
    }

    /** 第 index 个表情的文字, 越界为 null */
    public static String getEmoji(int index) {
        // With 5 emojis, index 5 or -1 gives null instead of throwing.
        return index >= 0 && index < getEmojiCount() ? getEmojis().get(index).getNickname() : null;
    }

    public static Drawable getEmojiDrawable(Context context, int index) {
        if (index < 0 || index >= getEmojiCount()) {
            return null;
        }
        try {
            InputStream is = context.getAssets().open(EMOJI_DIR + getEmojis().get(index).getAvatar());
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // decodeStream yields null for data it cannot decode, and that case returns null as
            // well.
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 表情文字对应的图片, 不是表情时为 null */
    public static Drawable getEmojiDrawable(Context context, String tag) {
        // Linear scan by tag; the first entry whose nickname equals the tag wins.
        for (int i = 0; i < getEmojiCount(); i++) {
            if (TextUtils.equals(tag, getEmojis().get(i).getNickname())) {
                return getEmojiDrawable(context, i);
            }
        }
        return null;
    }

    public static Pattern getEmojiPattern() {
        return EMOJI_PATTERN;
    }
}
