package com.example.facelibrary.utils;

import com.example.facelibrary.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emoji table: each "[name]" and its image, in the order the emotion grid shows them.
 */
public class EmotionUtils {
    /**
     * The classic table, the only one there is.
     */
    public static final int EMOTION_CLASSIC_TYPE = 1;

    /**
     * LinkedHashMap keeps insertion order, which is the grid's cell order.
     */
    private static final Map<String, Integer> EMOTION_CLASSIC_MAP = new LinkedHashMap<>();

    static {
        // Keys include the brackets, exactly as they appear in the text and as SpanStringUtils
        // matches them.
        EMOTION_CLASSIC_MAP.put("[哈哈]", R.drawable.emotion_haha);
        EMOTION_CLASSIC_MAP.put("[偷笑]", R.drawable.emotion_touxiao);
        EMOTION_CLASSIC_MAP.put("[允悲]", R.drawable.emotion_yunbei);
        EMOTION_CLASSIC_MAP.put("[亲亲]", R.drawable.emotion_qinqin);
        EMOTION_CLASSIC_MAP.put("[顶]", R.drawable.emotion_ding);
        EMOTION_CLASSIC_MAP.put("[嘻嘻]", R.drawable.emotion_xixi);
        EMOTION_CLASSIC_MAP.put("[爱你]", R.drawable.emotion_aini);
        EMOTION_CLASSIC_MAP.put("[害羞]", R.drawable.emotion_haixiu);
        EMOTION_CLASSIC_MAP.put("[可怜]", R.drawable.emotion_kelian);
        EMOTION_CLASSIC_MAP.put("[怒]", R.drawable.emotion_nu);
        EMOTION_CLASSIC_MAP.put("[晕]", R.drawable.emotion_yun);
        EMOTION_CLASSIC_MAP.put("[酷]", R.drawable.emotion_ku);
        EMOTION_CLASSIC_MAP.put("[鼓掌]", R.drawable.emotion_guzhang);
        EMOTION_CLASSIC_MAP.put("[赞]", R.drawable.emotion_zan);
        EMOTION_CLASSIC_MAP.put("[心]", R.drawable.emotion_xin);
        EMOTION_CLASSIC_MAP.put("[生病]", R.drawable.emotion_shengbing);
    }

    /**
     * The table of the given type; empty for an unknown type.
     */
    public static Map<String, Integer> getEmojiMap(int emotionType) {
        if (emotionType == EMOTION_CLASSIC_TYPE) {
            // This returns the shared map itself. A change made to it changes the table for every
            // caller.
            return EMOTION_CLASSIC_MAP;
        }
        // A new empty map on each call, so a change to it affects no table.
        return new LinkedHashMap<>();
    }

    /**
     * The drawable id of "[name]" in the table of the given type, or -1 when it is not there.
     */
    public static int getImgByName(int emotionType, String imgName) {
        Integer id = getEmojiMap(emotionType).get(imgName);
        // An absent name gives null from the map, which becomes -1. Callers compare with -1.
        return id == null ? -1 : id;
    }
}
