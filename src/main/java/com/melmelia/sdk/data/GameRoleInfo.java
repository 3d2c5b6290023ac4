/*
 * Plain holder for the role data a game passes in. Every field is a String set and read through
 * matching accessors with no checks, so an unset field stays null. SuperSYSDK.reportRoleInfo hands
 * the whole object to RoleInfoReporter.
 */
package com.melmelia.sdk.data;

/**
 * 游戏传入的角色信息
 */
public class GameRoleInfo {
	/**
	 * Kept as text even where numeric; the example run sets "1".
	 */
	private String serverID;
	private String serverName;
	/**
	 * The example run treats the report as done once SDKManager's roleID equals this value.
	 */
	private String gameRoleID;
	private String gameRoleName;
	/**
	 * Level, balance, gender and power are all Strings, so a level of 30 travels as "30" and no
	 * numeric range is checked here.
	 */
	private String gameRoleLevel;
	private String gameBalance;
	private String gameRoleGender;
	private String gameRolePower;
	private String vipLevel;
	private String partyId;
	private String partyName;
	private String partyRoleId;
	private String partyRoleName;
	private String profession;
	private String professionId;
	/**
	 * Stored as given; no time format is imposed here.
	 */
	private String roleCreateTime;
	/**
	 * A single String, not a list.
	 */
	private String friendlist;

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getGameRoleID() {
		return gameRoleID;
	}

	/**
	 * Setters store the value as is; null and empty text are accepted.
	 */
	public void setGameRoleID(String gameRoleID) {
		this.gameRoleID = gameRoleID;
	}

	public String getGameRoleName() {
		return gameRoleName;
	}

	public void setGameRoleName(String gameRoleName) {
		this.gameRoleName = gameRoleName;
	}

	public String getGameRoleLevel() {
		return gameRoleLevel;
	}

	public void setGameRoleLevel(String gameRoleLevel) {
		this.gameRoleLevel = gameRoleLevel;
	}

	public String getGameBalance() {
		return gameBalance;
	}

	public void setGameBalance(String gameBalance) {
		this.gameBalance = gameBalance;
	}

	public String getGameRoleGender() {
		return gameRoleGender;
	}

	public void setGameRoleGender(String gameRoleGender) {
		this.gameRoleGender = gameRoleGender;
	}

	public String getGameRolePower() {
		return gameRolePower;
	}

	public void setGameRolePower(String gameRolePower) {
		this.gameRolePower = gameRolePower;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getPartyRoleId() {
		return partyRoleId;
	}

	public void setPartyRoleId(String partyRoleId) {
		this.partyRoleId = partyRoleId;
	}

	public String getPartyRoleName() {
		return partyRoleName;
	}

	public void setPartyRoleName(String partyRoleName) {
		this.partyRoleName = partyRoleName;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getProfessionId() {
		return professionId;
	}

	public void setProfessionId(String professionId) {
		this.professionId = professionId;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getFriendlist() {
		return friendlist;
	}

	public void setFriendlist(String friendlist) {
		this.friendlist = friendlist;
	}
}
