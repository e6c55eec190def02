/*
 * Runs a ping plugin: enabling it registers the command listener and writes default messages to
 * the config, and onCommand answers the rerouted ping1 and pingreload1 commands for the console or
 * a player. Latency is read from the server's internal player object, and each reply is built from
 * the configurable prefix and message texts.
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
	private final tschaggplugin_listener playerListener = new tschaggplugin_listener(this);
	/**
	 * Static handle set in onEnable, null before the plugin is enabled.
	 */
	static tschaggplugin_main plugin;
	
	public tschaggplugin_main() {
	}
	
	public void onDisable() {
		System.out.println( Ansi.ansi().fg(Ansi.Color.RED) + "PingReply Disabled" + Ansi.ansi().fg(Ansi.Color.DEFAULT));
	}
	
	public void onEnable() {
		plugin = this;
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(playerListener, this);
		System.out.println( Ansi.ansi().fg(Ansi.Color.GREEN) + "PingReply Enabled" + Ansi.ansi().fg(Ansi.Color.DEFAULT));
		// Fills in missing config keys so later getString calls for prefix, message and
		// messageother find values.
		loadConfig();
	}
	
	/**
	 * Arguments hold the echoed original command followed by its arguments, so "/ping Bob" gives
	 * args ["/ping", "Bob"]: length 1 means no target and args[1] is the target name. Returns
	 * false when no branch ran, such as a player typing "/ping1" with no arguments or a sender
	 * that is neither console nor player.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		boolean succeed = false;
		if (sender instanceof ConsoleCommandSender) {
			if (cmd.getName().equalsIgnoreCase("pingreload1")) {
				String prefix = getConfig().getString("prefix");
				System.out.println(prefix + "Reloading Config...");
				loadConfigReload();
				System.out.println(prefix + "Done!");
				succeed = true;
			}
			else {
				// Any other console command counts as handled, so ping1 below already returns true
				// whatever happens.
				succeed = true;
			}
			
			if (cmd.getName().equalsIgnoreCase("ping1")) {
			String prefix = getConfig().getString("prefix");
			String messageother = getConfig().getString("messageother");
			// The console has no ping of its own, so a bare "ping" only gets this notice.
			if (args.length == 1) {
				System.out.println(prefix + "You can't ping the Console.");
			succeed = true;
			}
			else {
			OfflinePlayer offlineTarget = getServer().getOfflinePlayer(args[1]);
			Player target = getServer().getPlayer(args[1]);
			// getPlayer returns null when no online player matches, so the offline record decides
			// between never seen and offline.
			if (target == null) {
				if (!offlineTarget.hasPlayedBefore()) {
					System.out.println(prefix + "Player has not played before.");
					succeed = true;
				}
				if (offlineTarget.hasPlayedBefore()) {
					System.out.println(prefix + offlineTarget.getName() + " is Offline.");
					succeed = true;
				}
			}
			else {
			if (target.isOnline()) {
			Player cplayer = Bukkit.getPlayer(args[1]);
			Integer ping = getPingConsole(cplayer);
			System.out.println(prefix + cplayer.getName() + messageother + ping);
			succeed = true;
			}
			else {
			System.out.println(prefix + offlineTarget.getName() + " Is Offline!" );
			succeed = true;
			}

		}
		}
		}
		}
		if (sender instanceof Player) {
			Player player = (Player) sender;	
			
			if (cmd.getName().equalsIgnoreCase("pingreload1") ) {
				if (player.hasPermission("gallelin.ping.reload")) {
					String prefix = getConfig().getString("prefix");
					player.sendMessage(ChatColor.RED + prefix + ChatColor.DARK_GREEN + "Reloading Config..." );
					loadConfigReload();
					player.sendMessage(ChatColor.RED + prefix + ChatColor.DARK_GREEN + "Done!" );
					succeed = true;
				}
				else {
				noPerms(sender);
				succeed = true;
			}
		}
			
			if (cmd.getName().equalsIgnoreCase("ping1") ) {
				if (args.length == 1) {
					if (player.hasPermission("gallelin.ping")) {
					String prefix = getConfig().getString("prefix");
					String message = getConfig().getString("message");
					Integer ping = getPing(player);
					player.sendMessage(ChatColor.RED + prefix + ChatColor.GREEN + message + ChatColor.DARK_GREEN + ping );
					succeed = true;
				}
					else {
					noPerms(sender);
					succeed = true;
					}
				}
				if (args.length >= 2) {
					if (player.hasPermission("gallelin.ping.other") ) {
					String prefix = getConfig().getString("prefix");
					String messageother = getConfig().getString("messageother");
					OfflinePlayer offlineTarget = getServer().getOfflinePlayer(args[1]);
					Player target = getServer().getPlayer(args[1]);

					if (target == null) {
						if (!offlineTarget.hasPlayedBefore()) {
							sender.sendMessage(ChatColor.RED + prefix + "Player has not played before.");
							succeed = true;
						}
						if (offlineTarget.hasPlayedBefore()) {
							sender.sendMessage(ChatColor.RED + prefix + offlineTarget.getName() + " is Offline.");
							succeed = true;
						}
					}
					else {
					// A target hidden from the sender by canSee gets the same reply as an offline
					// player.
					if (target.isOnline() && player.canSee(target)) {
					// From here player names the target, which is why the reply goes through
					// sender.
					player = Bukkit.getPlayer(args[1]);
					Integer ping = getPing(player);
					sender.sendMessage(ChatColor.RED + prefix + ChatColor.GREEN + player.getName() + messageother + ChatColor.DARK_GREEN + ping);
					succeed = true;
					}
					else {
					sender.sendMessage(ChatColor.RED + prefix + offlineTarget.getName() + " Is Offline!" );
					succeed = true;
					}

				}
				}
				else {
					noPerms(sender);
					succeed = true;
				}
				}
			}
	}
	return succeed;
	}
	
	/**
	 * Casts to the CraftBukkit player and reads the latency field of its server-side EntityPlayer;
	 * a Player of another implementation makes the cast throw ClassCastException.
	 */
	public int getPing(Player player) { 
		CraftPlayer pingc = (CraftPlayer) player;
		EntityPlayer pinge = pingc.getHandle();
		return pinge.ping;
		}

	/**
	 * Same lookup as getPing, used for the console reply.
	 */
	public int getPingConsole(Player player) { 
		CraftPlayer pingc = (CraftPlayer) player;
		EntityPlayer pinge = pingc.getHandle();
		return pinge.ping;
		}
	
	public void noPerms(CommandSender sender) {
		String prefix = getConfig().getString("prefix");
		sender.sendMessage(ChatColor.RED + prefix + "No Permissions!");
	}
	
	private void loadConfig() {
		getConfig().addDefault("prefix", "[Ping] ");
		getConfig().addDefault("message", "Your Ping is: ");
		getConfig().addDefault("messageother", "'s Ping is: ");
		
		
		// copyDefaults writes the defaults into the live config, so saveConfig creates or
		// completes config.yml on disk without replacing values already set.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	private void loadConfigReload() {
		// Rereads config.yml from disk, so edited messages apply to the next ping without a
		// restart.
		reloadConfig();
		
	}
	
}
