/*
 * Gson target for the exchange answer, holding just its code.
 */
package watson.fortnite;

public class OAuthExchange {
	private String code;

	public String getCode() {
		return code;
	}

}
