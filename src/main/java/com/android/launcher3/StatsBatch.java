/*
 * Collects stats events and their timestamps into one batch. tryAdd accepts an event only if it
 * falls in the same hour as the batch's first event and keeps the total size under MAX_BATCH_SIZE,
 * and it returns whether the batch still has room.
 */
package com.android.launcher3;

import java.util.ArrayList;
import java.util.List;

public final class StatsBatch {
    public List<StatsEvent> events;
    public List<Long> timestamps;
    public long totalSize;
    public StatsBundle stats;
    public final StatsAggregator owner;

    public StatsBatch(StatsAggregator aggregator) {
        owner = aggregator;
    }

    public final boolean tryAdd(long timestamp, StatsEvent event) {
        if (events == null) {
            events = new ArrayList<StatsEvent>();
        }
        if (timestamps == null) {
            timestamps = new ArrayList<Long>();
        }
        // All events of one batch must fall into the same hour
        if (events.size() > 0) {
            // Hours come from integer division of epoch millis, so 7,200,000 and 10,799,999 both
            // give hour 2.
            long hoursOfExisting = events.get(0).getTimestampMillis() / 1000 / 60 / 60;
            long hoursOfAdded = event.getTimestampMillis() / 1000 / 60 / 60;
            if (hoursOfExisting != hoursOfAdded) return false;
        }
        long newLength = totalSize + event.getSize();
        // The size limit is exclusive, and a negative setting is clamped to 0, under which no
        // non-negative total fits.
        if (newLength >= Math.max(
                0,
                PreferenceKeys.MAX_BATCH_SIZE.get(null)
        )) return false;
        totalSize = newLength;
        events.add(event);
        timestamps.add(timestamp);
        // False here means the event was added but the batch is now full; with a limit of 3, the
        // third add returns false.
        return events.size() < Math.max(
                1,
                PreferenceKeys.MAX_BATCH_EVENTS.get(null)
        );
    }
}
