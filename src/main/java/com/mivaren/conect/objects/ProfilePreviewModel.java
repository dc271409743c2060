package com.mivaren.conect.objects;

/**
 * One row of the profile preview dialog: a title (a label or the user's name) and its detail.
 */
public class ProfilePreviewModel {

    private final String titleId, detail;

    public ProfilePreviewModel(String titleId, String detail) {
        this.titleId = titleId;
        this.detail = detail;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getDetail() {
        return detail;
    }
}
