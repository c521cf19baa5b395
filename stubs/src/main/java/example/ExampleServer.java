// Example: plays a server on the stand-in and runs target/WorldGuardItemBlocker.jar in it.
package example;

import java.io.File;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class ExampleServer {

    public static void main(String[] args) throws Exception {
        // Paper's World is an interface; only this stub's World can be made with new.
        final World world = new World();
        WorldGuard.getInstance().getPlatform().getRegionContainer().get(world)
                .addRegion(new ProtectedRegion("spawn", new BlockVector3(10, 0, 10), new BlockVector3(20, 255, 20)));
        Bukkit.getPluginManager().enablePlugin(new WorldGuardPlugin());
        Bukkit.getPluginManager().enablePlugin(JavaPlugin.load(new File("target/WorldGuardItemBlocker.jar")));

        final Player player = new Player(new Location(world, 5, 64, 15),
                new ItemStack(Material.RED_SHULKER_BOX, new ItemStack(Material.DIAMOND_SWORD)));
        player.join();
        show(player, "Joins with a diamond sword in a shulker box");
        player.move(new Location(world, 10.5, 64, 15));
        show(player, "Walks into region spawn");
        // The plug-in warns a player at most once in 900 ms.
        Thread.sleep(900);
        player.teleport(new Location(world, 15, 64, 15));
        show(player, "Teleports into it");
        player.setOp(true);
        Bukkit.dispatchCommand(player, "wgib reload");
        show(player, "Runs /wgib reload as an op");
    }

    private static void show(Player player, String step) {
        // Runs tasks queued with runTask; Paper's scheduler has no tick() and runs them itself.
        Bukkit.getScheduler().tick();
        System.out.println(step + ": at x " + player.getLocation().x() + ", told " + player.getMessages()
                + player.getActionBars());
        player.getMessages().clear();
        player.getActionBars().clear();
    }
}
