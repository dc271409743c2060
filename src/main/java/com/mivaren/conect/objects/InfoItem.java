/*
 * Entry keyed by an int id with an int photo value and a title given either as text or as an int
 * resource value.
 */
package com.mivaren.conect.objects;

public class InfoItem {

    private final int id, photo;
    private String title;
    private int titleRes;

    public InfoItem(int id, String title, int photo) {
        this.id = id;
        this.title = title;
        this.photo = photo;
    }
    /**
     * With this constructor getTitle returns null. With the other constructor getTitleRes returns
     * 0, so a caller must know which constructor built the item.
     */
    public InfoItem(int id, int titleRes, int photo) {
        this.id = id;
        this.titleRes = titleRes;
        this.photo = photo;
    }

    public int getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getTitle() {
        return title;
    }

    public int getPhoto() {
        return photo;
    }
}
