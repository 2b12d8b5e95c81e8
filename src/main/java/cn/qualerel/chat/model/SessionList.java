/*
 * Holds a list of ChatSession entries, which stays null until set.
 */
package cn.qualerel.chat.model;

import java.util.List;

public class SessionList {
    private List<ChatSession> items;

    public List<ChatSession> getItems() {
        return items;
    }

    public void setItems(List<ChatSession> items) {
        this.items = items;
    }
}
