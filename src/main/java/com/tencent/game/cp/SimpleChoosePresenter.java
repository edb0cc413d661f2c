/*
 * Drives a bottom choice panel inflated lazily from a ViewStub. It offers either a flat list of
 * strings in a RecyclerView, through startChoose, or games grouped by CPTypeList in an
 * ExpandableListView, through startCPChoose. initView must receive the ViewStub before either
 * start method; the first start call inflates the stub and clears it, so that call decides for
 * good which list the panel holds. Each start call stores the data and both listeners, refreshes
 * its adapter and slides the panel in. Tapping an entry reports it to OnChooseItemListener and
 * calls hide, which slides the panel out and notifies OnHideListener.
 */
package com.tencent.game.cp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.cp.CPTypeList;
import com.tencent.game.presenter.Presenter;
import com.tencent.game.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleChoosePresenter implements Presenter {

    /**
     * Non-null only until the first inflate; the start methods use its null state to skip
     * inflating again.
     */
    private ViewStub viewStub;
    private View mRootView;


    //简单选择控件
    private TextView mTitleTv;
    private RecyclerView recyclerView;
    private ExpandableListView expandableListView;
    private List<String> mData = new ArrayList<>();
    private List<CPTypeList> mCpTypeList = new ArrayList<>();
    private OnChooseItemListener listener;
    private OnHideListener hideListener;
    /**
     * Flat-mode adapter over mData; each bound row stores its position as the tag that onItemClick
     * reads back.
     */
    private RecyclerView.Adapter<SimpleChoosePresenter.ViewHolder> mAdapter = new RecyclerView.Adapter<SimpleChoosePresenter.ViewHolder>() {
        @NonNull
        @Override
        public SimpleChoosePresenter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View v = LayoutInflater.from(context).inflate(R.layout.simple_choose_item, parent, false);
            return new SimpleChoosePresenter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull SimpleChoosePresenter.ViewHolder holder, int position) {
            holder.textView.setText(mData.get(position));
            // The tag is rewritten on every bind, so a recycled row reports its current position.
            // With mData ["a","b"], tapping the second row calls chooseItem(1, "b").
            holder.lay.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    };

    /**
     * Grouped-mode adapter: groups are the mCpTypeList entries, and children are each group's game
     * list.
     */
    private BaseExpandableListAdapter expandableListAdapter = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return mCpTypeList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group whose game list is null reports zero children instead of throwing.
            return mCpTypeList.get(groupPosition).getGameList() == null ? 0 : mCpTypeList.get(groupPosition).getGameList().size();
        }

        @Override
        public CPTypeList getGroup(int groupPosition) {
            return mCpTypeList.get(groupPosition);
        }

        @Override
        public Game getChild(int groupPosition, int childPosition) {
            CPTypeList group = getGroup(groupPosition);
            return group.getGameList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, as returned by getGroupId and getChildId.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                Context context = parent.getContext();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_cptype_group, parent, false);
            }
            TextView tvTitle = convertView.findViewById(R.id.cp_game_credit_play_cate_title_tv);
            TextView tvIcon = convertView.findViewById(R.id.cp_game_credit_play_cate_title_icon_tv);
            CPTypeList group = getGroup(groupPosition);

            tvTitle.setText(group.getGameName());
            // The down angle shows only for an expanded group that has games; a group with a null
            // or empty list always shows the right arrow.
            if (group.getGameList() != null && group.getGameList().size() > 0) {
                tvIcon.setText(isExpanded ? R.string.fa_angle_down : R.string.fa_arrow_right);
            } else {
                tvIcon.setText(R.string.fa_arrow_right);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            CPTypeList group = mCpTypeList.get(groupPosition); //类型
            Game game = group.getGameList().get(childPosition); //游戏
            if (convertView == null) {
                Context context = parent.getContext();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_cptype_child, parent, false);
            }
            ImageView ivIcon = convertView.findViewById(R.id.gameIcon);
            TextView tvTitle = convertView.findViewById(R.id.cp_game_credit_play_cate_title_tv);
            ViewUtil.setImageResource(parent.getContext(), ivIcon, game.id);
            tvTitle.setText(game.name);
            // The listener is set on every bind, so a recycled row captures the game it now shows.
            // It reports game.id as pos and game.name as the value, then closes the panel.
            convertView.setOnClickListener(v -> {
                listener.chooseItem(game.id, game.name); //传递游戏id和名称
                SimpleChoosePresenter.this.hide();
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    };


    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private View lay;

        public ViewHolder(View lay) {
            super(lay);
            textView = lay.findViewById(R.id.simple_choose_item_tv);
            this.lay = lay;
            // Clicks go to onItemClick, which reads the position tag set in onBindViewHolder.
            lay.setOnClickListener(view -> onItemClick(view));
        }
    }

    @Override
    public void initView(View view) {
        viewStub = (ViewStub) view;
    }

    /**
     * Flat-mode setup finds the title and list views, wires the back view to hide and attaches
     * mAdapter; expandableListView stays null after this.
     */
    private void inflate() {
        mRootView = viewStub.inflate();
        mTitleTv = mRootView.findViewById(R.id.simple_choose_title_tv);
        mRootView.findViewById(R.id.simple_choose_back_v).setOnClickListener(view -> hide());
        recyclerView = mRootView.findViewById(R.id.simple_choose_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(mAdapter);
        // Clearing the stub makes later start calls skip inflation, since a ViewStub can be
        // inflated only once.
        viewStub = null;
    }

    /**
     * Grouped-mode setup mirrors inflate but attaches expandableListAdapter to expandableListView;
     * recyclerView stays null after this.
     */
    private void inflateCP() {
        mRootView = viewStub.inflate();
        mTitleTv = mRootView.findViewById(R.id.simple_choose_title_tv);
        mRootView.findViewById(R.id.simple_choose_back_v).setOnClickListener(view -> hide());
        expandableListView = mRootView.findViewById(R.id.expand_choose_rv);
        expandableListView.setAdapter(expandableListAdapter);
        viewStub = null;
    }


    private void onItemClick(View view) {
        int position = (int) view.getTag();
        // The listener gets the row position and its string, and then the panel closes.
        listener.chooseItem(position, mData.get(position));
        hide();
    }

    public void startChoose(String title, List<String> StringData, OnChooseItemListener listener, OnHideListener hideListener) {
        if (viewStub != null) {
            inflate();
        }
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }

        // Keeps the caller's list object as the adapter's data and replaces both listeners on
        // every call.
        mData = StringData;
        this.listener = listener;
        this.hideListener = hideListener;

        mAdapter.notifyDataSetChanged();
        mRootView.startAnimation(AnimationUtils.loadAnimation(mRootView.getContext(), R.anim.bottom_enter));
        mRootView.setVisibility(View.VISIBLE);
    }

    public void startCPChoose(String title, List<CPTypeList> cpTypeListData, OnChooseItemListener listener, OnHideListener hideListener) {
        if (viewStub != null) {
            inflateCP();
        }
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }

        // Grouped counterpart of startChoose: stores cpTypeListData, then refreshes
        // expandableListAdapter before the same enter animation.
        mCpTypeList = cpTypeListData;
        this.listener = listener;
        this.hideListener = hideListener;

        expandableListAdapter.notifyDataSetChanged();
        mRootView.startAnimation(AnimationUtils.loadAnimation(mRootView.getContext(), R.anim.bottom_enter));
        mRootView.setVisibility(View.VISIBLE);
    }


    public void hide() {
        // Needs a prior start call, because mRootView and hideListener are set there.
        Animation animation = AnimationUtils.loadAnimation(mRootView.getContext(), R.anim.bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel becomes INVISIBLE only after bottom_out finishes, so the exit slide
                // stays on screen.
                mRootView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mRootView.startAnimation(animation);
        // hideListener runs right away, before the exit animation ends.
        hideListener.hideView();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * pos is the row position in flat mode but game.id in grouped mode, so callers must know which
     * start method opened the panel.
     */
    public interface OnChooseItemListener {
        void chooseItem(int pos, String Value);
    }

    /**
     * Notified from hide on every close, whether it comes from the back view or from picking an
     * entry.
     */
    public interface OnHideListener {
        void hideView();
    }
}
