/*
 * Holds the Android version string in androidver; toString only calls Object's version, so it
 * prints the class name and hash, not the version.
 */
package student.peiyoujiao.com.bean;

/**
 * app版本
 */
public class VersionNum {

    private String androidver;

    public String getAndroidver() {
        return androidver;
    }

    public void setAndroidver(String androidver) {
        this.androidver = androidver;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
