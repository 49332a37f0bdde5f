package com.xm.xmcommon.business.shareIntall;

/**
 * The share-install data as it comes (JSON keys qqid, invite_code, from, installbatchid).
 */
public class XMShareInstallInfo {

    private String qqid;
    private String invite_code;
    private String from;
    private String installbatchid;

    public String getQqid() {
        return qqid;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getFrom() {
        return from;
    }

    public String getInstallbatchid() {
        return installbatchid;
    }
}
