/*
 * Shows emoji keywords in text as images by covering each match of EmojiUtil's pattern with an
 * ImageSpan of the matching drawable. Display text is built whole and set on a TextView, at scale
 * 0.6 by default. applySpansToEditable instead scans only a newly inserted range of an Editable
 * and uses the smaller 0.45 scale. Matches with no drawable stay plain text. A clickable
 * underlined link span and a parser that reads the href and inner text of an anchor tag string are
 * also defined.
 */
package cn.qualerel.chat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkSpanUtils {

    private static final float DEFAULT_SCALE = 0.6f;
    private static final float EDITOR_SCALE = 0.45f;

    /**
     * Reluctant quantifiers make each match stop at the nearest closing anchor tag.
     */
    private static Pattern LINK_PATTERN = Pattern.compile("<a.*?>.*?</a>");

    //设置文本 显示图文混排
    public static void setTextWithSpans(Context context, final View textView, String text, int alignment) {
        setTextWithSpans(context, textView, text, alignment, DEFAULT_SCALE);
    }

    /**
     * Views that are not TextViews are left unchanged.
     */
    private static void applyText(View view, SpannableString spannable) {
        if (view instanceof TextView) {
            ((TextView) view).setText(spannable);
        } else if (view instanceof EditText) {
            ((EditText) view).setText(spannable);
        }
    }

    public static void setTextWithSpans(Context context, final View textView, String text, int alignment, float scale) {
        applyText(textView, buildSpannable(context, text, scale, alignment));
    }

    private static SpannableString buildSpannable(Context context, String text, float scale, int alignment) {
        // Null or empty text yields an empty spannable rather than failing.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = EmojiUtil.getEmojiPattern().matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            Drawable drawable = getScaledDrawable(context, text.substring(start, end), scale);
            if (drawable != null)
                spannable.setSpan(new ImageSpan(drawable, alignment), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /*  为输入框中新插入的表情文字设置图片  */
    public static void applySpansToEditable(Context context, Editable editable, int insertStart, int insertCount) {
        // Skips the work when nothing was inserted or the range runs past the text. Matches are
        // found in the inserted slice and shifted by insertStart: a match at 0 to 4 with
        // insertStart 5 spans 5 to 9.
        if (insertCount > 0 && editable.length() >= insertStart + insertCount) {
            CharSequence insertion = editable.subSequence(insertStart, insertStart + insertCount);
            Matcher matcher = EmojiUtil.getEmojiPattern().matcher(insertion);
            while (matcher.find()) {
                int start = insertStart + matcher.start();
                int end = insertStart + matcher.end();
                Drawable drawable = getScaledDrawable(context, editable.subSequence(start, end).toString(), EDITOR_SCALE);
                // EXCLUSIVE_EXCLUSIVE keeps characters typed later at a span's edges out of the
                // image span.
                if (drawable != null)
                    editable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Bounds are the intrinsic size times scale, truncated: a 64x64 drawable at 0.6 gets 38x38.
     */
    private static Drawable getScaledDrawable(Context context, String word, float scale) {
        Drawable drawable = EmojiUtil.getEmojiDrawable(context, word);
        if (drawable != null) {
            drawable.setBounds(0, 0,
                    (int) (drawable.getIntrinsicWidth() * scale),
                    (int) (drawable.getIntrinsicHeight() * scale));
        }
        return drawable;
    }

    /**
     * Underlines its text; setRange records the covered offsets.
     */
    private static class LinkSpan extends ClickableSpan {

        private String text;
        private String url;
        private int start;
        private int end;

        LinkSpan(String text, String url) {
            this.text = text;
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);//格式化标签，下划线
        }

        public String getText() {
            return text;
        }
        public void setRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void onClick(View widget) {
            try {
                if (TextUtils.isEmpty(url)) return;
                Uri uri = Uri.parse(url);
                if (TextUtils.isEmpty(uri.getScheme())) {
                    url = "http://" + url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取url text
    private static LinkSpan parseLink(String link){
        String url = null;
        String text = null;
        if(link.toLowerCase().contains("href")){
            int begin = link.indexOf("\"");
            int last = link.indexOf("\"", begin+1);
            if(last>begin){
                url = link.substring(begin+1, last);
            }
        }
        int begin = link.indexOf(">");
        int last = link.indexOf("<", begin);
        if(last>begin){
            text = link.substring(begin+1, last);
        }
        LinkSpan linkSpan = new LinkSpan(text, url);
        return linkSpan;
    }
}
