package com.zenlevan.sdk.listener;

/**
 * Result of storing the local wallet order record.
 */
public interface IRecordChangeObserver {
    void recordChange(boolean changeSuccess);
}
