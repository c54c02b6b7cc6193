package com.yy.game.wight.feedback;

/**
 * A feedback type the user can pick, and whether it is picked.
 */
public class FeedbackTypeInfo {
    private final int typeId;
    private boolean selected;

    public FeedbackTypeInfo(int typeId, boolean selected) {
        this.typeId = typeId;
        this.selected = selected;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
