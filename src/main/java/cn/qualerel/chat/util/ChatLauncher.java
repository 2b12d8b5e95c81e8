/*
 * Starts ChatActivity for one conversation, passing both sides' accounts, the partner's name and
 * both avatars as Intent extras under their parameter names.
 */
package cn.qualerel.chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.qualerel.chat.ChatActivity;

/**
 * 开始聊天
 */
public class ChatLauncher {

    /**
     * 跳到聊天界面
     *
     * @param context   上下文
     * @param toAccount 聊天消息对方的账号
     * @param userId    当前对话用户Id
     * @param name      昵称
     * @param headImg   聊天消息对方的头像
     * @param mineHead  当前对话用户的头像
     */
    public static void startChatActivity(Context context, String toAccount, String userId, String name, String headImg, String mineHead) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("toAccount", toAccount);
        intent.putExtra("userId", userId);
        intent.putExtra("name", name);
        intent.putExtra("headImg", headImg);
        intent.putExtra("mineHead", mineHead);
        ((Activity)context).startActivityForResult(intent, 0x65);
    }

}
