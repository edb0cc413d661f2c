/*
 * Drives the gif search panel in two steps: initView(View) inflates or adopts the root, then
 * initView(Context) binds the views, wires the search, item-click and cancel handlers, and starts
 * an empty-keyword search. The order matters, because the second call reads the mRootView set by
 * the first. Each successful search replaces mData with the returned list and redraws the grid
 * through EmoticonsAdapter, while tvEmpty shows the progress, empty and error states. The
 * listeners are stored separately and read only at click time, so they can be set before or after
 * initialisation.
 */
package com.tencent.game.chat.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.game.R;
import com.tencent.game.chat.adapter.SendRecordChatEmoticonsAdapter;
import com.tencent.game.chat.entity.ChatEmotionsEntity;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情搜索面板：按关键字向服务器搜索 gif 表情（关键字为空时是热门表情），点选后交给监听者发送。
 */
public class ChatEmoticonsPresenter {

    private View mRootView;
    private Context mContext;
    private EditText etSearch;
    private TextView tvEmpty;
    private final List<ChatEmotionsEntity.ChatEmoticons> mData = new ArrayList<>();
    private EmoticonsAdapter mAdapter;
    private OnEmotionsListener mEmotionsListener;
    private OnHideListener mHideListener;

    /**
     * @param view 面板的容器；是 ViewStub 时在这里展开面板布局
     */
    public void initView(View view) {
        // A ViewStub inflates only once, so this overload must not be called again with the same
        // stub.
        if (view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            stub.setLayoutResource(R.layout.chat_emoticons_choose);
            mRootView = stub.inflate();
        } else {
            // Any other view is taken as the panel already inflated, and it must contain the ids
            // looked up in initView(Context).
            mRootView = view;
        }
    }

    public void initView(Context context) {
        mContext = context;
        etSearch = mRootView.findViewById(R.id.et_search);
        tvEmpty = mRootView.findViewById(R.id.tv_empty);
        GridView gridView = mRootView.findViewById(R.id.gridView);
        mAdapter = new EmoticonsAdapter();
        gridView.setAdapter(mAdapter);
        // position indexes mData directly, which holds because the adapter reports mData.size() as
        // its count.
        gridView.setOnItemClickListener((parent, v, position, id) -> {
            if (mEmotionsListener != null) {
                mEmotionsListener.onEmotionsClick(mData.get(position));
            }
        });
        // The keyword is trimmed, so a keyword of only spaces sends the same request as the
        // initial empty-keyword load.
        mRootView.findViewById(R.id.tv_search).setOnClickListener(v -> search(etSearch.getText().toString().trim()));
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Both the IME search action and a hardware Enter key-down start a search; checking
            // ACTION_DOWN keeps a single Enter press from searching twice, once on down and once
            // on up.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                search(etSearch.getText().toString().trim());
                // Returning true consumes the action so the keyboard does not handle it as well.
                return true;
            }
            return false;
        });
        mRootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (mHideListener != null) {
                mHideListener.onHide();
            }
        });
        // Initial load with an empty keyword; it runs last because it needs tvEmpty and mAdapter
        // to exist.
        search("");
    }

    /**
     * Either listener may be null, in which case the matching click does nothing.
     */
    public void setEmotionsLinstener(OnEmotionsListener emotionsListener, OnHideListener hideListener) {
        mEmotionsListener = emotionsListener;
        mHideListener = hideListener;
    }

    private void search(String keyword) {
        // Progress text is shown before the request, so there is feedback even while the old
        // results are still in the grid.
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText("搜索中...");
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).searchChatGif(keyword, 1, 30),
                list -> {
                    // The list is cleared and refilled in place because the adapter reads this
                    // same final list; a null result simply leaves it empty.
                    mData.clear();
                    if (list != null) {
                        mData.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                    // With no results, an empty keyword reads as no emoticons and any other
                    // keyword as nothing found; the text is shown only when mData is empty.
                    tvEmpty.setText(TextUtils.isEmpty(keyword) ? "暂无表情" : "没有找到相关表情");
                    tvEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                }, throwable -> {
                    // On failure mData is left unchanged, so earlier results stay listed while the
                    // error text is shown.
                    tvEmpty.setText("加载失败，请重试");
                    tvEmpty.setVisibility(View.VISIBLE);
                });
    }

    public interface OnEmotionsListener {
        void onEmotionsClick(ChatEmotionsEntity.ChatEmoticons emoticonsEntity);
    }

    public interface OnHideListener {
        void onHide();
    }

    private class EmoticonsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public ChatEmotionsEntity.ChatEmoticons getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since entries have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is passed in; the ImageView is still looked up on
            // every call because there is no view holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_emoticons, parent, false);
            }
            ImageView imageView = convertView.findViewById(R.id.iv_emoticons);
            // SendRecordChatEmoticonsAdapter.imageUrl turns the stored file path into a full URL,
            // and Glide's into cancels any earlier load on a reused ImageView.
            Glide.with(mContext).load(SendRecordChatEmoticonsAdapter.imageUrl(getItem(position).getFilePath())).into(imageView);
            return convertView;
        }
    }
}
