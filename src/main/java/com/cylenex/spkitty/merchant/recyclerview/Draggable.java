/*
 * Callbacks a view holder implements to react to drag start and drag end.
 */
package com.cylenex.spkitty.merchant.recyclerview;

public interface Draggable {
    /**
     * 选中状态
     */
    void onSelectedChanged();

    /**
     * 手指放开状态
     */
    void onFinishChanged();
}
