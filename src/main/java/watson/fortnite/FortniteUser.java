/*
 * Gson target for an account lookup; only the display name is kept.
 */
package watson.fortnite;

public class FortniteUser {
	private String displayName;

	public String getDisplayName() {
		return displayName;
	}

}
