/*
 * Receives each drag step as from and to adapter positions.
 */
package com.cylenex.spkitty.merchant.recyclerview;

/**
 * recyclerview 的item滑动状态回调
 */

public interface ItemMoveListener {
    void onAdapterItemMove(int fromPosition, int toPosition);
}
