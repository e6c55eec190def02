/*
 * Bukkit plugin entry point that answers the ping1 command by reading the latency stored on the
 * server's internal player entity and messaging it back. onEnable stores this instance in the
 * static plugin field and registers a separate listener object; onCommand delegates the lookup to
 * getPing.
 */
package com.gallelin.PingReply;

import net.minecraft.server.v1_4_6.EntityPlayer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class tschaggplugin_main extends JavaPlugin {
	
	private final tschaggplugin_listener playerListener = new tschaggplugin_listener(this);
	/**
	 * Null until onEnable runs.
	 */
	static tschaggplugin_main plugin;
	
	@Override
	public void onDisable() {
		System.out.println(ChatColor.RED + "PingReply disabled.");
	}

	@Override
	public void onEnable() {
		plugin = this;
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this.playerListener, this);
		System.out.println(ChatColor.GREEN + "PingReply enabled.");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		boolean succeed = false;
		
		// Console and other non-player senders fall through and get false.
		if (sender instanceof Player) {
			Player player = (Player) sender;
			// If the name or permission check fails, succeed stays false, so Bukkit shows the
			// command's usage text.
			if (cmd.getName().equalsIgnoreCase("ping1") && player.hasPermission("gallelin.ping")) { 
				Integer ping = getPing(player);
				if (args.length == 0) {
					player.sendMessage(ChatColor.DARK_RED + "[Ping] " + ChatColor.GREEN + "Your Ping is: " + ChatColor.DARK_GREEN + ping); //the player sent the command
				}
				// Any argument, e.g. "/ping1 x" with length 1, only gets an error, yet succeed is
				// still true.
				if (args.length >= 1) {
					player.sendMessage(ChatColor.DARK_RED + "[Ping] Too many Arguments!");
				}				
				
				succeed = true;
			}
		}
		return succeed;
	}
	public int getPing(Player player) {
		// The cast works only when the Player is CraftBukkit's implementation; getHandle exposes
		// the entity whose ping field is read.
		CraftPlayer pingc = (CraftPlayer) player;
		EntityPlayer pinge = pingc.getHandle();
		return pinge.ping;
	}
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCmd(PlayerCommandPreprocessEvent e) {
		// A /ping message, including ones with arguments, is cancelled and rerun
		// as bare ping1, so arguments typed after /ping are dropped.
		if (e.getMessage().split("\\s+")[0].equals("/ping")) {
			e.setCancelled(true);
			e.getPlayer().performCommand("ping1");
		}
	}
}
