/*
 * Declares the registration callbacks: the school list, the class list, the resolved user id and a
 * finished registration.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.ClassInfo;
import student.peiyoujiao.com.bean.SchoolInfo;

import java.util.List;

/**
 * RegisterPresenter → InformationActivity
 */
public interface SchoolClassCallback {
    void onSchoolsLoaded(List<SchoolInfo> schoolInfos);

    void onClassesLoaded(List<ClassInfo> classInfos);

    void onUserIdLoaded(String userId);

    void onRegistered();
}
