/*
 * Bundles the values checked before a withdrawal: whether the phone and WeChat are bound, the
 * user's balance and the minimum amount, plus userwechat. All are kept as strings, with no parsing
 * or validation.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class WithdCondition{

	// 手机号是否绑定
	private String isbindtel;
	// 是否绑定微信
	private String isbindwx;
	//用户余额
	private String userbalance;
	// 最低提现额度
	private String minamount;
	private String userwechat;

	/**
	 * The parameters put minamount before userbalance, unlike the field order, so pass arguments
	 * by this signature. Swapping them compiles silently because both are Strings.
	 */
	public WithdCondition(String isbindtel, String isbindwx, String minamount, String userbalance, String userwechat) {
		this.isbindtel = isbindtel;
		this.isbindwx = isbindwx;
		this.minamount = minamount;
		this.userbalance = userbalance;
		this.userwechat = userwechat;
	}

	public String getIsbindtel() {
		return isbindtel;
	}

	public void setIsbindtel(String isbindtel) {
		this.isbindtel = isbindtel;
	}

	public String getIsbindwx() {
		return isbindwx;
	}

	public void setIsbindwx(String isbindwx) {
		this.isbindwx = isbindwx;
	}

	public String getMinamount() {
		return minamount;
	}

	public void setMinamount(String minamount) {
		this.minamount = minamount;
	}

	public String getUserbalance() {
		return userbalance;
	}

	public void setUserbalance(String userbalance) {
		this.userbalance = userbalance;
	}

	public String getUserwechat() {
		return userwechat;
	}

	public void setUserwechat(String userwechat) {
		this.userwechat = userwechat;
	}

	@Override
	public String toString() {
		// Prints the fields in declaration order, balance before minimum, which is not the
		// constructor order.
		return "WithdCondition{" +
				"isbindtel='" + isbindtel + '\'' +
				", isbindwx='" + isbindwx + '\'' +
				", userbalance='" + userbalance + '\'' +
				", minamount='" + minamount + '\'' +
				", userwechat='" + userwechat + '\'' +
				'}';
	}
}
