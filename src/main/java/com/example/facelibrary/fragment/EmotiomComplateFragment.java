/*
 * Builds the emotion page's grid. It reads the table type from its arguments and makes one
 * ImageModel per table entry, with the key as flag and the loaded drawable as icon. It then
 * appends the delete cell last and hands clicks to the shared listener for that type, which tells
 * the delete cell apart by its null flag.
 */
package com.example.facelibrary.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.example.facelibrary.R;
import com.example.facelibrary.adapter.EmotionGridViewAdapter;
import com.example.facelibrary.model.ImageModel;
import com.example.facelibrary.utils.EmotionUtils;
import com.example.facelibrary.utils.GlobalOnItemClickManagerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The emotion page: a grid of every emoji of its table, then a delete cell.
 */
public class EmotiomComplateFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_emotion_complate, container, false);
        // The arguments must be set: without them getArguments returns null and this line throws.
        // An unknown type yields an empty table, so the grid then holds only the delete cell.
        int emotionType = getArguments().getInt(FragmentFactory.EMOTION_MAP_TYPE);
        List<ImageModel> models = new ArrayList<>();
        // Both tables getEmojiMap returns are LinkedHashMaps, so the cells follow insertion order.
        for (Map.Entry<String, Integer> entry : EmotionUtils.getEmojiMap(emotionType).entrySet()) {
            ImageModel model = new ImageModel();
            model.flag = entry.getKey();
            model.icon = ContextCompat.getDrawable(inflater.getContext(), entry.getValue());
            models.add(model);
        }
        // The delete cell has no flag.
        ImageModel delete = new ImageModel();
        delete.icon = ContextCompat.getDrawable(inflater.getContext(), R.drawable.emotion_delete);
        models.add(delete);
        GridView gv_emotion = rootView.findViewById(R.id.gv_emotion);
        gv_emotion.setAdapter(new EmotionGridViewAdapter(models));
        gv_emotion.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(inflater.getContext()).getOnItemClickListener(emotionType));
        return rootView;
    }
}
