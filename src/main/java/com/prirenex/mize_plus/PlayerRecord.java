/*
 * One player's block state as it is stored in the JSON config, with Gson setting the public fields
 * directly.
 */
package com.prirenex.mize_plus;

import java.util.UUID;

/** One mod-owned player row in config/mize-plus.json. */
public final class PlayerRecord {
    /** Primary identity: the UUID when known, otherwise a name-derived key. */
    public String key;
    /**
     * UUID as text. It is null for records known only by name.
     */
    public String uuid;
    public String username;
    public boolean blocked;
    /**
     * Timestamps are epoch milliseconds from System.currentTimeMillis, and 0 means the event has
     * not happened.
     */
    public long firstBlockedAt;
    public long lastBlockedAt;
    public long lastUnblockedAt;

    public PlayerRecord(String key, String uuid, String username, boolean blocked,
                        long firstBlockedAt, long lastBlockedAt, long lastUnblockedAt) {
        this.key = key; this.uuid = uuid; this.username = username; this.blocked = blocked;
        this.firstBlockedAt = firstBlockedAt; this.lastBlockedAt = lastBlockedAt; this.lastUnblockedAt = lastUnblockedAt;
    }

    /**
     * Returns null rather than throwing when the text is absent, blank or not a valid UUID.
     */
    public UUID parsedUuid() {
        try { return uuid != null && !uuid.isBlank() ? UUID.fromString(uuid) : null; }
        catch (IllegalArgumentException ignored) { return null; }
    }
}
