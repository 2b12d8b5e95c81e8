/*
 * Runs a one-to-one chat screen: it sends typed text through the shared chatManager, shows
 * messages as they arrive and pages older ones in from chatDbManager. Incoming messages are
 * filtered to this conversation, saved as the contact's conversation-list summary and then
 * appended on the UI thread. History is read in pages of 20 and placed ahead of what is shown. The
 * list is then re-sorted and handed back to one ChatAdapter. The input bar switches between the
 * text field, a hold-to-talk button, an emoji pager and a media panel, and each handler sets the
 * send button's visibility to match.
 */
package cn.qualerel.chat;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qualerel.chat.adapter.ChatAdapter;
import cn.qualerel.chat.adapter.EmojiPagerAdapter;
import cn.qualerel.chat.base.BaseActivity;
import cn.qualerel.chat.dao.ChatListInfo;
import cn.qualerel.chat.dao.ChatMessage;
import cn.qualerel.chat.model.MessageBody;
import cn.qualerel.chat.util.ChatInfoComparator;
import cn.qualerel.chat.util.ChatManager;
import cn.qualerel.chat.util.DensityUtil;
import cn.qualerel.chat.util.EmojiUtil;
import cn.qualerel.chat.util.LinkSpanUtils;
import cn.qualerel.chat.util.ToastUtils;

