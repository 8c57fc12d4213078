/*
 * Holds the result of a creative island lookup: creator, mnemonic, link type, active and
 * moderation flags, and a nested Metadata object carrying the title. Every field has a getter, but
 * only the error message has a setter.
 */
package watson.fortnite;

public class IslandData {
	private String creatorName;
	private String mnemonic;
	private String linkType;
	private boolean active;
	private boolean disabled;
	private String moderationStatus;
	private String discoveryIntent;
	/**
	 * A non-null value marks a failed lookup; checkMapCode tests it before reading any other
	 * field.
	 */
	private String errorMessage;
	private Metadata metadata;

	public String getCreatorName() {
		return creatorName;
	}

	public String getMnemonic() {
		return mnemonic;
	}

	public String getLinkType() {
		return linkType;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public String getModerationStatus() {
		return moderationStatus;
	}

	public String getDiscoveryIntent() {
		return discoveryIntent;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	public static class Metadata {
		private String title;

		public String getTitle() {
			return title;
		}

	}

}
