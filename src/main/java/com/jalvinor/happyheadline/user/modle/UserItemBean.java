/*
 * Holds a title and content for one list row, plus a color flag. The two-argument constructor
 * leaves color false, and only content can change after construction.
 */
package com.jalvinor.happyheadline.user.modle;

/**
 * A row of a menu list, or a help page (id, title, HTML content).
 */
public class UserItemBean {
    /**
     * Neither constructor nor any setter sets id, so beans built with these constructors always
     * have id 0.
     */
    private int id;
    private String title;
    private String content;
    private boolean color;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isColor() {
        return color;
    }

    public UserItemBean(String title, String content) {
        this(title, content, false);
    }

    public UserItemBean(String title, String content, boolean color) {
        this.title = title;
        this.content = content;
        this.color = color;
    }
}
