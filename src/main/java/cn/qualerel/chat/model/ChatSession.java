/*
 * Plain holder for one conversation entry: its id, title, last message text, time as a string and
 * avatar source, each read and written through a getter and setter.
 */
package cn.qualerel.chat.model;

public class ChatSession {
    private String id;
    private String title;
    private String lastMessage;
    private String time;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
