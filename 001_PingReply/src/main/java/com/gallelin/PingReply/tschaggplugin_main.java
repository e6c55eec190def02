/*
 * Handles ping1, which tschaggplugin_listener reroutes /ping to, reporting the sender's own
 * latency or, with gallelin.ping.other, another player's. For a rerouted /ping, args[0] is the
 * typed "/ping" and a target name sits in args[1]. Latency comes from the server's internal
 * v1_4_R1 player object.
 */
package com.gallelin.PingReply;

import net.minecraft.server.v1_4_R1.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_4_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class tschaggplugin_main extends JavaPlugin{

	private final tschaggplugin_listener playerListener = new tschaggplugin_listener(this);

	static tschaggplugin_main plugin;
	
	public void onDisable() 
	{	
		System.out.println(ChatColor.RED + "PingReply disabled.");
	}
	
	
	@Override
	public void onEnable() 
	{
		plugin = this;
		PluginManager pm = getServer().getPluginManager();
		
		// Registering Plugin Events
		pm.registerEvents(playerListener, this);
		
		System.out.println(ChatColor.GREEN + "PingReply enabled.");
		
	}
	
	
	
	public  boolean  onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{	
		// Stays false when the sender is not a player, the command is not ping1 or there are no
		// arguments; Bukkit then treats the command as failed.
		boolean succeed = false;
		if (sender instanceof Player)
		{
			Player player = (Player) sender;
			if (cmd.getName().equalsIgnoreCase("ping1"))
			{
				// A bare "/ping" arrives as "ping1 /ping", so one argument means the player asked
				// about themself.
				if (args.length == 1)
				{
					if (player.hasPermission("gallelin.ping"))
					{
						Integer ping = getPing(player);
						player.sendMessage(ChatColor.RED + "[Ping] " + ChatColor.GREEN + "Your Ping is: " + ChatColor.DARK_GREEN + ping);
						succeed = true;
					}
					else
					{
						noPerms(sender);
						succeed = true;
					}
				}
				// "/ping Steve" arrives as args ["/ping", "Steve"]; words past args[1] are
				// ignored.
				if (args.length >= 2)
				{
					if (player.hasPermission("gallelin.ping.other"))
					{
						OfflinePlayer target = getServer().getPlayer(args[1]);
						if (target == null)
						{
							// Falls back to the offline record so a known but absent player gets
							// "Is Offline!" rather than "not played before".
							target = getServer().getOfflinePlayer(args[1]);
						}
						if (target != null && (target.isOnline() || target.hasPlayedBefore()))
						{
							if (target.isOnline())
							{
								player = Bukkit.getPlayer(args[1]);
								Integer ping = getPing(player);
								sender.sendMessage(ChatColor.RED + "[Ping] " + ChatColor.GREEN + "Ping of " + player.getName() + " is: " + ChatColor.DARK_GREEN + ping);
								succeed = true;
							}
							else
							{
								sender.sendMessage(ChatColor.RED + "[Ping] " + target.getName() + " Is Offline!");
								succeed = true;
							}
						}
						else
						{
							sender.sendMessage(ChatColor.RED + "[Ping] " + "Player has not played before.");
							succeed = true;
						}
					}
					else
					{
						noPerms(sender);
						succeed = true;
					}
				}
			}
		}
		
		return succeed;
	
	}
	
	public int getPing(Player player)
	{
		// The cast needs the CraftBukkit implementation; the ping field is taken from its
		// underlying server player.
		CraftPlayer pingc = (CraftPlayer) player;
		EntityPlayer pinge = pingc.getHandle();
		int ping = pinge.ping;
		return ping;
	}
	
	public void noPerms(CommandSender sender)
	{
		sender.sendMessage(ChatColor.RED + "[Ping] No Permissions!");
	}

}
