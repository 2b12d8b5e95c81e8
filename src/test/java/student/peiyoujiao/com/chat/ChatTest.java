/*
 * Exercises the chat module as member 201 against the test server. Besides the app's own
 * ChatManager singleton, extra ChatManager instances log in as members 202 and 203 in the same
 * process and send to 201. Each test drops the chat singletons, opens the chat database on the
 * test thread and stores 201 as the signed-in user. Messages pass through the chat library's
 * threads, so tests wait with Screens.runUntil up to WAIT and then check the database and the
 * notice and chat screens built from it.
 */
package student.peiyoujiao.com.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mimc.common.MIMCConstant.OnlineStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.qualerel.chat.ChatActivity;
import cn.qualerel.chat.util.ChatDbManager;
import cn.qualerel.chat.util.ChatManager;
import cn.qualerel.chat.util.EmojiUtil;
import student.peiyoujiao.com.MainActivity;
import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.NoticeActivity;
import student.peiyoujiao.com.utils.AccountUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat as member 201 (王小明) with 202 (刘小红) and 203 (陈小刚), each a second chat user in this process. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /** Time enough for the chat thread and the server, also while the first test warms the JVM up. */
    private static final long WAIT = 20000;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the chat singletons hold the database and user of an earlier test's app
        TestServer.forget(ChatManager.class, ChatDbManager.class);
        ChatDbManager.getInstance(app); // opened here, not by the chat thread at the same time
        // 201 is stored as the app's user, as after a login, so screens and the chat module read
        // it from preferences.
        TestServer.signIn(app, "201");
    }

    /** A chat user logged in with a token from the server. */
    private static ChatManager online(ChatManager chat, String account) throws Exception {
        // The chained calls start the sign-in. The wait ends once any status is known, which may
        // be OFFLINE when the server gives no token.
        chat.login(account).login();
        Screens.runUntil(() -> chat.getOnlineStatus() != null, WAIT);
        return chat;
    }

    private static List<cn.qualerel.chat.dao.ChatMessage> stored(String self, String other) {
        // Page 0 holds up to 20 messages, newest first. With 25 stored, page 1 holds the other 5.
        return ChatDbManager.getInstance(RuntimeEnvironment.getApplication()).queryMessages(self, other, 0);
    }

    private static String text(cn.qualerel.chat.dao.ChatMessage message) {
        // Decodes with the platform default charset, the same one getBytes used in these tests.
        return new String(message.getMsg());
    }

    private static View row(Activity notice, String name) throws Exception {
        // Only laid-out rows are searched, and the looper runs first so the list binds its latest
        // data.
        RecyclerView list = notice.findViewById(R.id.fragment_chat_list).findViewById(R.id.rv_notice);
        Screens.run(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_list_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are equal, and x is fixed at 10. Only y varies between events.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    /** Scrolls the list to its top and pulls the spring view down past its header. */
    private static void pullDown(RecyclerView list, View spring) throws Exception {
        list.scrollToPosition(0);
        Screens.run(100);
        // The finger goes down at 100, moves by 50, then to 600, and releases there, a 500 px pull
        // in all, past the header.
        touch(spring, MotionEvent.ACTION_DOWN, 100);
        touch(spring, MotionEvent.ACTION_MOVE, 150);
        touch(spring, MotionEvent.ACTION_MOVE, 600);
        touch(spring, MotionEvent.ACTION_UP, 600);
        Screens.run(100);
    }

    @Test
    public void chatLogsInOnLaterStartAndOutOnLogout() throws Exception {
        // The stored flag skips the guide, so the launch goes through to main with the signed-in
        // member.
        app.getSharedPreferences("pyjstu_info", 0).edit().putBoolean("is_version_for_300", true).commit();
        Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(MainActivity.class, Screens.awaitNext(5000).getClass());
        ChatManager chat = ChatManager.getInstance(app);
        Screens.runUntil(() -> chat.getOnlineStatus() != null, WAIT);
        assertEquals(OnlineStatus.ONLINE, chat.getOnlineStatus());
        assertEquals("201", chat.getAccount());
        // A successful chat login stores its token under chat_info.
        assertFalse(app.getSharedPreferences("chat_info", 0).getString("token", "").isEmpty());

        // Logging out of the app takes the chat user offline too.
        AccountUtils.logout(app);
        Screens.runUntil(() -> chat.getOnlineStatus() == OnlineStatus.OFFLINE, WAIT);
        assertEquals(OnlineStatus.OFFLINE, chat.getOnlineStatus());
        // the server gives no token for an account that is not a member
        assertEquals(OnlineStatus.OFFLINE, online(new ChatManager(app), "999").getOnlineStatus());
    }

    @Test
    public void receivedMessageIsStoredAndListedWithSenderName() throws Exception {
        online(ChatManager.getInstance(app), "201");
        // Type 1 carries text in these tests, and type 2 carries a picture URL.
        online(new ChatManager(app), "202").sendMessage("201", "你好".getBytes(), 1);
        Screens.runUntil(() -> !stored("201", "202").isEmpty(), WAIT);
        assertEquals("202", stored("201", "202").get(0).getSendFromAccount());
        assertEquals("你好", text(stored("201", "202").get(0)));

        Activity notice = Screens.start(new Intent(app, NoticeActivity.class));
        Screens.runUntil(() -> row(notice, "刘小红") != null, WAIT);
        View row = row(notice, "刘小红");
        assertEquals("你好", ((TextView) row.findViewById(R.id.tv_list_content)).getText().toString());
        // The row also shows a time for the last message.
        assertFalse(((TextView) row.findViewById(R.id.tv_list_time)).getText().toString().isEmpty());
        // 202 has no head image: the default one shows
        ImageView head = row(notice, "刘小红").findViewById(R.id.iv_list_header);
        Screens.runUntil(() -> head.getDrawable() != null, WAIT);
        assertTrue(head.getDrawable() != null);
        // Checks the drawable came from the default head resource, not just that some image was
        // set.
        assertEquals(R.drawable.ic_default_head, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void chatScreenPagesHistorySendsReceivesAndUpdatesTheList() throws Exception {
        online(ChatManager.getInstance(app), "201");
        ChatManager contact = online(new ChatManager(app), "202");
        // Each send is one looper step apart, so the order holds. Page 1 reaching 5 messages shows
        // that all 25 arrived.
        for (int i = 1; i <= 25; i++) {
            contact.sendMessage("201", ("消息" + i).getBytes(), 1);
            Screens.run(10);
        }
        Screens.runUntil(() -> ChatDbManager.getInstance(app).queryMessages("201", "202", 1).size() == 5, WAIT);
        Activity notice = Screens.start(new Intent(app, NoticeActivity.class));
        Screens.runUntil(() -> row(notice, "刘小红") != null, WAIT);
        row(notice, "刘小红").performClick();
        // The row opens the chat for a result. The intent is taken from the queue and started by
        // hand.
        Intent open = shadowOf(notice).getNextStartedActivityForResult().intent;
        Activity chat = Screens.start(open);
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        Screens.run(100);
        // The chat shows only page 0, 20 of the 25 messages.
        assertEquals(20, messages.getAdapter().getItemCount());

        // pulled down at the top, the list loads the older page
        pullDown(messages, chat.findViewById(R.id.sv_chat));
        assertEquals(25, messages.getAdapter().getItemCount());
        // with no older page left, a pull springs back at once
        pullDown(messages, chat.findViewById(R.id.sv_chat));
        assertEquals(25, messages.getAdapter().getItemCount());
        // translationY back at 0 shows the spring view let go instead of holding the header open.
        assertEquals(0f, messages.getTranslationY(), 0f);

        contact.sendMessage("201", "在吗".getBytes(), 1);
        // A message received while the chat is open is appended: 25 + 1 = 26 rows.
        Screens.runUntil(() -> messages.getAdapter().getItemCount() == 26, WAIT);
        EditText input = chat.findViewById(R.id.et_chat_text);
        input.setText("下午好");
        // The two sends use the send button and the keyboard's send action, bringing the rows to
        // 28.
        chat.findViewById(R.id.tv_msg_send).performClick();
        Screens.run(10);
        input.setText("好的");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // With 28 messages stored, 202's page 0 is full at 20, and its newest entry must be the
        // last one sent.
        Screens.runUntil(() -> stored("202", "201").size() == 20 && text(stored("202", "201").get(0)).equals("好的"), WAIT);
        assertEquals(28, messages.getAdapter().getItemCount());
        assertEquals("好的", text(stored("201", "202").get(0)));
        assertEquals("下午好", text(stored("202", "201").get(1)));

        chat.findViewById(R.id.iv_chat_back).performClick();
        // The result the system would deliver is handed to the notice screen by hand, so it
        // refreshes the row's last message.
        shadowOf(notice).receiveResult(open, Activity.RESULT_OK, null);
        Screens.run(100);
        assertEquals("好的", ((TextView) row(notice, "刘小红").findViewById(R.id.tv_list_content)).getText().toString());
    }

    @Test
    public void scrolledUpRowsShowTheirOwnPictureAndTime() throws Exception {
        // 16 stored messages from 202 on a past day, two a minute; the first and the last are a picture's URL
        long minute = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-01 09:00").getTime();
        // The picture URL points at the test server, so loading it goes over the network.
        String picture = System.getProperty("server.url") + "files/img/circle1.png";
        // Times are minute + i/2 minutes + i%2 seconds, so messages pair up within a minute. For
        // example, i=0 and 1 fall at +0:00 and +0:01, and i=2 at +1:00. Rows 0 and 15 are
        // pictures.
        for (int i = 0; i < 16; i++) {
            ChatDbManager.getInstance(app).insertMessage(new cn.qualerel.chat.dao.ChatMessage(null, "201", "202", "202",
                    minute + i / 2 * 60000 + i % 2 * 1000, (i % 15 == 0 ? picture : "消息" + i).getBytes(), i % 15 == 0 ? 2 : 1));
        }
        Activity chat = Screens.start(new Intent(app, ChatActivity.class).putExtra("toAccount", "202").putExtra("userId", "201"));
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        Screens.run(100);
        // Scrolls up 50 px at a time until the top and checks every bound row. Recycled views must
        // show their own picture and time, not those of a row bound earlier.
        while (messages.canScrollVertically(-1)) {
            messages.scrollBy(0, -50);
            for (int c = 0; c < messages.getChildCount(); c++) {
                View row = messages.getChildAt(c);
                int i = messages.getChildAdapterPosition(row);
                assertEquals("picture of row " + i, i % 15 == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_left_chat_img).getVisibility());
                // Only the first message of each minute pair shows a time, hence the even rows.
                assertEquals("time of row " + i, i % 2 == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_msg_time).getVisibility());
            }
        }
        ImageView first = messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_left_chat_img);
        // The picture in row 0 loads from the server's files path.
        Screens.runUntil(() -> first.getDrawable() != null, WAIT);
        assertTrue(first.getDrawable() != null);
    }

    @Test
    public void messageOfAThirdAccountStaysOutOfTheOpenChat() throws Exception {
        online(ChatManager.getInstance(app), "201");
        online(new ChatManager(app), "202");
        Activity chat = Screens.start(new Intent(app, ChatActivity.class).putExtra("toAccount", "202").putExtra("userId", "201"));
        // This message arrives while the chat with 202 is open. It is stored but must not appear
        // there.
        online(new ChatManager(app), "203").sendMessage("201", "我是陈小刚".getBytes(), 1);
        Screens.runUntil(() -> !stored("201", "203").isEmpty(), WAIT);
        Screens.run(100);
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter().getItemCount());
        // The chat list holds only the 203 conversation, since 202 never sent anything.
        assertEquals("203", ChatDbManager.getInstance(app).queryChatListByUid("201").get(0).getToAccount());
        assertEquals(1, ChatDbManager.getInstance(app).queryChatListByUid("201").size());
    }

    @Test
    public void emojiPanelReachesEveryEmojiAndInsertsAndDeletes() throws Exception {
        online(ChatManager.getInstance(app), "201");
        Activity chat = Screens.start(new Intent(app, ChatActivity.class).putExtra("toAccount", "202").putExtra("userId", "201"));
        EditText input = chat.findViewById(R.id.et_chat_text);
        input.setText("ab");
        input.setSelection(1);
        chat.findViewById(R.id.iv_chat_emoji).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_emoji).getVisibility());
        ViewPager pager = chat.findViewById(R.id.vp_chat_emoji);
        // 45 emoji, 20 a page: the last page holds the last 5 and the delete cell
        assertEquals(45, EmojiUtil.getEmojiCount());
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        Screens.run(100);
        GridView last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView page = (GridView) pager.getChildAt(i);
            // Pages are matched by their first item id, because pager child order need not be page
            // order. The last page starts at emoji 40.
            if (page.getAdapter().getItemId(0) == 40) {
                last = page;
            }
        }
        assertEquals(6, last.getAdapter().getCount());

        // Position 4 with id 44 is the last emoji. It goes in at the cursor, between a and b, as a
        // single ImageSpan.
        last.performItemClick(null, 4, 44);
        String emoji = EmojiUtil.getEmoji(44);
        assertEquals("a" + emoji + "b", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        // Position 5 with id 45 is the delete cell, one past the last emoji.
        last.performItemClick(null, 5, 45);
        // the delete cell takes the emoji before the cursor away whole
        assertEquals("ab", input.getText().toString());
    }

    @Test
    public void longPressDeletesTheConversationWithoutOpeningIt() throws Exception {
        online(ChatManager.getInstance(app), "201");
        online(new ChatManager(app), "202").sendMessage("201", "你好".getBytes(), 1);
        online(new ChatManager(app), "203").sendMessage("201", "在吗".getBytes(), 1);
        Screens.runUntil(() -> stored("201", "203").size() == 1, WAIT);
        Activity notice = Screens.start(new Intent(app, NoticeActivity.class));
        Screens.runUntil(() -> row(notice, "陈小刚") != null && row(notice, "刘小红") != null, WAIT);

        View row = row(notice, "陈小刚");
        touch(row, MotionEvent.ACTION_DOWN, 10);
        // Holding down for the long-press timeout plus 200 ms fires the long press before the
        // finger lifts.
        Screens.run(ViewConfiguration.getLongPressTimeout() + 200);
        touch(row, MotionEvent.ACTION_UP, 10);
        Screens.run(100);
        // No screen starts, so the long press did not also count as a click.
        assertNull(Screens.next());
        assertTrue(Screens.texts(notice).contains("确定删除聊天？"));
        // Confirms the deletion in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_default_ensure).performClick();
        Screens.run(100);
        assertNull(row(notice, "陈小刚"));
        assertTrue(row(notice, "刘小红") != null);
        // Only the conversation with 203 loses its stored messages, and 202's single message
        // stays.
        assertTrue(stored("201", "203").isEmpty());
        assertEquals(1, stored("201", "202").size());
    }
}
