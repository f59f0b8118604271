package com.example.timerpicker.adapter;

/**
 * Wheel adapter
 */

public interface WheelAdapter<T> {

    /**
     * Gets declared items count
     *
     * @return the items count
     */
    int getItemsCount();

    /**
     * Gets a value item by index.
     *
     * @param index the item index
     * @return the item value
     */
    T getItem(int index);

    /**
     * Gets item index by a value
     *
     * @param item the item value
     * @return the item index
     */
    int indexOf(T item);
}
