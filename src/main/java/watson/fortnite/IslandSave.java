package watson.fortnite;

// Short field names are the keys used in the saved data: island code, creator name, title.
public class IslandSave {
	/**
	 * Renaming these fields changes the saved keys, so data saved under the old names won't map.
	 */
	private String i;
	private String cn;
	private String t;

	public String getI() {
		return i;
	}

	public String getCn() {
		return cn;
	}

	public String getT() {
		return t;
	}

	public void setI(String i) {
		this.i = i;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public void setT(String t) {
		this.t = t;
	}
}
