/*
 * Wraps one string URL with a getter and setter.
 */
package student.peiyoujiao.com.bean;

/**
 * 上传后的地址
 */
public class UrlInfo {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
