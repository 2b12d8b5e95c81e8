/*
 * Single callback for passing an int result code and its data.
 */
package student.peiyoujiao.com.utils;

/**
 * The payload is untyped, so the receiver must know what to cast it to for each code.
 */
public interface ResultListener {
    void onResult(int code, Object data);
}
