/*
 * Signs in to an OAuth account service and calls three HTTP services, all through one generic send
 * that writes an optional body, checks for status 200 and maps the JSON answer onto a given class
 * with Gson. The login flows chain together. An authorization code becomes a token, and that token
 * creates device credentials (doDeviceLogin); those credentials later yield fresh tokens for
 * getCreativeIsland. A token can also fetch an exchange code, which doLauncherLogin trades under
 * the second client. Most methods report failure as null, but getCreativeIsland returns an
 * IslandData carrying a message instead. No state is shared beyond the constant base addresses and
 * client pairs.
 */
package watson.fortnite;

import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import watson.util.AccountSave;

/** Talks to Epic Games' account, anti-cheat and links services.<br>
 * -Depic.api=http://host:port points all three at another address.
 */
public class APIHandler {

	private static final String ACCOUNT_SERVICE = "https://account-public-service-prod.ol.epicgames.com";
	private static final String CALDERA_SERVICE = "https://caldera-service-prod.ecosec.on.epicgames.com";
	private static final String LINKS_SERVICE = "https://links-public-service-live.ol.epicgames.com";

	// the client that the "Get Exchange Code" redirect names, and the Epic Games Launcher's client
	private static final String IOS_CLIENT = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";
	private static final String LAUNCHER_CLIENT = "YOUR_LAUNCHER_CLIENT_ID:YOUR_LAUNCHER_CLIENT_SECRET";

	/**
	 * Two calls in order: the authorization code is traded under IOS_CLIENT for a token, then that
	 * token's bearer creates device credentials for its account; null from either step gives null.
	 * The saved name comes from the token answer, and the ids and secret come from the device
	 * answer.
	 */
	public static AccountSave doDeviceLogin(String code) {
		FortniteAuth auth = getToken(IOS_CLIENT, "grant_type=authorization_code&code=" + encode(code));
		if (auth == null) {
			return null;
		}
		// The body is null, so send writes nothing and sets no Content-Type.
		AccountSave device = send("POST", url(ACCOUNT_SERVICE, "/account/api/public/account/" + auth.getAccountId() + "/deviceAuth"),
				"bearer " + auth.getAccessToken(), null, null, AccountSave.class);
		if (device == null) {
			return null;
		}
		return new AccountSave(auth.getDisplayName(), device.getAccountId(), device.getDeviceId(), device.getSecret());
	}

	/**
	 * Each value is form-encoded, so an & or = inside a secret cannot split the form into extra
	 * fields.
	 */
	public static FortniteAuth getIosAuth(String accountId, String deviceId, String secret) {
		return getToken(IOS_CLIENT, "grant_type=device_auth&account_id=" + encode(accountId) + "&device_id=" + encode(deviceId)
				+ "&secret=" + encode(secret));
	}

	/**
	 * Uses an existing access token to fetch an exchange code, which doLauncherLogin can then
	 * trade for a token under LAUNCHER_CLIENT.
	 */
	public static OAuthExchange oAuthExchange(String accessToken) {
		return send("GET", url(ACCOUNT_SERVICE, "/account/api/oauth/exchange"), "bearer " + accessToken, null, null, OAuthExchange.class);
	}

	public static FortniteAuth doLauncherLogin(String exchangeCode) {
		return getToken(LAUNCHER_CLIENT, "grant_type=exchange_code&exchange_code=" + encode(exchangeCode));
	}

	/**
	 * Posts the exchange code and account id as JSON and keeps only the provider field; a failed
	 * call and an answer lacking provider both give null.
	 */
	public static String getAntiCheatService(String exchangeCode, String accountId, String accessToken) {
		JsonObject body = new JsonObject();
		body.addProperty("account_id", accountId);
		body.addProperty("exchange_code", exchangeCode);
		body.addProperty("test_mode", false);
		body.addProperty("epic_app", "fortnite");
		body.addProperty("nvidia", false);
		JsonObject res = send("POST", url(CALDERA_SERVICE, "/caldera/api/v1/launcher/racp"), "bearer " + accessToken,
				"application/json", body.toString(), JsonObject.class);
		return (res == null || !res.has("provider")) ? null : res.get("provider").getAsString();
	}

	public static FortniteUser lookupUserId(String accessToken, String accountId) {
		return send("GET", url(ACCOUNT_SERVICE, "/account/api/public/account/" + accountId), "bearer " + accessToken, null, null,
				FortniteUser.class);
	}

	/** Never null: a failure is told in getErrorMessage(). */
	public static IslandData getCreativeIsland(AccountSave account, String mapCode) {
		// Logs in afresh from the saved device credentials on every call.
		FortniteAuth auth = getIosAuth(account.getAccountId(), account.getDeviceId(), account.getSecret());
		IslandData island = auth == null ? null
				: send("GET", url(LINKS_SERVICE, "/links/api/fn/mnemonic/" + mapCode), "bearer " + auth.getAccessToken(), null, null,
						IslandData.class);
		// The message says which step failed: no token means the login failed, and a token with no
		// parsed answer means the island call failed. A non-200 island answer is still parsed by
		// send, so it arrives here non-null.
		if (island == null) {
			island = new IslandData();
			island.setErrorMessage(auth == null ? "Unable to log in with the account \"" + account.getSaveName() + "\"."
					: "Unable to reach the island service.");
		}
		return island;
	}

	/**
	 * All token requests share this endpoint: the id:secret pair goes in Basic auth as Base64 of
	 * its UTF-8 bytes, and the grant goes in the form body.
	 */
	private static FortniteAuth getToken(String client, String form) {
		return send("POST", url(ACCOUNT_SERVICE, "/account/api/oauth/token"),
				"basic " + Base64.getEncoder().encodeToString(client.getBytes(StandardCharsets.UTF_8)),
				"application/x-www-form-urlencoded", form, FortniteAuth.class);
	}

	private static String url(String service, String path) {
		return System.getProperty("epic.api", service) + path;
	}

	private static String encode(String value) {
		try {
			// A null value becomes empty rather than the text "null"; "a b&c" encodes to
			// "a+b%26c".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** @return the answer as type, null on failure; an island also takes the service's error answer */
	private static <T> T send(String method, String url, String authorization, String contentType, String body, Class<T> type) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setRequestProperty("Authorization", authorization);
			// Output must be enabled and the content type set before getOutputStream starts the
			// request.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// Only 200 counts as success. Any other status yields null, except for IslandData,
			// whose error body is read from getErrorStream so the caller still gets the service's
			// answer.
			boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			if (!ok && type != IslandData.class) {
				return null;
			}
			try (Reader in = new InputStreamReader(ok ? connection.getInputStream() : connection.getErrorStream(),
					StandardCharsets.UTF_8)) {
				return new Gson().fromJson(in, type);
			}
		} catch (Exception e) {
			// Any failure, from a bad URL to unparsable JSON, is printed and turned into null.
			System.out.println("Error connecting to: " + url + "\n" + e);
			return null;
		}
	}
}
