package com.fenvenex.shadow.mediation.channel;

/**
 * Maps a platform id to its channel name; the other arguments are not read.
 */
public class ChannelNameResolver implements ChannelResolver{
    @Override
    public String resolve(String position, int pid, int adsType, int slotType) {
        if (pid == 1) {
            return "xmdsp";
        } else if (pid == 4) {
            return "unionapi";
        } else if (pid == 2) {
            return "toutiaosdk";
        } else if (pid == 3) {
            return "gdtsdk";
        } else if (pid == 6) {
            return "kuaishousdk";
        } else {
            return "hdbottom";
        }
    }
}
