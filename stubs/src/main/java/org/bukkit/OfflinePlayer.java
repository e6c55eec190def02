// Stand-in for Bukkit's OfflinePlayer: a player the server may or may not know.
package org.bukkit;

public interface OfflinePlayer {
	String getName();

	boolean isOnline();

	boolean hasPlayedBefore();
}
