// Stand-in for the v1_5_R3 server's EntityPlayer: the player's entity, holding its ping.
package net.minecraft.server.v1_5_R3;

public class EntityPlayer {
	public int ping;
}
