/*
 * Holds one user entry as plain strings; the fans flag is stored as text and can be read or
 * written either raw or as a boolean.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class UserItem{

	private String headportrait;
	private String userid;
	private String isfans;
	private String fullname;

	public String getHeadportrait() {
		return headportrait;
	}

	public void setHeadportrait(String headportrait) {
		this.headportrait = headportrait;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getIsfans() {
		return isfans;
	}

	/**
	 * Only the exact string "1" counts as true, so null, "0" or any other text gives false.
	 */
	public boolean isFans() {
		return "1".equals(isfans);
	}

	public void setIsfans(String isfans) {
		this.isfans = isfans;
	}

	/**
	 * Writes "1" or "0", so a value set here reads back correctly through isFans().
	 */
	public void setIsfans(boolean fans) {
		this.isfans = fans ? "1" : "0";
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
}
