package com.belvavex.music.ui.theme;

/**
 * A colour theme: its id and three colour resources, painted left to right. Stored as JSON.
 */
public class Theme {
    public String id;
    public int startColor;
    public int centerColor;
    public int endColor;

    public Theme(String id, int startColor, int centerColor, int endColor) {
        this.id = id;
        this.startColor = startColor;
        this.centerColor = centerColor;
        this.endColor = endColor;
    }
}
