/*
 * Carries an error text from the server into RxJava's error path; getErrorMessage returns "" in
 * place of null or empty.
 */
package student.peiyoujiao.com.net;

import android.text.TextUtils;

public class ApiException extends RuntimeException {

    private String message;

    public ApiException(String detailMessage) {
        super(detailMessage);
        this.message = detailMessage;
    }

    public String getErrorMessage() {
        if (TextUtils.isEmpty(message))
            message = "";
        return message;
    }
}
