/*
 * Holds the app's Android download address as one string field, androidurl, with a getter and
 * setter.
 */
package student.peiyoujiao.com.bean;

/**
 * app版本的下载地址
 */
public class VersionAddress {

    private String androidurl;

    public String getAndroidurl() {
        return androidurl;
    }

    public void setAndroidurl(String androidurl) {
        this.androidurl = androidurl;
    }
}
