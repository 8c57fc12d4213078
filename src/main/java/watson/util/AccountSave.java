/*
 * Holds one stored account's name, identifiers, secret and three byte-sized option values, all
 * read and written through plain getters and setters. Constructors either leave the strings null
 * or take them, and the byte options start at 0 unless the seven-argument form supplies them.
 * toString returns the save name, so converting an instance to a string shows that name.
 */
package watson.util;

import java.nio.charset.StandardCharsets;

public class AccountSave {
    private String saveName;
    private String accountId;
    private String deviceId;
    private String secret;
    private byte customLaunch;
    private byte modeSelect;
    private byte partySelect;

    /**
     * The no-argument form leaves all four strings null, so getSaveName and toString throw
     * NullPointerException until setSaveName is called.
     */
    public AccountSave() {
        customLaunch = 0;
        modeSelect = 0;
        partySelect = 0;
    }

    public AccountSave(String saveName, String accountId, String deviceId, String secret) {
        this.saveName = saveName;
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.secret = secret;
        this.customLaunch = 0;
        this.modeSelect = 0;
        this.partySelect = 0;
    }

    /**
     * The byte options are stored exactly as given, with no range check.
     */
    public AccountSave(String saveName, String accountId, String deviceId, String secret, byte customLaunch, byte modeSelect, byte partySelect) {
        this.saveName = saveName;
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.secret = secret;
        this.customLaunch = customLaunch;
        this.modeSelect = modeSelect;
        this.partySelect = partySelect;
    }

    public String getSaveName() {
        // Encodes the name with the platform default charset and decodes the bytes as UTF-8. The
        // result equals the stored text when the default charset is UTF-8; otherwise non-ASCII
        // characters can come back changed.
        return new String(saveName.getBytes(), StandardCharsets.UTF_8);
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public byte getCustomLaunch() {
        return customLaunch;
    }

    public void setCustomLaunch(byte customLaunch) {
        this.customLaunch = customLaunch;
    }

    public byte getModeSelect() {
        return modeSelect;
    }

    public void setModeSelect(byte modeSelect) {
        this.modeSelect = modeSelect;
    }

    public byte getPartySelect() {
        return partySelect;
    }

    public void setPartySelect(byte partySelect) {
        this.partySelect = partySelect;
    }

    @Override
    public String toString() {
        return getSaveName();
    }
}
