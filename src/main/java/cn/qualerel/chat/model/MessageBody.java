/*
 * Body of a message: an integer type, a timestamp and a raw byte payload. The JSONField ordinals
 * make fastjson write the fields in the order type, timestamp, payload. ChatAdapter reads a type 1
 * payload as text and a type 2 payload as an image URL, decoding both as strings.
 */
package cn.qualerel.chat.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MessageBody implements Serializable {
    @JSONField(ordinal = 1)
    private int type;
    
    @JSONField(ordinal = 2)
    private long timestamp;
    
    @JSONField(ordinal = 3)
    private byte[] payload;

    public MessageBody() {
    }

    public MessageBody(int type, long timestamp, byte[] payload) {
        this.type = type;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
