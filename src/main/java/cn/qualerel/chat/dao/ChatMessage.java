/*
 * Mutable holder for one CHAT_MESSAGE row that ChatMessageDao reads and writes field by field; the
 * message body is raw bytes and the full constructor follows the table's column order.
 */
package cn.qualerel.chat.dao;

/**
 * 数据库里的一条聊天消息. toAccount 是对方账号, 收发都一样; sendFromAccount 是发送者
 */
public class ChatMessage {
    /**
     * Null until inserted; the DAO then stores the new row id here.
     */
    private Long id;
    private String selfUserId; //当前登陆用户ID
    private String toAccount; //聊天页面的对方账号ID
    private String sendFromAccount; //信息来源ID
    private long time; //时间戳
    /**
     * The getter and setter pass the array itself, so changing the bytes after setMsg changes this
     * object's content too.
     */
    private byte[] msg; //信息内容
    /**
     * Primitive, so an unset type is 0; its column is NOT NULL.
     */
    private int msgType; //类型(1、2、3)

    public ChatMessage() {
    }

    /**
     * Parameters follow columns 0 to 6, which ChatMessageDao.readEntity passes by position.
     */
    public ChatMessage(Long id, String selfUserId, String toAccount, String sendFromAccount, long time,
                       byte[] msg, int msgType) {
        this.id = id;
        this.selfUserId = selfUserId;
        this.toAccount = toAccount;
        this.sendFromAccount = sendFromAccount;
        this.time = time;
        this.msg = msg;
        this.msgType = msgType;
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

    public String getSendFromAccount() {
        return sendFromAccount;
    }

    public void setSendFromAccount(String sendFromAccount) {
        this.sendFromAccount = sendFromAccount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public byte[] getMsg() {
        return msg;
    }

    public void setMsg(byte[] msg) {
        this.msg = msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
