/*
 * Bean filled field by field from the server's reply. versionName has only a setter, while
 * versionType and versionCode can be read back.
 */
package jp.com.lorrovia.jrfbilling.model;

/**
 * The latest app version reported by the server. versionType is "major" or "minor".
 */
public class VersionCheck {

    private String versionName;
    /**
     * Held as a plain String, so the two values named in the class comment are not enforced here.
     */
    private String versionType;
    private String versionCode;

    public VersionCheck() {
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
