// Stand-in for the v1_4_6 server's EntityPlayer: the player's entity, holding its ping.
package net.minecraft.server.v1_4_6;

public class EntityPlayer {
	public int ping;
}
