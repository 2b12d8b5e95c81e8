/*
 * Mutable holder that pairs an int code with an untyped data object; either value can be replaced
 * later, and readers must cast data themselves.
 */
package student.peiyoujiao.com.utils;

public class CodeDataPair {
    private int code;
    private Object data;

    public CodeDataPair(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return this.data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