import com.liaoinstan.springview.widget.SpringView;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.common.MIMCConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chat screen for one contact. Views are bound in bindViews, and the contact, user and avatar
 * values come from intent extras, each null when absent. Received messages and loaded history
 * share the messages list.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, ChatManager.ChatMessageListener {

    RecyclerView chatList;
    EditText inputEdit;
    Button audioButton;
    LinearLayout mediaLayout;
    TextView sendButton;
    TextView nameView;
    SpringView refreshView;

    ViewPager emojiPager;
    LinearLayout emojiLayout;
    PageIndicatorView pageIndicator;

    EmojiPagerAdapter emojiAdapter;
    private ChatAdapter chatAdapter;

    /**
     * Number of emoji pages; updateEmojiPages recomputes it each time the emoji panel opens.
     */
    int pageCount;

    private String toAccount;
    private String userId;
    private String contactName;
    private String headImg;
    private String mineHead;
    /**
     * True when the last page read held exactly 20 rows; a pull-to-refresh reads another page only
     * while this is set.
     */
    private boolean hasMoreHistory;
    /**
     * Set once a pull-to-refresh asks for older history; while set, loadHistory leaves the scroll
     * position alone.
     */
    private boolean isLoadingMore;
    private List<ChatMessage> history;
    /**
     * The one list the adapter shows; received messages are appended to it and history pages are
     * inserted at its front.
     */
    private List<cn.qualerel.chat.model.ChatMessage> messages = new ArrayList<>();
    /**
     * Zero-based history page, raised by one before each older page is read.
     */
    private int pageNum = 0;

    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_chat);
        // Contact account, used both as the send target and to filter incoming messages.
        toAccount = getIntent().getStringExtra("toAccount");
        userId = getIntent().getStringExtra("userId");
        contactName = getIntent().getStringExtra("name");
        headImg = getIntent().getStringExtra("headImg");
        mineHead = getIntent().getStringExtra("mineHead");
    }

    @Override
    protected void initData() {
        // Order matters: bindViews binds every view field, and initRecycler creates
        // chatAdapter, which the message listener and loadHistory both update.
        bindViews();
        DensityUtil.hideKeyboard(this);
        initRecycler();
        initEmoji();
        // The listener set here is cleared again in onDestroy.
        chatManager.setMessageListener(this);
        loadHistory();
        initAudioButton();
        nameView.setText(contactName);
    }

    private void bindViews() {
        chatList = findViewById(R.id.rv_chat);
        inputEdit = findViewById(R.id.et_chat_text);
        audioButton = findViewById(R.id.btn_chat_audio);
        mediaLayout = findViewById(R.id.ll_bottom_media);
        sendButton = findViewById(R.id.tv_msg_send);
        nameView = findViewById(R.id.tv_chat_name);
        refreshView = findViewById(R.id.sv_chat);
        emojiPager = findViewById(R.id.vp_chat_emoji);
        emojiLayout = findViewById(R.id.ll_chat_emoji);
        pageIndicator = findViewById(R.id.pageIndicatorView);

        findViewById(R.id.iv_chat_back).setOnClickListener(this);
        findViewById(R.id.iv_chat_audio_text).setOnClickListener(this);
        findViewById(R.id.iv_chat_emoji).setOnClickListener(this);
        findViewById(R.id.iv_chat_add).setOnClickListener(this);
        findViewById(R.id.tv_chat_img).setOnClickListener(this);
        findViewById(R.id.tv_chat_camera).setOnClickListener(this);
        findViewById(R.id.et_chat_text).setOnClickListener(this);
        findViewById(R.id.rl_chat_view).setOnClickListener(this);
        findViewById(R.id.tv_msg_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_chat_back) {
            // Returning RESULT_OK lets the caller refresh after the chat closes.
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.iv_chat_audio_text) {
            toggleAudioInput();
        } else if (v.getId() == R.id.iv_chat_emoji) {
            if (emojiLayout.getVisibility() == View.VISIBLE) {
                hideEmojiPanel();
            } else {
                showEmojiPanel();
            }
        } else if (v.getId() == R.id.iv_chat_add) {
            toggleMediaPanel();
        } else if (v.getId() == R.id.tv_chat_img) {
        } else if (v.getId() == R.id.tv_chat_camera) {
        } else if (v.getId() == R.id.tv_msg_send) {
            // Text goes out as bytes from the platform default charset with message type 1; the
            // input is cleared, and the message list is not touched here.
            if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                chatManager.sendMessage(toAccount, inputEdit.getText().toString().getBytes(), 1);
                inputEdit.setText("");
            } else {
                ToastUtils.showShortToast(ChatActivity.this, "发送不能为空");
            }
        } else if (v.getId() == R.id.et_chat_text) {
            // Tapping the text field closes both panels and scrolls to the newest message.
            hideMediaPanel();
            hideEmojiPanel();
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        } else if (v.getId() == R.id.rl_chat_view) {
            // A tap on the chat area first closes the media panel; otherwise it hides the keyboard
            // and matches the send button to whether text mode is active.
            if (mediaLayout.getVisibility() == View.VISIBLE) {
                hideMediaPanel();
            } else {
                DensityUtil.hideKeyboard(this);
                if (inputEdit.getVisibility() == View.VISIBLE) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Writes one conversation-list row with the contact's name, avatar and the message's text,
     * type and time. The payload is decoded with the platform default charset.
     */
    private void saveMessage(cn.qualerel.chat.model.ChatMessage message) {
        ChatListInfo info = new ChatListInfo();
        info.setHeadImg(headImg);
        info.setToName(contactName);
        info.setToAccount(toAccount);
        info.setSelfUserId(userId);
        info.setLastMsg(new String(message.getContent().getPayload()));
        info.setMsgType(message.getContent().getType());
        info.setTime(message.getContent().getTimestamp());

        chatDbManager.saveChatList(info);
    }

    @Override
    public void onMessageReceived(final cn.qualerel.chat.model.ChatMessage message) {
        // Only messages of this conversation (from the contact or one's own) belong here.
        if (!TextUtils.equals(message.getSenderId(), toAccount) && !TextUtils.equals(message.getSenderId(), userId)) {
            return;
        }
        // The save runs on the thread that delivered the message, but the list change is posted to
        // the UI thread.
        saveMessage(message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.add(message);
                // The same list object is passed again so the adapter takes up the new entry.
                chatAdapter.setMessages(messages);
                chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void onServerAck(MIMCServerAck ack) {

    }

    @Override
    public void onSendMessageTimeout(MIMCMessage message) {

    }

    @Override
    public void onStatusChanged(MIMCConstant.OnlineStatus status) {

    }

    private void loadHistory() {
        // Ends any running pull animation before the page is read.
        refreshView.onFinishFreshAndLoad();
        history = chatDbManager.queryMessages(userId, toAccount, pageNum);
        if (history == null) {
            history = new ArrayList<>();
        }
        // A page holding exactly 20 rows is taken to mean older rows may remain; a short page ends
        // paging.
        if (history.size() == 20) {
            hasMoreHistory = true;
        } else {
            hasMoreHistory = false;
        }
        for (int i = 0; i < history.size(); i++) {
            ChatMessage dbMessage = history.get(i);
            cn.qualerel.chat.model.ChatMessage message = new cn.qualerel.chat.model.ChatMessage();
            // A row counts as one's own when its sender account equals userId.
            message.setSelf(TextUtils.equals(dbMessage.getSendFromAccount(), userId));
            MessageBody content = new MessageBody();
            content.setType(dbMessage.getMsgType());
            content.setTimestamp(dbMessage.getTime());
            content.setPayload(dbMessage.getMsg());
            message.setContent(content);
            message.setSenderId(dbMessage.getSendFromAccount());

            // Inserting at i keeps the page's own order and puts it ahead of what is already
            // shown. For example, a 20-row page added to 20 shown messages fills indices 0 to 19,
            // and the earlier ones move to 20 to 39.
            messages.add(i, message);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Received messages and history pages can interleave, so the whole list is
                // re-sorted before display.
                Collections.sort(messages, new ChatInfoComparator());
                chatAdapter.setMessages(messages);
                // After a pull for older history the view stays where the user is instead of
                // jumping to the newest message.
                if (!isLoadingMore) {
                    chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
        });
    }

    private void initEmoji() {
        emojiAdapter = new EmojiPagerAdapter(getApplicationContext());
        emojiPager.setAdapter(emojiAdapter);
        // Keeps one page on each side of the current one built.
        emojiPager.setOffscreenPageLimit(1);

        pageIndicator.setAnimationType(AnimationType.WORM);
        pageIndicator.setRadius(3);
        pageIndicator.setViewPager(emojiPager);

        emojiAdapter.setOnEmojiClickListener(new EmojiPagerAdapter.EmojiClickListener() {
            public void onEmojiClick(int emojiIndex, int position, long id) {
                // The count from EmojiUtil marks where the real emoji end.
                int emojiCount = EmojiUtil.getEmojiCount();
                Editable editable = inputEdit.getText();
                // Position 20 on a page, or the cell just past the last emoji, acts as backspace:
                // a delete key down event removes the character before the cursor.
                if (position == 20 || emojiIndex >= emojiCount) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    inputEdit.dispatchKeyEvent(event);
                } else {
                    // The adapter's item id is the key for the emoji text.
                    String emojiString = EmojiUtil.getEmoji((int) id);
                    if (!TextUtils.isEmpty(emojiString)) {
                        // With no selection both ends equal the cursor, so the emoji is inserted
                        // there. With a selection from 3 to 5, those two characters are replaced.
                        int start = inputEdit.getSelectionStart();
                        int end = inputEdit.getSelectionEnd();
                        // A negative start, when the field has no cursor, is moved to 0 so the
                        // emoji goes at the beginning.
                        if (start < 0) {
                            start = 0;
                        }
                        editable.replace(start, (start >= 0 ? end : 0), emojiString);
                    }
                }
            }
        });
    }

    private void updateEmojiPages() {
        // 20 emoji per page, as the adapters lay them out, rounded up: 60 emoji give 3 pages, and 0
        // emoji give 0 pages.
        pageCount = (int) Math.ceil(EmojiUtil.getEmojiCount() / 20.0f);
        emojiAdapter.setPageCount(pageCount);
        pageIndicator.setCount(pageCount);
        // The panel always reopens on its first page without animation.
        emojiPager.setCurrentItem(0, false);
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatList.setLayoutManager(manager);
        // The adapter gets userId and both avatars to tell one's own messages from the contact's.
        chatAdapter = new ChatAdapter(this, userId, headImg, mineHead);
        chatList.setAdapter(chatAdapter);
        // Scrolling is left to the list itself inside the SpringView pull container.
        chatList.setNestedScrollingEnabled(false);
        refreshView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Older history loads only after a full page; otherwise the pull just ends.
                if (hasMoreHistory) {
                    // The page number is raised before loadHistory reads it.
                    pageNum++;
                    isLoadingMore = true;
                    loadHistory();
                } else {
                    refreshView.onFinishFreshAndLoad();
                }

            }

            @Override
            public void onLoadmore() {

            }
        });
        // Registered here and removed in onDestroy.
        inputEdit.addTextChangedListener(inputWatcher);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action sends, with the same empty check as the send
                // button. Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                        chatManager.sendMessage(toAccount, inputEdit.getText().toString().getBytes(), 1);
                        inputEdit.setText("");
                    } else {
                        ToastUtils.showShortToast(ChatActivity.this, "发送不能为空");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Opening the media panel hides the keyboard and the send button so the panel takes the bottom
     * area.
     */
    private void showMediaPanel() {
        DensityUtil.hideKeyboard(this);
        mediaLayout.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
    }

    private void hideMediaPanel() {
        mediaLayout.setVisibility(View.GONE);
        // The send button is hidden only when the text field is gone, that is, in audio mode; in
        // text mode it keeps its state.
        if (inputEdit.getVisibility() == View.GONE) {
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * The emoji panel forces text mode: the media panel and audio button are hidden and the input
     * is shown and focused to receive emoji.
     */
    private void showEmojiPanel() {
        DensityUtil.hideKeyboard(this);
        inputEdit.requestFocus();
        mediaLayout.setVisibility(View.GONE);
        emojiLayout.setVisibility(View.VISIBLE);
        inputEdit.setVisibility(View.VISIBLE);
        audioButton.setVisibility(View.GONE);

        // Page count is recomputed on each opening, in case the emoji set has changed.
        updateEmojiPages();
    }

    private void hideEmojiPanel() {
        emojiLayout.setVisibility(View.GONE);
    }

    private void toggleMediaPanel() {
        if (mediaLayout.getVisibility() == View.VISIBLE) {
            // Closing the media panel with its toggle brings the keyboard back on the text field.
            hideMediaPanel();
            DensityUtil.showKeyboard(this, inputEdit);
        } else {
            showMediaPanel();
        }
    }

    private void toggleAudioInput() {
        // Switching modes always closes the media panel first.
        hideMediaPanel();
        if (audioButton.getVisibility() == View.VISIBLE) {
            // Audio to text: the field and send button come back.
            audioButton.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            // Text to audio: the keyboard is hidden and the hold-to-talk button replaces the
            // field.
            DensityUtil.hideKeyboard(this);
            inputEdit.setVisibility(View.GONE);
            audioButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    private void initAudioButton() {
        audioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The label swaps while the button is pressed and swaps back when released.
                    audioButton.setText("放开结束");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    audioButton.setText("按住说话");
                }
                // Returning false leaves the event to the button's own touch handling.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this screen from chatManager so incoming messages no longer reach it.
        chatManager.setMessageListener(null);
        // The null check covers teardown before the views were bound.
        if (inputEdit != null) {
            inputEdit.removeTextChangedListener(inputWatcher);
        }
    }

    /**
     * The field is created with the activity; inputEdit is read only when a callback runs.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This callback shows the send button for non-empty text in text mode; it never hides
            // it.
            if (s.length() > 0 && inputEdit.getVisibility() == View.VISIBLE) {
                sendButton.setVisibility(View.VISIBLE);
            }
            // Emoji tags just typed or inserted show as their pictures.
            LinkSpanUtils.applySpansToEditable(ChatActivity.this, inputEdit.getText(), start, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (inputEdit.getText().length() == 0) {

            }
        }
    };
}
