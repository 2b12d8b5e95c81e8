/*
 * Response envelope of an error text and a typed content. With no setters or constructor, the
 * fields can only be filled by reflection, as a JSON parser does.
 */
package student.peiyoujiao.com.net;

/**
 * The server's answer: {"error": ..., "content": ...}; a non-empty error means failure.
 */
public class HttpResult<T> {
    private String error;
    private T content;

    public String getError() {
        return error;
    }

    public T getContent() {
        return content;
    }
}
