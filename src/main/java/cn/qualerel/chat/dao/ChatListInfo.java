/*
 * Mutable holder for one CHAT_LIST_INFO row, which ChatListInfoDao fills from cursors and binds
 * into statements field by field. The full constructor takes values in table column order, and the
 * DAO relies on that order when reading.
 */
package cn.qualerel.chat.dao;

/**
 * 聊天列表的一行: 当前用户(selfUserId)和对方(toAccount)的最后一条消息
 */
public class ChatListInfo {
    /**
     * Null until the row is inserted; the DAO then writes the new row id back through setId.
     */
    private Long id;
    private String selfUserId; //当前登陆用户ID
    private String toAccount; //对方账号ID
    private String toName; //对方名字
    private String headImg; //对方头像
    private String lastMsg; //最后一条消息
    /**
     * This and the two primitive fields below can never be null and map to NOT NULL columns; a new
     * object holds 0 in each.
     */
    private int msgType; //类型(1、2、3)
    private long time; //时间戳
    private int unreadCount;

    public ChatListInfo() {
    }

    /**
     * Parameter order is column order 0 to 8; readEntity passes cursor values by position, so
     * swapping two same-typed parameters would silently swap stored fields.
     */
    public ChatListInfo(Long id, String selfUserId, String toAccount, String toName, String headImg,
                        String lastMsg, int msgType, long time, int unreadCount) {
        this.id = id;
        this.selfUserId = selfUserId;
        this.toAccount = toAccount;
        this.toName = toName;
        this.headImg = headImg;
        this.lastMsg = lastMsg;
        this.msgType = msgType;
        this.time = time;
        this.unreadCount = unreadCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public void setSelfUserId(String selfUserId) {
        this.selfUserId = selfUserId;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
