/*
 * Adapter contract giving the swipe layout's resource id for each list position.
 */
package com.sytalia.jyca.refresh.delete.ui;

public interface SwipeAdapterInterface {
    public int getSwipeLayoutResourceId(int position);

}
