// Stand-in for NMS v1_14_R1 ChatMessageType.
package net.minecraft.server.v1_14_R1;

public enum ChatMessageType { CHAT, SYSTEM, GAME_INFO }
