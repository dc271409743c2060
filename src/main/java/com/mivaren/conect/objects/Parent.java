/*
 * Contract for an expandable list group: it supplies the group's child items and says whether the
 * group opens expanded.
 */
package com.mivaren.conect.objects;

import java.util.List;

public interface Parent<C> {
    public List<C> getChildList();
    public boolean isInitiallyExpanded();
}
