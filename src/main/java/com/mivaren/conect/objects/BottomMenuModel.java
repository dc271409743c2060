package com.mivaren.conect.objects;

/**
 * One entry of the bottom-sheet menu: the section it opens and its title.
 */
public class BottomMenuModel {
    private final int positionId;
    private final int titleId;

    public BottomMenuModel(int positionId, int titleId) {
        this.positionId = positionId;
        this.titleId = titleId;
    }

    public int getPositionId() {
        return positionId;
    }

    public int getTitleId() {
        return titleId;
    }
}
