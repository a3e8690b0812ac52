/*
 * Drives pairing end to end through a Host that runs script lines (join, leave, move, op, as,
 * frame and slash commands) and prints everything to one stream. Command feedback prints as
 * "[Source] message" and each payload sent to a player prints as "-> Name Payload", so most tests
 * assert the exact order of lines. Chunk tests read the set of chunks a player's client holds, and
 * camera tests read the line a frame prints.
 */
package com.caldalia.seethrough;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldalia.seethrough.client.PartnerState;
import com.caldalia.seethrough.client.mixin.CameraAccessor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ChunkTrackingView.Positioned;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Host;

class SeeThroughTest {
    /**
     * Alice's own eyes at the origin: 65.62 is her standing height 64 plus the 1.62 eye height,
     * and there is no detached suffix.
     */
    private static final String AT_ALICE = "Camera at (0.00, 65.62, 0.00) yaw 0.0 pitch 0.0\n";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Host host = new Host(new PrintStream(out, true));

    /**
     * Clears every pair reached through the static PairManager.get(), so no earlier test's pairs
     * carry over.
     */
    SeeThroughTest() {
        PairManager.get().clearAll(host.server);
    }

    /**
     * Resets the buffer first, so the result holds only the output of these lines, in order.
     */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) host.run(line);
        return out.toString();
    }

    private ServerPlayer player(String name) {
        return host.server.getPlayerList().getPlayerByName(name);
    }

    /**
     * A null partner prints partnerId=Optional.empty; a player prints partnerId=Optional[<its
     * uuid>].
     */
    private String sync(String name, ServerPlayer partner) {
        return "-> " + name + " PartnerSyncPayload[partnerId=" + Optional.ofNullable(partner).map(ServerPlayer::getUUID) + "]\n";
    }

    /**
     * The accessor calls prove the Camera mixin is applied; the join proves the mod's listeners
     * run, sending the newcomer an empty sync.
     */
    @Test
    void startAppliesTheMixinsAndRegistersTheMod() {
        ((CameraAccessor) host.camera).seethrough$setPosition(1, 2, 3);
        ((CameraAccessor) host.camera).seethrough$setRotation(90, 45);
        assertEquals(List.of(new Vec3(1, 2, 3), 90f, 45f), List.of(host.camera.getPosition(), host.camera.getYRot(), host.camera.getXRot()));
        assertEquals("Alice joined the game\n" + sync("Alice", null), run("join Alice"));
    }

    @Test
    void pairRefusesMistakesThenSyncsAndTellsBothAfterBreakingOldPairs() {
        run("join Alice", "join Bob", "join Carol");
        // Refused are a self-pair, Dave, who never joined (No player was found), and Bob, never
        // opped, whose failed permission requirement leaves no matching branch, hence Unknown or
        // incomplete command.
        assertEquals("[Server] Can't pair a player with themselves.\n[Server] No player was found\n[Bob] Unknown or incomplete command\n",
            run("/seethrough pair Alice Alice", "/seethrough pair Alice Dave", "as Bob /seethrough pair Alice Bob"));
        assertEquals(Optional.empty(), PairManager.get().getPartner(player("Alice").getUUID()));
        // Both syncs go out before either chat line, and the console confirmation comes last.
        assertEquals(sync("Alice", player("Bob")) + sync("Bob", player("Alice")) + "[Alice] You are now seeing through Bob's eyes.\n"
            + "[Bob] You are now seeing through Alice's eyes.\n[Server] Paired Alice <-> Bob\n", run("/seethrough pair Alice Bob"));
        // Re-pairing Bob first breaks Alice–Bob: empty syncs go to Bob then Alice, and Alice is
        // told; the new pair's lines follow, hence startsWith.
        assertTrue(run("/seethrough pair Bob Carol").startsWith(sync("Bob", null) + sync("Alice", null) + "[Alice] Pairing cleared.\n"));
    }

    @Test
    void unpairAndClearEmptyBothSides() {
        run("join Alice", "join Bob", "/seethrough pair Alice Bob");
        String emptied = sync("Alice", null) + sync("Bob", null);
        // Only the partner who did not ask, Bob, is told; the console gets its own line.
        assertEquals(emptied + "[Bob] Pairing cleared.\n[Server] Unpaired Alice\n", run("/seethrough unpair Alice"));
        assertTrue(run("/seethrough pair Alice Bob", "/seethrough clear").endsWith(emptied + "[Server] All pairs cleared.\n"));
    }

    @Test
    void statusFollowsThePairThroughALeaveAndARejoin() {
        run("join Alice", "join Bob", "op Alice");
        assertEquals("[Alice] Not paired.\n[Server] Run as a player.\n", run("as Alice /seethrough status", "/seethrough status"));
        run("/seethrough pair Alice Bob");
        ServerPlayer alice = player("Alice"), bob = player("Bob");
        assertEquals("[Alice] Paired with: Bob\n", run("as Alice /seethrough status"));
        // The pair outlives Bob's leave: Alice is re-sent a sync naming his UUID, and status
        // prints that UUID where the name was.
        assertEquals(sync("Alice", bob) + "Bob left the game\n[Alice] Paired with: " + bob.getUUID() + "\n", run("leave Bob", "as Alice /seethrough status"));
        assertEquals("Bob joined the game\n" + sync("Bob", alice) + sync("Alice", bob), run("join Bob"));
    }

    @Test
    void partnerChunksMoveByTheDifferenceAndGoWithThePairThePartnerOrTheLevel() {
        // View distance is 10, so one player's own view is 21 x 21 = 441 chunks; the leave and
        // rejoin check that partner chunks come back with the pair.
        run("join Alice", "join Bob", "move Bob 160 64 0", "/seethrough pair Alice Bob", "leave Alice", "join Alice", "move Alice -16 64 0");
        // Own view after the rejoin and the move: columns -11..9; Bob's area: 0..20.
        assertEquals(32 * 21, player("Alice").clientChunks.size());
        run("move Alice 0 64 0");
        // held is Alice's live clientChunks set, so later moves change it without fetching it
        // again.
        var held = player("Alice").clientChunks;
        // Own columns -10..10 plus Bob's 0..20: columns 11..20 add ten columns of 21 chunks.
        assertEquals(441 + 10 * 21, held.size());
        // Copied, since held itself keeps changing.
        var before = new HashSet<>(held);
        // x 170 is still chunk 10 (170 / 16 floors to 10), so nothing may be sent or dropped.
        run("move Bob 170 64 0");
        assertEquals(before, held);
        // x 180 is chunk 11: column 21 is added, and column 0 stays because Alice's own view still
        // covers it.
        run("move Bob 180 64 0");
        assertTrue(held.size() == 441 + 11 * 21 && held.containsAll(before));
        run("/seethrough unpair Alice");
        // (10, 10) is a corner of Alice's own square around chunk (0, 0).
        assertTrue(held.size() == 441 && held.contains(new ChunkPos(10, 10)));
        // A partner who has left contributes nothing when Alice's move to chunk 1 recomputes her
        // view.
        run("/seethrough pair Alice Bob", "leave Bob", "move Alice 16 64 0");
        assertEquals(441, player("Alice").clientChunks.size());
        run("join Carol the_nether", "/seethrough pair Alice Carol");
        assertEquals(441, player("Alice").clientChunks.size());
    }

    @Test
    void syncedPartnerMovesTheCameraToItsEyesTurningTheShortWay() {
        // Yaw goes from 170 to -170; at frame 0.5 the camera must read 180, turning the short way
        // across the wrap, not the 0 a plain average gives.
        run("join Alice", "join Bob", "move Bob 100 64 -50 170 10", "/seethrough pair Alice Bob", "move Bob 100 64 -50 -170 10");
        assertEquals("Camera at (100.00, 65.62, -50.00) yaw 180.0 pitch 10.0 detached\n", run("frame 0.5"));
        assertTrue(run("/seethrough unpair Alice", "frame").endsWith(AT_ALICE));
    }

    @Test
    void cameraStaysWithTheOwnPlayerForItselfAnAbsentOrADeadPartner() {
        run("join Alice", "join Bob", "join Carol the_nether", "frame");
        PartnerState.INSTANCE.setPartnerId(player("Alice").getUUID());
        assertEquals(AT_ALICE, run("frame"));
        assertTrue(run("/seethrough pair Alice Carol", "frame").endsWith(AT_ALICE));
        run("/seethrough pair Alice Bob", "frame");
        ((AbstractClientPlayer) Minecraft.getInstance().level.getEntity(player("Bob").getUUID())).setHealth(0);
        assertEquals(AT_ALICE, run("frame"));
    }

    @Test
    void mergedViewHoldsTheUnionAndVisitsEachChunkOnce() {
        // Two 3 x 3 squares two columns apart share column 1: 9 + 9 - 3 = 15 chunks.
        var merged = new MergedChunkTrackingView(new Positioned(new ChunkPos(0, 0), 1), new Positioned(new ChunkPos(2, 0), 1));
        List<ChunkPos> visited = new ArrayList<>();
        merged.forEach(visited::add);
        // 15 visits with 15 distinct chunks show the shared column is visited once.
        assertEquals(List.of(15, 15), List.of(visited.size(), new HashSet<>(visited).size()));
        assertTrue(merged.contains(3, 1) && !merged.contains(4, 0));
    }

    @Test
    void positionPayloadTakes32BytesAndSurvivesItsCodec() {
        var payload = new PartnerPositionPayload(1.5, 65.62, -3, 10, 170);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        PartnerPositionPayload.CODEC.encode(buf, payload);
        assertEquals(32, buf.readableBytes());
        assertEquals(payload, PartnerPositionPayload.CODEC.decode(buf));
    }
}
