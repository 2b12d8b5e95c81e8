/*
 * Callback with one method; whoever holds the chat list implements it and reloads when refresh is
 * called.
 */
package cn.qualerel.chat.callback;

/**
 * 收到新消息后刷新聊天列表
 */
public interface Refreshable {
    void refresh();
}
