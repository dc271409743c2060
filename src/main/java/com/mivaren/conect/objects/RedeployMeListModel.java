/*
 * Plain data holder for one list entry: five strings, set together by the constructor, each with
 * its own getter and setter.
 */
package com.mivaren.conect.objects;

public class RedeployMeListModel {

    private String strPost;
    private String strExp;
    private String strCompany;
    private String strDetail;
    private String strDescription;

    /**
     * Arguments are stored in field order, strPost through strDescription, with no checks, so
     * nulls are kept as given.
     */
    public RedeployMeListModel(String strPost, String strExp, String strCompany, String strDetail,
            String strDescription) {
        super();
        this.strPost = strPost;
        this.strExp = strExp;
        this.strCompany = strCompany;
        this.strDetail = strDetail;
        this.strDescription = strDescription;
    }

    public String getStrPost() {
        return strPost;
    }

    public void setStrPost(String strPost) {
        this.strPost = strPost;
    }

    public String getStrExp() {
        return strExp;
    }

    public void setStrExp(String strExp) {
        this.strExp = strExp;
    }

    public String getStrCompany() {
        return strCompany;
    }

    public void setStrCompany(String strCompany) {
        this.strCompany = strCompany;
    }

    public String getStrDetail() {
        return strDetail;
    }

    public void setStrDetail(String strDetail) {
        this.strDetail = strDetail;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

}
