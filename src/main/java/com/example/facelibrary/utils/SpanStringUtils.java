package com.example.facelibrary.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the "[name]" emoji tags of a text into their images.
 */
public class SpanStringUtils {
    /**
     * A "[", then one or more characters that are not brackets, then "]". So "[[x]" matches only
     * "[x]", and "[]" matches nothing.
     */
    private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Every known "[name]" of source becomes an ImageSpan of its image, as high and wide as the
     * TextView's text size; unknown tags and the other text stay as they are.
     *
     * @param emotionType the emoji table, EmotionUtils.EMOTION_CLASSIC_TYPE
     */
    public static SpannableString getEmotionContent(int emotionType, Context context, TextView tv, String source) {
        SpannableString spannableString = new SpannableString(source);
        // Text size in pixels, truncated. Icons are square at that size.
        int size = (int) tv.getTextSize();
        Matcher matcher = EMOTION_PATTERN.matcher(source);
        while (matcher.find()) {
            int imgRes = EmotionUtils.getImgByName(emotionType, matcher.group());
            if (imgRes == -1) {
                // Unknown tags stay as plain text.
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, imgRes);
            drawable.setBounds(0, 0, size, size);
            // Text typed at either edge of the tag is not taken into the image span.
            spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
