/*
 * Wraps a single string key with a getter and setter.
 */
package student.peiyoujiao.com.bean;

/**
 * 接口验证码
 */
public class PhoneKey {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
