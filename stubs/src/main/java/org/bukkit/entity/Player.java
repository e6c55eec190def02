// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Declares only three of the real Player's many methods.
 */
public interface Player extends OfflinePlayer, CommandSender {
	boolean hasPermission(String permission);

	boolean canSee(Player player);

	boolean performCommand(String command);
}
