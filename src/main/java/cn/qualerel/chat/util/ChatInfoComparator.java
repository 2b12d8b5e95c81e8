/*
 * Sorts model ChatMessage objects by content timestamp, oldest first; equal timestamps compare as
 * 0.
 */
package cn.qualerel.chat.util;

import cn.qualerel.chat.model.ChatMessage;

import java.util.Comparator;

public class ChatInfoComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        // The raw Comparator accepts any object; anything other than a model ChatMessage throws
        // ClassCastException here.
        ChatMessage left = (ChatMessage)lhs;
        ChatMessage right = (ChatMessage)rhs;
        return compareTime(left, right);
    }

    public int compareTime(ChatMessage left, ChatMessage right){
        return left.getContent().getTimestamp()>right.getContent().getTimestamp()?1:(left.getContent().getTimestamp()==right.getContent().getTimestamp()?0:-1);
    }
}
