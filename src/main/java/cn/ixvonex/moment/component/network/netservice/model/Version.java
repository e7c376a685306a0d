/*
 * Carries one release record: the file path, the display and numeric versions, the release time,
 * the update notes and an upgrade flag. It has plain accessors and a readable toString for
 * logging.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class Version{

	private String filepath;
	private String versionnumber;
	/**
	 * Numeric version, kept apart from the text versionnumber; it is 0 when never set.
	 */
	private int versioncode;
	private String releasetime;
	private String updatedescription;
	/**
	 * Stored as raw text, and nothing here turns it into a boolean, so callers compare the string
	 * themselves.
	 */
	private String mandatoryupgrade;

	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getMandatoryupgrade() {
		return mandatoryupgrade;
	}

	public void setMandatoryupgrade(String mandatoryupgrade) {
		this.mandatoryupgrade = mandatoryupgrade;
	}

	public String getReleasetime() {
		return releasetime;
	}

	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}

	public String getUpdatedescription() {
		return updatedescription;
	}

	public void setUpdatedescription(String updatedescription) {
		this.updatedescription = updatedescription;
	}

	public String getVersionnumber() {
		return versionnumber;
	}

	public void setVersionnumber(String versionnumber) {
		this.versionnumber = versionnumber;
	}

	@Override
	public String toString() {
		return "Version{" +
				"filepath='" + filepath + '\'' +
				", versionnumber='" + versionnumber + '\'' +
				", versioncode=" + versioncode +
				", releasetime='" + releasetime + '\'' +
				", updatedescription='" + updatedescription + '\'' +
				", mandatoryupgrade='" + mandatoryupgrade + '\'' +
				'}';
	}
}
