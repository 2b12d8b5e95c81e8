/*
 * Key names for the app's SharedPreferences store, read and written through PreferenceHelper's
 * profile methods and its generic getters and setters.
 */
package student.peiyoujiao.com.utils;

public final class PrefKeys {
    /**
     * These four keys, like KEY_VERSION_CODE_LATEST and every key after it, are left in place by
     * clearUserInfo.
     */
    public static final String KEY_NOTICE_ID = "noticeId";
    public static final String KEY_TASK_SCALE = "taskScale";
    public static final String KEY_TASK_DIRECTION = "taskDirection";
    public static final String KEY_LOGIN_DATE = "login_date";
    //个人信息
    public static final String KEY_USER_ID = "userId";
    /**
     * The profile keys from KEY_USER_ID to KEY_HEAD_TEACHER_ID are written by saveUserInfo and
     * reset by clearUserInfo; fans, follow and identity are stored as ints and the rest as
     * strings, so reading one with the other type's getter throws ClassCastException.
     */
    public static final String KEY_PHONE = "phone";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_SEX = "sex";
    public static final String KEY_HEAD_IMG = "headImg";
    public static final String KEY_USER_STATUS = "userStatus";
    //个人信息中的班级信息
    public static final String KEY_SCHOOL_ID = "schoolId";
    public static final String KEY_SCHOOL_NAME = "schoolName";
    public static final String KEY_CLASS_ID = "classId";
    public static final String KEY_OTHER_ID = "otherId";
    public static final String KEY_CLASS_NUM = "classNum";
    public static final String KEY_GRADE = "grade";

    public static final String KEY_FANS_NUM = "fansNum";            //粉丝数量
    public static final String KEY_FOLLOW_NUM = "followNum";        //关注数量

    public static final String KEY_TEACHER_ID = "teacherId";       //班级的教员id
    public static final String KEY_IDENTITY = "identity";  //身份
    public static final String KEY_HEAD_TEACHER_ID = "headTeacherId";  //班主任id
    /**
     * clearUserInfo does not touch this key or those below it.
     */
    public static final String KEY_VERSION_CODE_LATEST = "versionCodeLatest";       //版本信息

    //api 日期记录
    public static final String KEY_API_DATE = "api_date";
    public static final String KEY_API_KEY = "apiKey";
    public static final String KEY_IS_VERSION_FOR_300 = "is_version_for_300";
    public static final String KEY_AD_LIST = "ad_list";

    public static final String KEY_IS_PUSH_OPEN = "is_push_open";

    public static final String KEY_IS_WXPAY_SUCCESS = "is_wxpay_success";   //微信支付是否成功

    public static final String KEY_IS_CAN_NOTIFICATION = "isCanNotification";
}
