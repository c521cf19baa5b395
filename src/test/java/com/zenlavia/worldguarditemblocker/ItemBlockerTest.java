/*
 * Runs the plugin built in target/classes next to a WorldGuard plugin, with players who move,
 * teleport, join, click and run /wgib, and checks where each player ends up and what each is told.
 * start() adds the region Spawn and enables WorldGuard before the plugin, because enabling the
 * plugin without WorldGuard disables it. Records from the plugin's logger are caught in LOGS, so
 * tests can assert their text and order. Work the plugin defers runs only when a test ticks the
 * scheduler.
 */
package com.zenlavia.worldguarditemblocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemBlockerTest {

    /**
     * JavaPlugin.load(new File("target/classes")) puts config.yml in a folder named after the
     * plugin, next to that folder: target/WorldGuardItemBlocker/config.yml.
     */
    private static final Path CONFIG = Path.of("target/WorldGuardItemBlocker/config.yml");
    /**
     * JavaPlugin.getLogger looks a logger up by the plugin's name, so this is the same logger the
     * plugin writes to.
     */
    private static final Logger LOGGER = Logger.getLogger("WorldGuardItemBlocker");
    private static final List<String> LOGS = new ArrayList<>();
    private static final ItemStack SWORD = new ItemStack(Material.DIAMOND_SWORD);
    private static final ItemStack STONE = new ItemStack(Material.STONE);
    private static final String REFUSED = "\u00a7cYou cannot bring \u00a7fdiamond sword \u00a7cinto this area.";

    /**
     * Each test gets a new World, which is a new key in WorldGuard's static map, so regions that
     * earlier tests added are not seen.
     */
    private final World world = new World();
    private final WorldGuardPlugin worldGuard = new WorldGuardPlugin();
    private MainClass plugin;

    @BeforeEach
    void start() throws Exception {
        // With the file gone, enabling the plugin writes config.yml again, so each test starts
        // from the packaged settings.
        Files.deleteIfExists(CONFIG);
        LOGS.clear();
        // ArrayList.add always returns true, so this filter stores each record as "LEVEL message"
        // and then drops it, which keeps test output quiet.
        LOGGER.setFilter(line -> !LOGS.add(line.getLevel() + " " + line.getMessage()));
        region("Spawn", 10);
        Bukkit.getPluginManager().enablePlugin(worldGuard);
        plugin = (MainClass) JavaPlugin.load(new File("target/classes"));
        Bukkit.getPluginManager().enablePlugin(plugin);
    }

    @AfterEach
    void stop() {
        Bukkit.getPluginManager().clearPlugins();
    }

    /**
     * The box runs from x minX to 19, y 0 to 255 and z 10 to 19, with both ends included; Spawn,
     * with minX 10, holds at(15) but not at(5).
     */
    private void region(String id, int minX) {
        WorldGuard.getInstance().getPlatform().getRegionContainer().get(world)
                .addRegion(new ProtectedRegion(id, new BlockVector3(minX, 0, 10), new BlockVector3(19, 255, 19)));
    }

    /**
     * The config is reloaded before the hook, in the same order as the reload command, so the hook
     * reads the new values.
     */
    private void config(String yaml) throws Exception {
        Files.writeString(CONFIG, yaml);
        plugin.reloadConfig();
        plugin.getWorldGuardHook().reload();
    }

    /**
     * y 64 and z 15 lie inside every region that region() makes, so only x decides which regions
     * hold the point.
     */
    private Location at(double x) {
        return new Location(world, x, 64, 15);
    }

    /** Teleports the player into the region: "let in", or what the player is told. */
    private String teleport(Player player) {
        player.teleport(at(15));
        // The joined text also holds messages the player got earlier; a refusal that sends no
        // message gives an empty string.
        return player.getLocation().equals(at(15)) ? "let in" : String.join("|", player.getMessages());
    }

    @Test
    void enableWritesTheConfigAndLogs() throws Exception {
        // Stopping here puts the disable line in LOGS; the stop() after the test finds no plugins
        // and does nothing.
        stop();
        assertTrue(Files.readString(CONFIG).contains("BLOCKED-ITEMS"));
        assertEquals("[INFO Loaded blocked items for 1 WorldGuard region(s)., INFO WorldGuardItemBlocker enabled., "
                + "INFO WorldGuardItemBlocker disabled.]", LOGS.toString());
    }

    @Test
    void withoutWorldGuardDisablesItself() {
        stop();
        // WorldGuard was cleared from the plugin manager, so this enable logs SEVERE and leaves
        // the plugin disabled.
        Bukkit.getPluginManager().enablePlugin(plugin);
        assertTrue(LOGS.contains("SEVERE WorldGuard was not found. Disabling plugin.") && !plugin.isEnabled());
    }

    @Test
    void regionConfigTrimsNamesSkipsUnknownOnesAndIgnoresIdCase() throws Exception {
        // SPAWN matches Spawn even though the case differs, ' stone ' is trimmed to STONE, no_such
        // is skipped with a warning, and the empty section other still counts, which makes 2
        // regions.
        config("REGION-BLOCKS: {SPAWN: {BLOCKED-ITEMS: [' stone ', no_such]}, other: {}}");
        assertEquals("[STONE]", plugin.getWorldGuardHook().getBlockedItemsAt(at(15)).toString());
        // Entries 0 and 1 come from enabling in start(), so the reload's lines are entries 2 and
        // 3.
        assertEquals("[WARNING Unknown material in REGION-BLOCKS.SPAWN: no_such, INFO Loaded blocked items for 2 "
                + "WorldGuard region(s).]", LOGS.subList(2, 4).toString());
    }

    @Test
    void walkingInIsPutBackUnlessTheBlockedItemsStayTheSame() throws Exception {
        // vault covers x 16 to 19 inside Spawn, so at(16) is in both regions, while at(12) and
        // at(13) are only in Spawn.
        region("vault", 16);
        config("REGION-BLOCKS: {spawn: {BLOCKED-ITEMS: [STONE]}, vault: {BLOCKED-ITEMS: [DIAMOND_SWORD]}}");
        final Player player = new Player(at(12), SWORD, STONE);
        // Moving from 12 to 13 keeps the same blocked list, so the stone does not stop the move;
        // the move to 16 also enters vault, which blocks the sword, so the player stays at 13 and
        // is told once.
        player.move(at(13));
        player.move(at(16));
        assertEquals(at(13), player.getLocation());
        assertEquals(List.of(REFUSED), player.getMessages());
    }

    @Test
    void teleportInIsRefusedWithABlockedItem() {
        // Only the default config is loaded here; it refuses a diamond sword in Spawn and lets
        // stone in.
        assertEquals(REFUSED, teleport(new Player(at(5), SWORD)));
        assertEquals("let in", teleport(new Player(at(5), STONE)));
    }

    @Test
    void joinOrWorldChangeInsideSendsOnlinePlayersToSpawnNextTick() {
        final Player joining = new Player(at(15), SWORD);
        final Player changing = new Player(at(15), SWORD);
        final Player leaving = new Player(at(15), SWORD);
        joining.join();
        Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(changing));
        // leaving is offline by the time the deferred task runs, so it stays at 15; nobody moves
        // before the tick.
        leaving.join();
        leaving.quit();
        assertEquals(at(15), joining.getLocation());
        Bukkit.getScheduler().tick();
        // The world spawn, at x 0, is outside Spawn, so the plugin's own teleport there is not
        // refused.
        assertEquals(List.of(world.getSpawnLocation(), world.getSpawnLocation(), at(15)),
                List.of(joining.getLocation(), changing.getLocation(), leaving.getLocation()));
    }

    @Test
    void inventoryClickOrDragInsideWarnsNextTick() {
        final Player clicking = new Player(at(15), SWORD);
        final Player dragging = new Player(at(15), SWORD);
        Bukkit.getPluginManager().callEvent(new InventoryClickEvent(clicking));
        Bukkit.getPluginManager().callEvent(new InventoryDragEvent(dragging));
        assertTrue(clicking.getMessages().isEmpty());
        Bukkit.getScheduler().tick();
        assertEquals(REFUSED + REFUSED, clicking.getMessages().get(0) + dragging.getMessages().get(0));
    }

    @Test
    void itemsAreFoundOnTheCursorAndInContainersToDepthThree() {
        // Bundle, then shulker box, then bundle, then sword: the sword is three containers deep.
        final ItemStack depth3 = new ItemStack(Material.BUNDLE,
                new ItemStack(Material.SHULKER_BOX, new ItemStack(Material.BUNDLE, SWORD)));
        final Player player = new Player(at(5));
        player.setItemOnCursor(depth3);
        assertEquals(REFUSED, teleport(player));
        // A new Player is used for each of the 17 shulker materials, because a player already
        // warned within 900 ms gets no second chat line.
        for (Material type : Material.values()) {
            if (type.name().endsWith("SHULKER_BOX")) {
                assertEquals(REFUSED, teleport(new Player(at(5), new ItemStack(type, SWORD))));
            }
        }
        // One more bundle puts the sword four containers deep, beyond the search, so the player is
        // let in.
        assertEquals("let in", teleport(new Player(at(5), new ItemStack(Material.BUNDLE, depth3))));
    }

    @Test
    void bypassSkipsEveryCheck() {
        final Player player = new Player(at(5), SWORD);
        player.addPermission("worldguarditemblocker.bypass");
        player.move(at(15));
        player.join();
        Bukkit.getScheduler().tick();
        assertEquals(at(15), player.getLocation());
    }

    @Test
    void warningsComeAtMostOnceIn900MsAndFollowTheirSwitches() throws Exception {
        final Player player = new Player(at(5), SWORD);
        // The first refusal sends the chat line and the action bar; the second comes within 900 ms
        // and sends neither, so the joined text still has one line.
        teleport(player);
        assertEquals(REFUSED, teleport(player));
        assertEquals(List.of("\u00a7cBlocked Item - \u00a7fdiamond sword"), player.getActionBars());
        // HOTBAR false stops the action bar, and BLOCKED-CHAT replaces the chat line; <item>
        // becomes the lower-case name with spaces, the same way DIAMOND_SWORD gives diamond sword.
        config("REGION-BLOCKS: {spawn: {BLOCKED-ITEMS: [STONE]}}\nWARNINGS: {HOTBAR: false}\n"
                + "MESSAGES: {BLOCKED-CHAT: '&a<item>'}");
        final Player quiet = new Player(at(5), STONE);
        assertEquals("\u00a7astone", teleport(quiet));
        assertTrue(quiet.getActionBars().isEmpty());
    }

    @Test
    void reloadCommandNeedsItsPermissionAndArgument() throws Exception {
        final Player player = new Player(at(5));
        // The new file takes effect only when a reload command passes.
        Files.writeString(CONFIG, "REGION-BLOCKS: {spawn: {BLOCKED-ITEMS: [STONE]}}");
        Bukkit.dispatchCommand(player, "wgib reload");
        player.setOp(true);
        // The player is an op now; no argument and a wrong argument both return false, so the
        // usage is sent each time.
        Bukkit.dispatchCommand(player, "wgib");
        Bukkit.dispatchCommand(player, "wgib other");
        // Neither bad command reloaded, so the default config still lets stone in.
        assertEquals("let in", teleport(new Player(at(5), STONE)));
        Bukkit.dispatchCommand(player, "wgib reload");
        // The reloaded file blocks only STONE, so the sword is let in.
        assertEquals("let in", teleport(new Player(at(5), SWORD)));
        assertEquals("[You do not have permission to reload WorldGuardItemBlocker., /wgib reload, /wgib reload, "
                + "WorldGuardItemBlocker reloaded.]", player.getMessages().toString());
    }

    @Test
    void hookAnswersOtherPlugins() {
        final WorldGuardHook hook = plugin.getWorldGuardHook();
        // at(15) is in Spawn, which blocks items; at(5) is in no region.
        assertTrue(hook.isInsideBlockedRegion(at(15)) && !hook.isInsideBlockedRegion(at(5)));
        assertEquals(worldGuard, hook.getWorldGuardPlugin());
    }
}
