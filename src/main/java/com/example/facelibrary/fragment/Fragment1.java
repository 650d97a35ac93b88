package com.example.facelibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An empty page of the emotion panel; it only holds its arguments.
 */
public class Fragment1 extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare FrameLayout from the inflater's context, with no layout file and no content.
        return new FrameLayout(inflater.getContext());
    }
}
