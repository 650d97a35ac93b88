/*
 * Backs a GridView with a list of ImageModel cells: each cell is item_emotion, inflated only when
 * no recycled view is offered, with its ImageView set to the model's icon. The list is kept by
 * reference, so getCount and getItem always read the caller's list.
 */
package com.example.facelibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.facelibrary.R;
import com.example.facelibrary.model.ImageModel;

import java.util.List;

/**
 * The cells of an emotion grid: each shows its ImageModel's icon.
 */
public class EmotionGridViewAdapter extends BaseAdapter {
    private List<ImageModel> datas;

    public EmotionGridViewAdapter(List<ImageModel> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ImageModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emotion, parent, false);
        }
        // The ImageView is looked up on every bind, new or recycled, because no holder caches it.
        ImageView iv_emotion = convertView.findViewById(R.id.iv_emotion);
        iv_emotion.setImageDrawable(getItem(position).icon);
        return convertView;
    }
}
