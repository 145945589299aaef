/*
 * Checks MizeData's block-list rules directly: how names are trimmed and lowercased into keys,
 * when block and unblock report a change, how a name-keyed record moves to its UUID, how lookups
 * ignore case, and how a config with null parts is repaired on load.
 */
package com.prirenex.mize_plus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules of the block list that the commands, screens and filters rest on. */
class MizeDataTest {
    private final UUID steve = UUID.randomUUID();

    @BeforeEach
    void start() throws Exception {
        TestGame.fresh();
    }

    @Test
    void blockAndUnblockReportOnlyRealChangesAndKeepHistory() {
        MizeData data = MizeData.get();
        // A blank name is refused, and " Steve " is trimmed and stored under name:steve with a
        // lowercased username. So blocking "steve" again changes nothing, and an unblocked record
        // stays in history.
        assertFalse(data.block(null, "  "));
        assertTrue(data.block(null, " Steve "));
        assertFalse(data.block(null, "steve"));
        PlayerRecord record = data.players.get("name:steve");
        assertEquals("steve", record.username);
        assertTrue(data.unblock(null, "STEVE"));
        assertFalse(data.unblock(null, "STEVE"));
        assertFalse(record.blocked);
        assertEquals(List.of(record), List.copyOf(data.history()));
    }

    @Test
    void reblockingWithAUuidRekeysTheRecordAndKeepsItsFirstBlock() {
        MizeData data = MizeData.get();
        data.block(null, "Steve");
        data.block(null, "Alex");
        PlayerRecord record = data.players.get("name:steve");
        long first = record.firstBlockedAt;
        data.unblock(null, "Steve");
        // Blocking with a UUID moves the name:steve record to the UUID key at the end of the map,
        // after name:alex, and keeps its firstBlockedAt.
        assertTrue(data.block(steve, "Steve"));
        assertEquals(List.of("name:alex", steve.toString()), List.copyOf(data.players.keySet()));
        assertEquals(first, record.firstBlockedAt);
        assertTrue(data.isBlocked(steve, "someone"));
        // Once keyed by UUID, the record matches that UUID under any name, yet isBlocked with no
        // UUID and the name Steve is false.
        assertFalse(data.isBlocked(null, "Steve"));
        UUID renamed = UUID.randomUUID();
        assertTrue(data.block(renamed, "steve"));
        assertTrue(data.isBlocked(renamed, "steve"));
        assertEquals(steve.toString(), data.players.get(steve.toString()).uuid);
    }

    @Test
    void lookupsByNameIgnoreCaseAndFallBackToTheNameKey() {
        MizeData data = MizeData.get();
        data.block(null, "bob");
        // A name-keyed record matches any UUID whose name equals it ignoring case.
        assertTrue(data.isBlocked(UUID.randomUUID(), "BOB"));
        data.block(steve, "Steve");
        assertTrue(data.unblock(null, "sTEVE"));
        assertEquals("sTEVE", data.players.get(steve.toString()).username);
        data.block(null, "amy");
        // blocked() gives amy before bob, though bob was blocked first, and leaves out the
        // unblocked Steve.
        assertEquals(List.of("amy", "bob"), data.blocked().stream().map(record -> record.username).toList());
    }

    @Test
    void loadingRestoresDefaultsForNullsAndDropsNullRecords() throws Exception {
        Files.createDirectories(TestGame.CONFIG.getParent());
        // A null settings object, a null record and an empty file must each load as default
        // settings and an empty list.
        Files.writeString(TestGame.CONFIG, "{\"settings\": null, \"players\": {\"name:x\": null}}");
        TestGame.restart();
        assertTrue(MizeData.get().settings.enabled && MizeData.get().players.isEmpty());
        Files.writeString(TestGame.CONFIG, "");
        TestGame.restart();
        assertTrue(MizeData.get().settings.hidePlayers && MizeData.get().history().isEmpty());
    }
}
