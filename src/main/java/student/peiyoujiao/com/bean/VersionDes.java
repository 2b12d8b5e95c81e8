/*
 * Holds the Android version description, mapped by Gson from the androiddes key onto androidDes,
 * with plain accessors.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

/**
 * app版本的描述
 */
public class VersionDes {

    @SerializedName("androiddes")
    private String androidDes;

    public String getAndroidDes() {
        return androidDes;
    }

    public void setAndroidDes(String androidDes) {
        this.androidDes = androidDes;
    }
}
