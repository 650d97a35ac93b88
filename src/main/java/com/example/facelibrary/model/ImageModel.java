/*
 * Plain mutable holder that pairs a flag string and a drawable icon with a selected state.
 */
package com.example.facelibrary.model;

import android.graphics.drawable.Drawable;

public class ImageModel {
    public String flag = null;
    public Drawable icon = null;
    public boolean isSelected = false;
}
