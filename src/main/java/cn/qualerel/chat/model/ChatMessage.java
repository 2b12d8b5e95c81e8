/*
 * Serializable chat message carrying a sender id, a MessageBody with type, time and payload, and a
 * flag for whether the message is the user's own. ChatAdapter reads the sender id to choose a side
 * and the body to fill the row.
 */
package cn.qualerel.chat.model;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    private String senderId;
    private MessageBody content;
    private boolean self;

    public ChatMessage() {
    }

    public ChatMessage(String senderId, MessageBody content, boolean self) {
        this.senderId = senderId;
        this.content = content;
        this.self = self;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public MessageBody getContent() {
        return content;
    }

    public void setContent(MessageBody content) {
        this.content = content;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
