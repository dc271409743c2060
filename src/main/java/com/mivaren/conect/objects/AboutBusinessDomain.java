/*
 * Holds one business domain with its sub-domains and offers them to expandable lists through the
 * Parent interface, always starting collapsed.
 */
package com.mivaren.conect.objects;

import java.util.List;

public class AboutBusinessDomain implements Parent<AboutSubBusinessDomain> {

    public String BusinessDomain, SNO;

    public List<AboutSubBusinessDomain> subBusinessDomian;
    public int mSubDomainCount;

    @Override
    public List<AboutSubBusinessDomain> getChildList() {
        return subBusinessDomian;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
