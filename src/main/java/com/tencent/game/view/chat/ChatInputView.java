/*
 * Builds a chat input bar: a text field with a send button, an emoji panel, an image and emoticon
 * entry, and a tools row with recharge, withdraw, lottery and profile shortcuts. init inflates the
 * layout and wires every click handler. The host then supplies callbacks, the activity and the
 * room permissions through setters. The room role bean is shared state: its speak and image flags
 * gate the emoji and add buttons, and the speak setters also change the text field's enabled state
 * and hint. Keyboard open and close events hide or restore the tools row and are rebroadcast on
 * the RxBus.
 */
package com.tencent.game.view.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.chat.activity.BottomChatLotteryFragment;
import com.tencent.game.chat.entity.ChatEmotionsEntity;
import com.tencent.game.chat.entity.ChatInitEntity;
import com.tencent.game.chat.entity.message.ChatListResponse;
import com.tencent.game.chat.utils.SoftKeyboardStateHelper;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.rxevent.SoftKeyboardStateEvent;
import com.tencent.game.service.OnPromotionListener;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.bet.activity.UserBankManagerActivity;
import com.tencent.game.user.money.activity.DrawActivity;
import com.tencent.game.user.money.activity.RechargeActivity;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.ToastUtils;
import com.tencent.game.view.EmojiView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ChatInputView extends LinearLayout {

    public static final int WRITE_EXTERNAL_STORAGE = 100;
    EditText editText;
    ImageView emoji;
    EmojiView emojiView;
    Button sendMsg;
    LinearLayout photoAndRedPacket;
    LinearLayout photo;
    LinearLayout redPacket;
    /**
     * Game ids passed to the lottery sheet on every buycp click; null until setGameList is called.
     */
    private List<Integer> gameList;

    RecyclerView mMsgList;
    OnAddClickListener onAddClickListener;

    private Context mContext;
    List<String> emojiList = new ArrayList<String>();

    private String imagePath;
    InputMethodManager imm;

    ImageView add;
    int editIndex = 0;

    EditTextSendListener editTextSendListener;
    EditTextOnClickListener editTextOnClickListener;
    PhotoChooseListener photoChooseListener;
    OnSendEmoticonsListener onSendEmoticonsListener;
    /**
     * Room permission flags for the current user, where 1 allows and 0 blocks speaking or sending
     * images; when null, the emoji and add buttons skip their permission checks.
     */
    ChatListResponse.RoleInfoBean userRoom;
    LinearLayout ll_tools;
    /**
     * Loaded from SharedPreferences by setIsShowBottom; while false, closing the keyboard leaves
     * the tools row hidden.
     */
    private boolean canShowBottom = false;
    /**
     * Set by setGameList so the next buycp click builds a fresh sheet instead of reusing the
     * previous instance.
     */
    private boolean isChangeList = false;

    LinearLayout recharge;
    LinearLayout withdraw;
    LinearLayout buycp;
    LinearLayout mine;
    private BottomChatLotteryFragment sheetDialog;


    /**
     * 在输入框末尾追加@内容
     */
    public void setAiteSome(String name) {
        if (editText != null) {
            editText.setText(MessageFormat.format("{0}{1}", editText.getText().toString(), name));
            // Moves the cursor to the end so typing continues after the appended mention.
            editText.setSelection(editText.getText().length());
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mMsgList = recyclerView;
    }

    /**
     * Used by the buycp handler for its fragment manager, so setActivity must run before the
     * lottery button is tapped.
     */
    private AppCompatActivity activity;

    public ChatInputView(Context context) {
        super(context);
        init(context);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflation must come first, because every findViewById below looks inside the inflated
        // layout.
        inflate(context, R.layout.chat_input_view, this);
        imagePath = Environment.getDownloadCacheDirectory() + "image";
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText = findViewById(R.id.editText);
        add = findViewById(R.id.add);
        emoji = findViewById(R.id.emoji);
        emojiView = findViewById(R.id.emojiView);
        sendMsg = findViewById(R.id.sendMsg);
        photoAndRedPacket = findViewById(R.id.photoAndRedPacket);
        photo = findViewById(R.id.photo);
        redPacket = findViewById(R.id.redPacket);
        ll_tools = findViewById(R.id.ll_tools);

        //功能
        recharge = findViewById(R.id.recharge);
        withdraw = findViewById(R.id.withdraw);
        buycp = findViewById(R.id.buycp);
        mine = findViewById(R.id.mine);

        sheetDialog = BottomChatLotteryFragment.newInstance();

        recharge.setOnClickListener(new OnPromotionListener((View.OnClickListener) v -> {
            android.content.Intent intent = new android.content.Intent(recharge.getContext(), RechargeActivity.class);
            recharge.getContext().startActivity(intent);
        }));

        // User info is fetched asynchronously; a user with neither a bank card nor a virtual
        // account is sent to bank management with the info attached, and any other user goes to
        // the draw screen.
        withdraw.setOnClickListener(new OnPromotionListener(v -> UserManager.getInstance().getUserInfo(null, null, userInfoV3 -> {
            Intent intent1 = new Intent();
            if (userInfoV3.getUserBank() == null && userInfoV3.getUserVirtual() == null) {
                intent1.putExtra("userInfoV0", userInfoV3);
                intent1.setClass(v.getContext(), UserBankManagerActivity.class);
            } else {
                intent1.setClass(v.getContext(), DrawActivity.class);
            }
            withdraw.getContext().startActivity(intent1);
        })));

        buycp.setOnClickListener(v -> {

            // Prevents a second sheet from stacking: returns when this instance is already added
            // or any fragment tagged "dialog" is present.
            if (sheetDialog.isAdded() || activity.getSupportFragmentManager().findFragmentByTag("dialog") != null) {
                return;
            }

            // After the game list changes, a new sheet instance replaces the old one before the
            // list is set on it.
            if (isChangeList) {
                sheetDialog = BottomChatLotteryFragment.newInstance();
                isChangeList = false;
            }
            sheetDialog.setGameList(gameList);
            sheetDialog.show(activity.getSupportFragmentManager(), "dialog");
        });

        mine.setOnClickListener(v -> {
            Intent intent = new Intent(mine.getContext(), MainActivity.class);
            // Tells MainActivity which position to open, here 5.
            intent.putExtra("position", 5);
            mine.getContext().startActivity(intent);
        });

        emojiView.setEmojiClickListener(new EmojiView.EmojiOnClickListener() {
            @Override
            public void onDelete() {
            }

            @Override
            public void onClick(String parm) {
                // Existing text is trimmed before the emoji is appended, so trailing spaces are
                // lost; unlike setAiteSome, the cursor is not moved here.
                editText.setText(MessageFormat.format("{0}{1}", editText.getText().toString().trim(), parm));
            }
        });
        redPacket.setOnClickListener(new OnPromotionListener((View.OnClickListener) v -> {
            ToastUtils.showShortToast(redPacket.getContext(), "暂未开放");
        }));

        // 发表情
        emoji.setOnClickListener(v -> {
            // Blocks only when isSpeak is exactly 0; a null room lets the panel open.
            if (userRoom != null && userRoom.getIsSpeak() == 0) {
                ToastUtils.showShortToast(emoji.getContext(), "当前被禁止发言");
                return;
            }
            // Toggles the panel. Opening it closes the photo panel and makes the field
            // unfocusable, so the next tap on the field goes through its click listener, which
            // reopens the keyboard.
            if (emojiView.getVisibility() == View.VISIBLE) {
                emojiView.setVisibility(View.GONE);
            } else {

                emojiView.setVisibility(View.VISIBLE);
                photoAndRedPacket.setVisibility(View.GONE);
                editText.setFocusable(false);

                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
            // Runs in both branches, so the keyboard is hidden on every emoji tap.
            if (null != imm) {
                imm.hideSoftInputFromWindow(emoji.getWindowToken(), 0);

            }
        });
        // Closes both panels and restores the focusability that the emoji handler and setNoSpeak
        // remove, then asks for the soft keyboard.
        editText.setOnClickListener(v -> {
            emojiView.setVisibility(GONE);
            photoAndRedPacket.setVisibility(GONE);
            if (null != imm) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
                imm.showSoftInput(editText, 0);
            }
        });
        // Every path returns true, so every editor action is consumed and the IME action key sends
        // nothing; messages go out only through sendMsg.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    } else {
                        return true;
                    }
                }
            }
            return true;
        });

        sendMsg.setOnClickListener(v -> {
            // editTextSendListener must be set before the first tap. The raw text, which may be
            // empty, is passed on and the field is cleared afterwards either way.
            editTextSendListener.editTextSendMessage(editText.getText().toString());
            editText.setText("");
        });
        add.setOnClickListener(v -> {
            // Image sending is blocked only when isSendImg is exactly 0.
            if (userRoom != null && userRoom.getIsSendImg() == 0) {
                ToastUtils.showShortToast(add.getContext(), "当前禁止发图");
                return;
            }
            // The image key is fetched asynchronously: an empty key hands control to the host's
            // add callback, and any other key opens the emoticon dialog.
            ConstantManager.getInstance().getImageKey((key) -> {
                if (TextUtils.isEmpty(key)) {
                    onAddClickListener.addClick();
                } else {
                    showImageDialog();
                }
            });
        });
        editText.setOnKeyListener((v, keyCode, event) -> {
            return false;
        });

        // Tracks keyboard visibility on the root input layout; opening the keyboard always hides
        // the tools row.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.chat_input_layout));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                findViewById(R.id.ll_tools).setVisibility(GONE);
                RxBus.getInstance().post(new SoftKeyboardStateEvent(true));
            }

            @Override
            public void onSoftKeyboardClosed() {
                if (canShowBottom) {
                    findViewById(R.id.ll_tools).setVisibility(VISIBLE);
                }

                RxBus.getInstance().post(new SoftKeyboardStateEvent(false));
            }
        });

        // Starts unfocusable so the first tap reaches the click listener, which enables focus and
        // shows the keyboard.
        editText.setFocusable(false);
    }

    /**
     * Opens a chooser with three actions: open the emoticon picker and forward its pick, send an
     * emoticon directly, or open the photo dialog. All emoticon results go to
     * onSendEmoticonsListener, which must be set first.
     */
    public void showImageDialog() {
        new LBDialog.sendChatEmoticonsDialog(mContext).create(
                () -> new LBDialog.chatEmoticonsDialog(mContext).creat(chatEmotions -> {
                    onSendEmoticonsListener.sendEmoticons(chatEmotions);
                }),
                (chatEmotions -> {
                    onSendEmoticonsListener.sendEmoticons(chatEmotions);
                }),
                () -> {
                    // Photos are offered when there is no room or when isSendImg is 1; the two
                    // dialog options report types 0 and 1 to photoChooseListener.
                    if (userRoom == null || userRoom.getIsSendImg() == 1) {
                        new LBDialog.PhotoDialog(mContext).create(v -> {
                            photoAndRedPacket.setVisibility(GONE);
                            photoChooseListener.choosePhotoType(0);
                        }, v -> {
                            photoAndRedPacket.setVisibility(GONE);
                            photoChooseListener.choosePhotoType(1);
                        });
                    }
                }
        );
    }

    /**
     * Mutes the field and takes the hint from the remote chat configuration, falling back to the
     * default text when the title is empty or the request fails.
     */
    public void setNoSpeak() {
        if (userRoom != null) {
            userRoom.setIsSpeak(0);
        }
        editText.setEnabled(false);
        editText.setFocusable(false);
        ConstantManager.getInstance().getChatFloat((chatFloatJson) -> {
            editText.setHint(
                    TextUtils.isEmpty(chatFloatJson.getApp_gag_title()) ? "当前被禁言" : chatFloatJson.getApp_gag_title()
            );
        }, throwable -> {
            editText.setHint("当前被禁言");
        });
    }

    /**
     * Re-enables the field, sets the speak flag to 1 when a room exists, and restores the default
     * hint.
     */
    public void setYeSpeak() {
        if (userRoom != null) {
            userRoom.setIsSpeak(1);
        }
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setHint("说点什么...");
    }

    /**
     * Trace: with a room, isSpeak becomes 0, so setNoSpeak runs; with no room, the check fails and
     * setYeSpeak runs. The text is cleared in both cases.
     */
    public void setSpeak() {
        if (userRoom != null) {
            userRoom.setIsSpeak(0);
        }
        editText.setText("");
        if (userRoom != null && userRoom.getIsSpeak() == 0) {
            setNoSpeak();
        } else {
            setYeSpeak();
        }
    }

    public void setSendImg() {
        if (userRoom != null) {
            userRoom.setIsSendImg(0);
        }
    }

    public void setYeSendImg() {
        if (userRoom != null) {
            userRoom.setIsSendImg(1);
        }
    }

    /**
     * Applies the speak state at once, and a null room is treated as muted. The image flag is
     * normalised so that any value other than 1, for example 2, becomes 0.
     */
    public void setUserRoom(ChatListResponse.RoleInfoBean _userRoom) {
        userRoom = _userRoom;
        if (_userRoom != null && _userRoom.getIsSpeak() == 1) {
            setYeSpeak();
        } else {
            setNoSpeak();
        }
        if (_userRoom != null && _userRoom.getIsSendImg() == 1) {
            _userRoom.setIsSendImg(1);
        } else if (_userRoom != null) {
            _userRoom.setIsSendImg(0);
        }
    }

    /**
     * Only rewrites the flags; the text field is not refreshed, and nothing happens before a room
     * has been set.
     */
    public void setUserRoomIs(int isSpeak, int isSendImg) {
        if (userRoom != null) {
            userRoom.setIsSpeak(isSpeak);
            userRoom.setIsSendImg(isSendImg);
        }
    }

    public String deleteEmoji() {
        return null;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes the speak state from the init entity's user info without touching userRoom; a null
     * entity leaves the field muted.
     */
    public void setUserInfo(ChatInitEntity userInfoV1) {
        if (userInfoV1 != null && userInfoV1.getUserInfo().getIsSpeak() == 1) {
            setYeSpeak();
        } else {
            setNoSpeak();
        }
    }

    public void setIsShowBottom() {
        SharedPreferences sp = App.getContext().getSharedPreferences("isOpenBottom", Context.MODE_PRIVATE);
        // A missing preference defaults to true, so the tools row shows unless it was stored as
        // false.
        canShowBottom = sp.getBoolean("isOpenBottom", true);
        ll_tools.setVisibility(canShowBottom ? VISIBLE : GONE);
    }

    public void setGameList(List<Integer> gameList) {
        // Marks the list as changed so buycp rebuilds the sheet before showing it.
        isChangeList = true;
        this.gameList = gameList;
    }

    public interface PhotoChooseListener {

        /**
         * Receives 0 or 1, matching the first or second option of the photo dialog.
         */
        void choosePhotoType(int type);
    }

    /**
     * 发送消息 监听
     */
    public interface EditTextSendListener {
        void editTextSendMessage(String textMessage);
    }

    public interface EditTextOnClickListener {
        void editTextOnClick();
    }

    public interface OnSendEmoticonsListener {
        /**
         * Receives the emoticon chosen in either path of showImageDialog.
         */
        void sendEmoticons(ChatEmotionsEntity.ChatEmoticons chatEmotionsList);
    }

    public interface OnAddClickListener {
        /**
         * Called when the image key is empty and image sending is not blocked.
         */
        void addClick();
    }

    public void setEditTextSendListener(EditTextSendListener deChatInputViewListener) {
        this.editTextSendListener = deChatInputViewListener;
    }

    public void setEditTextOnClickListener(EditTextOnClickListener editTextOnClickListener) {
        this.editTextOnClickListener = editTextOnClickListener;
    }

    public void setChoosePhotoListener(PhotoChooseListener listener) {
        this.photoChooseListener = listener;
    }

    public void setOnSendEmoticonsListener(OnSendEmoticonsListener listener) {
        onSendEmoticonsListener = listener;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        onAddClickListener = listener;
    }
}
