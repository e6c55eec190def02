/*
 * Implements the ping1 command reached through the listener's rewrite, reporting the connection
 * latency of the sender or of a named player. onEnable registers the listener. onCommand branches
 * on whether the sender is the console or a player, checks permissions for players, and resolves
 * the target by name. It reads the latency through getPing or getPingConsole, which take it from
 * the server's internal player object.
 */
package com.gallelin.PingReply;

import net.minecraft.server.v1_5_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.fusesource.jansi.Ansi;

public class tschaggplugin_main extends JavaPlugin {

	/**
	 * Built during field initialisation with this plugin, but it only receives events after
	 * onEnable registers it.
	 */
	private final tschaggplugin_listener playerListener = new tschaggplugin_listener(this);
    static tschaggplugin_main plugin;

	public void onDisable() {
		System.out.println(Ansi.ansi().fg(Ansi.Color.RED) + "PingReply Disabled" + Ansi.ansi().fg(Ansi.Color.DEFAULT));
	}

	public void onEnable() {
        plugin = this;
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(playerListener, this);
		System.out.println(Ansi.ansi().fg(Ansi.Color.GREEN) + "PingReply Enabled" + Ansi.ansi().fg(Ansi.Color.DEFAULT));
	}

	/**
	 * Arguments keep the original command word, so args[0] is "/ping" or "ping" and a target name
	 * sits in args[1]. For example, "/ping Steve" is rewritten to "ping1 /ping Steve", giving args
	 * ["/ping", "Steve"]. Words after args[1] are ignored.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		OfflinePlayer offlineTarget = null;
		Player target = null;
		Player cplayer = null;

        boolean succeed = false;

		int ping;

        if(sender instanceof ConsoleCommandSender) {
            if (cmd.getName().equalsIgnoreCase("ping1")) {
                // One argument means the console named no target.
                if(args.length == 1) {
                    System.out.println("[Ping] You can't ping the Console.");
                    succeed = true;
                } else {
                    offlineTarget = getServer().getOfflinePlayer(args[1]);
                    // getPlayer returns null when nobody by that name is online, which leads to
                    // the played-before check on the offline record.
                    target = getServer().getPlayer(args[1]);
                    if (target == null) {
                        if (!offlineTarget.hasPlayedBefore()) {
                            System.out.println("[Ping] Player has not played before.");
                            succeed = true;
                        }
                        if (offlineTarget.hasPlayedBefore()) {
                            System.out.println("[Ping] " + offlineTarget.getName() + " is Offline.");
                            succeed = true;
                        }
                    } else {
                        if (target.isOnline()) {
                            cplayer = Bukkit.getPlayer(args[1]);
                            Integer ping2 = getPingConsole(cplayer);
                            System.out.println("[Ping] Ping of " + cplayer.getName() + " is: " + ping2);
                            succeed = true;
                        } else {
                            System.out.println("[Ping] " + offlineTarget.getName() + " Is Offline!");
                            succeed = true;
                        }
                    }
                }
            }
        }

        if(sender instanceof Player) {
            Player player = (Player) sender;
            if (cmd.getName().equalsIgnoreCase("ping1")) {
                if (args.length == 1) {
                    // A player's own ping needs gallelin.ping, while another player's ping needs
                    // gallelin.ping.other.
                    if (player.hasPermission("gallelin.ping") == true) {
                        ping = getPing(player);
                        player.sendMessage(ChatColor.RED + "[Ping] " + ChatColor.GREEN + "Your Ping is: " + ChatColor.DARK_GREEN + ping);
                        succeed = true;
                    } else {
                        noPerms(sender);
                        succeed = true;
                    }
                }
                if (args.length >= 2) {
                    if (player.hasPermission("gallelin.ping.other") == true) {
                        offlineTarget = getServer().getOfflinePlayer(args[1]);
                        target = getServer().getPlayer(args[1]);
                        if (target == null) {
                            if (!offlineTarget.hasPlayedBefore()) {
                                sender.sendMessage(ChatColor.RED + "[Ping] Player has not played before.");
                                succeed = true;
                            }
                            if (offlineTarget.hasPlayedBefore()) {
                                sender.sendMessage(ChatColor.RED + "[Ping] " + offlineTarget.getName() + " is Offline.");
                                succeed = true;
                            }
                        } else {
                            // A target the sender cannot see is reported as offline, the same as a
                            // player who is not online.
                            if (target.isOnline() && player.canSee(target)) {
                                // Reassigns player to the target, so the ping read below is the
                                // target's while the reply still goes to sender.
                                player = Bukkit.getPlayer(args[1]);
                                ping = getPing(player);
                                sender.sendMessage(ChatColor.RED + "[Ping] " + ChatColor.GREEN + "Ping of " + player.getName() + " is: " + ChatColor.DARK_GREEN + ping);
                                succeed = true;
                            } else {
                                sender.sendMessage(ChatColor.RED + "[Ping] " + offlineTarget.getName() + " Is Offline!");
                                succeed = true;
                            }
                        }
                    } else {
                        noPerms(sender);
                        succeed = true;
                    }
                }
            }
        }
		// Stays false when the command is not ping1 or the sender is neither console nor player,
		// and Bukkit then shows the command's usage message.
		return succeed;
	}

	/**
	 * Casts to the CraftBukkit player and reads the ping field of its underlying server entity.
	 * These classes are tied to the v1_5_R3 server build, and a Player that is not a CraftPlayer
	 * makes the cast throw ClassCastException.
	 */
	public int getPing(Player player) {
		CraftPlayer pingc = (CraftPlayer) player;
		EntityPlayer pinge = pingc.getHandle();
		return pinge.ping;
	}

	/**
	 * Same lookup as getPing, used by the console branch.
	 */
	public int getPingConsole(Player player) {
		CraftPlayer pingc = (CraftPlayer) player;
		EntityPlayer pinge = pingc.getHandle();
		return pinge.ping;
	}

	public void noPerms(CommandSender sender) {
		sender.sendMessage(ChatColor.RED + "[Ping] No Permissions!");
	}

}
