/*
 * Wraps a MessageBody with a string id and a free-form extra string, exposed through getters and
 * setters.
 */
package cn.qualerel.chat.model;

public class MessageEnvelope {
    private String id;
    
    private MessageBody content;
    
    private String extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MessageBody getContent() {
        return content;
    }

    public void setContent(MessageBody content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
