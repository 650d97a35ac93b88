package com.example.facelibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Makes the emotion pages.
 */
public class FragmentFactory {
    /**
     * Argument key of the emoji table type.
     */
    public static final String EMOTION_MAP_TYPE = "EMOTION_MAP_TYPE";
    private static FragmentFactory factory;

    /**
     * The factory holds no state, so the shared instance only saves making new ones.
     */
    public static FragmentFactory getSingleFactoryInstance() {
        if (factory == null) {
            factory = new FragmentFactory();
        }
        return factory;
    }

    /**
     * A new emotion page over the table of the given type (EmotionUtils.EMOTION_CLASSIC_TYPE).
     */
    public Fragment getFragment(int emotionType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EMOTION_MAP_TYPE, emotionType);
        // Every call makes a new fragment. The type goes in its arguments, so it survives the
        // fragment being recreated.
        return BaseFragment.newInstance(EmotiomComplateFragment.class, bundle);
    }
}
