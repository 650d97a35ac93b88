package com.example.facelibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the emotion panel's pages.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * A new page of the given class with args as its arguments.
     */
    public static <T extends BaseFragment> T newInstance(Class<T> clazz, Bundle args) {
        T fragment;
        try {
            // clazz needs an accessible no-argument constructor. Any reflection failure is
            // rethrown unchecked.
            fragment = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Set before the fragment is attached, the only time setArguments is allowed.
        fragment.setArguments(args);
        return fragment;
    }
}
