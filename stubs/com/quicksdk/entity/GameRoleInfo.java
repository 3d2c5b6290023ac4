package com.quicksdk.entity;

/** Stand-in for the channel SDK's role: the setters PaymentStarter calls; the stand-in keeps none. */
public class GameRoleInfo {

    public void setFriendlist(String friendlist) {
    }

    public void setGameBalance(String gameBalance) {
    }

    public void setGameRoleGender(String gameRoleGender) {
    }

    public void setGameRoleID(String gameRoleID) {
    }

    public void setGameRoleName(String gameRoleName) {
    }

    public void setGameRolePower(String gameRolePower) {
    }

    public void setGameUserLevel(String gameUserLevel) {
    }

    public void setPartyId(String partyId) {
    }

    public void setPartyName(String partyName) {
    }

    public void setPartyRoleId(String partyRoleId) {
    }

    public void setPartyRoleName(String partyRoleName) {
    }

    public void setProfession(String profession) {
    }

    public void setProfessionId(String professionId) {
    }

    public void setRoleCreateTime(String roleCreateTime) {
    }

    public void setServerID(String serverID) {
    }

    public void setServerName(String serverName) {
    }

    public void setVipLevel(String vipLevel) {
    }
}
