package com.example.facelibrary.utils;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.example.facelibrary.model.ImageModel;

/**
 * Connects the emotion grids to one EditText: an emoji cell inserts its tag at the cursor, the
 * delete cell deletes backwards.
 */
public class GlobalOnItemClickManagerUtils {
    /**
     * One shared instance, so every grid types into the same EditText.
     */
    private static GlobalOnItemClickManagerUtils instance;
    private Context mContext;
    private EditText mEditText;

    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils();
        }
        // Only the application context is kept. Each call replaces it.
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    /**
     * The EditText the grids type into from now on.
     */
    public void attachToEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * The click listener of a grid over ImageModel cells (flag is the tag, null for delete).
     */
    public AdapterView.OnItemClickListener getOnItemClickListener(final int emotionType) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before attachToEditText are ignored.
                if (mEditText == null) {
                    return;
                }
                // The adapter must hold ImageModel items, as EmotionGridViewAdapter does.
                ImageModel model = (ImageModel) parent.getAdapter().getItem(position);
                if (model.flag == null) {
                    deleteBeforeCursor(emotionType);
                } else {
                    insertAtCursor(emotionType, model.flag);
                }
            }
        };
    }

    /**
     * Inserts the tag at the cursor and shows the whole text again with its images.
     */
    private void insertAtCursor(int emotionType, String emotionName) {
        int curPosition = mEditText.getSelectionStart();
        StringBuilder sb = new StringBuilder(mEditText.getText().toString());
        // Inserts at the selection start. A selected range is not replaced.
        sb.insert(curPosition, emotionName);
        // The whole text is re-spanned, so earlier tags keep their images after setText.
        mEditText.setText(SpanStringUtils.getEmotionContent(emotionType, mContext, mEditText, sb.toString()));
        // Example: cursor 3 and a 4-character tag put the cursor at 7.
        mEditText.setSelection(curPosition + emotionName.length());
    }

    /**
     * Deletes the known tag that ends at the cursor, or else the one character before it.
     */
    private void deleteBeforeCursor(int emotionType) {
        int curPosition = mEditText.getSelectionStart();
        // The cursor is at the start, so there is nothing to delete.
        if (curPosition <= 0) {
            return;
        }
        Editable editable = mEditText.getText();
        String before = editable.subSequence(0, curPosition).toString();
        int start = curPosition - 1;
        // Example: "ab" followed by a known 4-character tag, cursor 6, deletes 2 to 6. Unknown
        // bracket text loses only its "]".
        if (before.endsWith("]")) {
            int open = before.lastIndexOf('[');
            if (open >= 0 && EmotionUtils.getImgByName(emotionType, before.substring(open)) != -1) {
                start = open;
            }
        }
        editable.delete(start, curPosition);
    }
}
