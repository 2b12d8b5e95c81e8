/*
 * Process-wide store for user profile fields and loose key-value settings, backed by one private
 * SharedPreferences file. initialize must run once before any getInstance call. saveUserInfo,
 * getUserInfo and clearUserInfo move a UserInfo field by field through the PrefKeys profile keys.
 * Every write, including each single-value put, is saved synchronously with commit().
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import student.peiyoujiao.com.bean.UserInfo;

public class PreferenceHelper {
    private static final String PREFS_NAME = "pyjstu_info";
    /**
     * Set by the first initialize call and never replaced; later calls with another context are
     * ignored.
     */
    private static PreferenceHelper instance;
    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void initialize(Context context) {
        if (instance == null)
            instance = new PreferenceHelper(context);
    }

    /**
     * Throws IllegalStateException until initialize has run.
     */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null)
            throw new IllegalStateException(PreferenceHelper.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        return instance;
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserInfo userInfo) {
        // All fields go through one editor and one commit, so the profile is written as a unit;
        // commit blocks the calling thread on disk I/O, and its boolean result is ignored.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(PrefKeys.KEY_USER_ID, userInfo.getUserId());
        editor.putString(PrefKeys.KEY_PHONE, userInfo.getPhone());
        editor.putString(PrefKeys.KEY_NICK_NAME, userInfo.getNickName());
        editor.putString(PrefKeys.KEY_HEAD_IMG, userInfo.getHeadImg());
        editor.putString(PrefKeys.KEY_USER_STATUS, userInfo.getUserStatus());
        editor.putString(PrefKeys.KEY_SEX, userInfo.getSex());
        editor.putString(PrefKeys.KEY_SCHOOL_ID, userInfo.getSchoolId());
        editor.putString(PrefKeys.KEY_SCHOOL_NAME, userInfo.getSchoolName());
        editor.putString(PrefKeys.KEY_CLASS_ID, userInfo.getClassId());
        editor.putString(PrefKeys.KEY_CLASS_NUM, userInfo.getClassNum());
        editor.putString(PrefKeys.KEY_OTHER_ID, userInfo.getOtherId());
        editor.putString(PrefKeys.KEY_GRADE, userInfo.getGrade());
        editor.putString(PrefKeys.KEY_TEACHER_ID, userInfo.getTeacherId());
        editor.putInt(PrefKeys.KEY_FANS_NUM, userInfo.getFansNum());
        editor.putInt(PrefKeys.KEY_FOLLOW_NUM, userInfo.getFollowNum());
        editor.putInt(PrefKeys.KEY_IDENTITY, userInfo.getIdentity());
        editor.putString(PrefKeys.KEY_HEAD_TEACHER_ID, userInfo.getHeadTeacherId());
        editor.commit();
    }




    /**
     * 清除用户信息
     */
    public void clearUserInfo() {       //清除除推送开关之外的其他信息
        SharedPreferences.Editor editor = this.prefs.edit();
        // Putting null for a String key removes it, so getUserInfo then falls back to its null
        // defaults.
        editor.putString(PrefKeys.KEY_USER_ID, null);
        editor.putString(PrefKeys.KEY_PHONE, null);
        editor.putString(PrefKeys.KEY_NICK_NAME, null);
        editor.putString(PrefKeys.KEY_HEAD_IMG, null);
        editor.putString(PrefKeys.KEY_SEX, null);
        editor.putString(PrefKeys.KEY_USER_STATUS, null);
        editor.putString(PrefKeys.KEY_SCHOOL_ID, null);
        editor.putString(PrefKeys.KEY_SCHOOL_NAME, null);
        editor.putString(PrefKeys.KEY_CLASS_ID, null);
        editor.putString(PrefKeys.KEY_CLASS_NUM, null);
        editor.putString(PrefKeys.KEY_GRADE, null);
        editor.putString(PrefKeys.KEY_OTHER_ID, null);
        editor.putString(PrefKeys.KEY_TEACHER_ID, null);
        editor.putString(PrefKeys.KEY_HEAD_TEACHER_ID, null);
        editor.putInt(PrefKeys.KEY_FANS_NUM, 0);
        editor.putInt(PrefKeys.KEY_FOLLOW_NUM, 0);
        // Identity is reset to 1, the same default getUserInfo uses, so a cleared profile and one
        // never saved read alike.
        editor.putInt(PrefKeys.KEY_IDENTITY, 1);
        editor.commit();
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo() {
        // Missing keys give null for strings, 0 for the fans and follow counts and 1 for identity;
        // nothing here tells whether a profile was ever saved, but contains(PrefKeys.KEY_USER_ID)
        // can.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(this.prefs.getString(PrefKeys.KEY_USER_ID, null));
        userInfo.setNickName(this.prefs.getString(PrefKeys.KEY_NICK_NAME, null));
        userInfo.setHeadImg(this.prefs.getString(PrefKeys.KEY_HEAD_IMG, null));
        userInfo.setPhone(this.prefs.getString(PrefKeys.KEY_PHONE, null));
        userInfo.setUserStatus(this.prefs.getString(PrefKeys.KEY_USER_STATUS, null));
        userInfo.setSex(this.prefs.getString(PrefKeys.KEY_SEX, null));
        //获取学校信息
        userInfo.setSchoolId(this.prefs.getString(PrefKeys.KEY_SCHOOL_ID, null));
        userInfo.setSchoolName(this.prefs.getString(PrefKeys.KEY_SCHOOL_NAME, null));
        userInfo.setClassId(this.prefs.getString(PrefKeys.KEY_CLASS_ID, null));
        userInfo.setClassNum(this.prefs.getString(PrefKeys.KEY_CLASS_NUM, null));
        userInfo.setOtherId(this.prefs.getString(PrefKeys.KEY_OTHER_ID, null));
        userInfo.setGrade(this.prefs.getString(PrefKeys.KEY_GRADE, null));
        userInfo.setHeadTeacherId(this.prefs.getString(PrefKeys.KEY_HEAD_TEACHER_ID, null));
        //获取关注和粉丝数
        userInfo.setFansNum(this.prefs.getInt(PrefKeys.KEY_FANS_NUM, 0));
        userInfo.setFollowNum(this.prefs.getInt(PrefKeys.KEY_FOLLOW_NUM, 0));
        userInfo.setTeacherId(this.prefs.getString(PrefKeys.KEY_TEACHER_ID, null));
        userInfo.setIdentity(this.prefs.getInt(PrefKeys.KEY_IDENTITY, 1));
        return userInfo;
    }

    /**
     * 判断存不存在
     */
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * 保存String
     */
    public void putString(String key, String value) {
        // Like each single put below, this builds a fresh editor and commits at once, so every
        // call is its own synchronous disk write.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * 得到String
     */
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * 保存Float
     */
    public void putFloat(String key, Float value) {
        // The boxed Float is unboxed, so a null value throws NullPointerException; getFloat does
        // the same with a null default, even when the key exists.
        prefs.edit().putFloat(key, value).commit();
    }

    /**
     * 得到Float
     */
    public Float getFloat(String key, Float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }


    /**
     * 保存boolean
     */
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * 得到boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * 保存int
     */
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    /**
     * 得到int
     */
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
    /**
     * 保存long
     */
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    /**
     * 得到long
     */
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * 保存stringSet
     */
    public void putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).commit();
    }

    /**
     * 得到stringSet
     */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    /**
     * 移除名为key的key-value
     */
    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    /**
     * 清除所有内容
     */
    public void clear() {
        // Removes every key in the file, including those clearUserInfo keeps, such as
        // KEY_IS_PUSH_OPEN.
        prefs.edit().clear().commit();
    }

}
