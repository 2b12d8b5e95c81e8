package cn.qualerel.chat.util;

import cn.qualerel.chat.model.ChatMessage;

import java.util.Comparator;

/**
 * Raw Comparator: any element that is not a ChatMessage fails with ClassCastException.
 */
public class ChatInfoComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        ChatMessage l = (ChatMessage)lhs;
        ChatMessage r = (ChatMessage)rhs;
        return compareTime(l, r);
    }

    public int compareTime(ChatMessage l, ChatMessage r){
        // Ascending by content timestamp, so older messages sort first. Equal timestamps give 0.
        return l.getContent().getTimestamp()>r.getContent().getTimestamp()?1:(l.getContent().getTimestamp()==r.getContent().getTimestamp()?0:-1);
    }
}
