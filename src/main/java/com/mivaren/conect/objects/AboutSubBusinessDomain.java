/*
 * Plain record for one sub-domain entry, with a checked flag for selection.
 */
package com.mivaren.conect.objects;

public class AboutSubBusinessDomain {

    public boolean isChecked;
    public String Other_Business_Domain, ParentDomain, SubBusinessDomain, SNO;

}
