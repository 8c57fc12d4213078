/*
 * Holds the fields Gson reads from a token answer: @SerializedName maps the snake_case keys, while
 * displayName matches its key unchanged.
 */
package watson.fortnite;

import com.google.gson.annotations.SerializedName;

public class FortniteAuth {
	@SerializedName("access_token")
	private String accessToken;
	@SerializedName("account_id")
	private String accountId;
	private String displayName;

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getDisplayName() {
		return displayName;
	}

}
