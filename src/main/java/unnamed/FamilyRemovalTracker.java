/*
 * Tracks two separate things under the instance lock. lastRemovedHomeId is set by markRemoved,
 * while the removedHomeIds set grows only through finishRemoval and is what isRemoved checks.
 * markAdded and clear reset both; the code does not tie markRemoved to finishRemoval, so callers
 * choose that order.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which homes were removed, so a repeated removal push for the same home is handled
 * once. markAdded forgets a home again.
 */
public class FamilyRemovalTracker {

    /**
     * Sentinel id meaning no home was removed; lastRemovedHomeId starts at it and falls back to
     * it.
     */
    private final long noneHomeId;
    private long lastRemovedHomeId;
    private final Set<Long> removedHomeIds = new HashSet<>();

    public FamilyRemovalTracker(long noneHomeId) {
        this.noneHomeId = noneHomeId;
        this.lastRemovedHomeId = noneHomeId;
    }

    public synchronized void markAdded(long homeId) {
        removedHomeIds.remove(homeId);
        // The last-removed marker is reset only when it names this same home. A markAdded for
        // another home leaves it as it is.
        if (lastRemovedHomeId == homeId) {
            lastRemovedHomeId = noneHomeId;
        }
    }

    public synchronized void markRemoved(long homeId) {
        lastRemovedHomeId = homeId;
    }

    public synchronized void finishRemoval(long homeId) {
        removedHomeIds.add(homeId);
    }

    public synchronized boolean isRemoved(long homeId) {
        return removedHomeIds.contains(homeId);
    }

    public synchronized long getLastRemovedHomeId() {
        return lastRemovedHomeId;
    }

    public synchronized void clear() {
        removedHomeIds.clear();
        lastRemovedHomeId = noneHomeId;
    }
}
