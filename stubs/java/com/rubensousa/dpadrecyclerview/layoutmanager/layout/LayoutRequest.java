/*
 * Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), written from the project's
 * callers (layout.recycling): the library's internal layout request, reduced to the position
 * being filled and the direction in which the fill moves.
 */
package com.rubensousa.dpadrecyclerview.layoutmanager.layout;

import androidx.recyclerview.widget.RecyclerView;

/** The adapter position to lay out next and the direction the layout moves in. */
public class LayoutRequest {

    private int currentPosition = RecyclerView.NO_POSITION;
    private ItemDirection direction = ItemDirection.TAIL;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public ItemDirection getDirection() {
        return direction;
    }

    public void setDirection(ItemDirection direction) {
        this.direction = direction;
    }

    /** Steps currentPosition one item in the layout direction. */
    public void moveToNextPosition() {
        currentPosition += direction.getValue();
    }

    /** Towards the start (HEAD, -1) or the end (TAIL, +1) of the adapter. */
    public enum ItemDirection {
        HEAD(-1),
        TAIL(1);

        private final int value;

        ItemDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
