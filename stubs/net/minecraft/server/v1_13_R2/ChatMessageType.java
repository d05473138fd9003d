// Stand-in for NMS v1_13_R2 ChatMessageType.
package net.minecraft.server.v1_13_R2;

public enum ChatMessageType { CHAT, SYSTEM, GAME_INFO }
