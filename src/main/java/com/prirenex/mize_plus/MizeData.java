/*
 * Holds the mod's settings and per-player block records in one lazily loaded instance, read from
 * and written to a JSON file in the Fabric config directory with Gson. Each record is keyed by its
 * UUID string when one is known, or else by "name:" plus the trimmed, lower-cased name. block and
 * unblock look a record up through find, change it in place and save the whole object to disk at
 * once. The query and mutation methods lock on the instance, and a file that is missing or
 * unreadable yields default settings with no records.
 */
package com.prirenex.mize_plus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

/** Mize Plus block history, stored in config/mize-plus.json. */
public final class MizeData {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("mize-plus.json");
    /**
     * Set on the first call to get() and reused after that.
     */
    private static MizeData INSTANCE;

    public final static class Settings {
        public boolean enabled = true;
        public boolean hidePlayers = true;
        public boolean hideChat = true;
        public boolean showPlayerHeads = true;
        public boolean confirmationMessages = true;
    }

    public Settings settings = new Settings();
    /**
     * Insertion order is kept so that history() lists records in the order they were first added.
     * A record that block() moves to its UUID key goes to the end of that order.
     */
    public LinkedHashMap<String, PlayerRecord> players = new LinkedHashMap<>();

    public static MizeData get() {
        if (INSTANCE == null) INSTANCE = load();
        return INSTANCE;
    }

    private static MizeData load() {
        // A missing file is the normal first-run case, so it gives defaults and logs nothing.
        if (!Files.exists(FILE)) return new MizeData();
        try {
            MizeData data = GSON.fromJson(Files.readString(FILE), MizeData.class);
            // Gson returns null for empty content, so an empty file also gets defaults.
            if (data == null) data = new MizeData();
            if (data.players == null) data.players = new LinkedHashMap<>();
            if (data.settings == null) data.settings = new Settings();
            // Drops entries written as JSON null so that later code can read fields of every
            // value.
            data.players.values().removeIf(Objects::isNull);
            return data;
        } catch (IOException | JsonParseException | IllegalStateException e) {
            System.err.println("Mize Plus: couldn't read config; starting with an empty block list: " + e.getMessage());
            return new MizeData();
        }
    }

    public synchronized void save() {
        try {
            // Creating the directory first lets the first save work when the config folder does
            // not exist yet.
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(this));
        } catch (IOException e) {
            System.err.println("Mize Plus: couldn't save config: " + e.getMessage());
        }
    }

    /** Every known record, blocked or not, in insertion order. */
    public synchronized Collection<PlayerRecord> history() {
        // The copy is taken under the lock, so later blocks and unblocks do not show through it.
        return List.copyOf(players.values());
    }

    public synchronized List<PlayerRecord> blocked() {
        // Only blocked records are kept, sorted by username without regard to case.
        return players.values().stream()
            .filter(player -> player.blocked)
            .sorted(Comparator.comparing(player -> player.username.toLowerCase(Locale.ROOT)))
            .toList();
    }

    /**
     * Checks the UUID key first and then the name key. A player blocked before their UUID was
     * known is still matched by name: if the record sits under "name:steve", the name "Steve" hits
     * it even when the UUID is given.
     */
    public synchronized boolean isBlocked(UUID uuid, String name) {
        if (uuid != null) {
            PlayerRecord exact = players.get(uuid.toString());
            if (exact != null && exact.blocked) return true;
        }
        // Records without a UUID are stored under a name-derived key.
        PlayerRecord fallback = players.get(nameKey(name));
        return fallback != null && fallback.blocked;
    }

    /**
     * Returns true only when the player goes from unblocked or unknown to blocked. A blank name,
     * or a player who is already blocked, returns false, though the blocked case still updates the
     * stored name and saves.
     */
    public synchronized boolean block(UUID uuid, String name) {
        String cleanName = cleanName(name);
        if (cleanName.isEmpty()) return false;
        PlayerRecord existing = find(uuid, cleanName);
        // A name match stored under another UUID is another player, such as one who renamed.
        if (existing != null && uuid != null && existing.parsedUuid() != null && !uuid.equals(existing.parsedUuid())) existing = null;
        if (existing != null && existing.blocked) {
            existing.username = cleanName;
            save();
            return false;
        }
        long now = System.currentTimeMillis();
        if (existing == null) {
            // With no UUID, the name " Steve " is stored under the key "name:steve".
            String key = uuid == null ? nameKey(cleanName) : uuid.toString();
            // A new record starts with both block times set to now and an unblock time of 0.
            existing = new PlayerRecord(key, uuid == null ? null : uuid.toString(), cleanName, true, now, now, 0);
            players.put(key, existing);
        } else {
            // A record found by name is moved under its UUID key here, so later UUID lookups hit
            // it directly.
            if (uuid != null) {
                // Re-key the record under its UUID.
                players.remove(existing.key);
                existing.key = uuid.toString();
                existing.uuid = uuid.toString();
                players.put(existing.key, existing);
            }
            existing.username = cleanName;
            existing.blocked = true;
            // A zero firstBlockedAt means this record was never blocked before, so the first block
            // time is kept once set.
            if (existing.firstBlockedAt == 0) existing.firstBlockedAt = now;
            existing.lastBlockedAt = now;
        }
        save();
        return true;
    }

    /**
     * The record is kept for history and only its flag and unblock time change. The method returns
     * false when there is no record or it is not blocked.
     */
    public synchronized boolean unblock(UUID uuid, String name) {
        PlayerRecord existing = find(uuid, name);
        if (existing == null || !existing.blocked) return false;
        existing.blocked = false;
        if (name != null && !name.isBlank()) existing.username = cleanName(name);
        existing.lastUnblockedAt = System.currentTimeMillis();
        save();
        return true;
    }

    /**
     * Lookup order: the exact UUID key, then the name key, then a case-insensitive scan of
     * usernames. The scan of stored uuid fields is reached only when the name is null or blank.
     */
    private PlayerRecord find(UUID uuid, String name) {
        if (uuid != null) {
            PlayerRecord exact = players.get(uuid.toString());
            if (exact != null) return exact;
        }
        if (name != null && !name.isBlank()) {
            PlayerRecord byName = players.get(nameKey(name));
            if (byName != null) return byName;
            return players.values().stream()
                .filter(player -> player.username.equalsIgnoreCase(name))
                .findFirst()
                .orElse(null);
        }
        // This catches records whose uuid field is set but whose key is something other than that
        // UUID.
        return uuid == null ? null : players.values().stream()
            .filter(player -> uuid.toString().equals(player.uuid))
            .findFirst()
            .orElse(null);
    }

    private static String cleanName(String name) { return name == null ? "" : name.trim(); }
    /**
     * Example: " Steve " becomes "name:steve". A null name gives "name:".
     */
    private static String nameKey(String name) { return "name:" + cleanName(name).toLowerCase(Locale.ROOT); }
}
