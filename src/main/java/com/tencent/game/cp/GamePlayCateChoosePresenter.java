/*
 * Drives a bottom panel for choosing a play category, in two modes: a flat "credit" list, or an
 * "official" three-level tree read from `officialPlayInfo.playCateMap`. In the tree, the game id
 * maps to level-one categories, each level-one code maps to groups, and each group code maps to
 * leaf categories. The panel's view is inflated from a `ViewStub` on the first `show`, and
 * `setView` then wires the grids and builds the first screen through `setInitDataOnUi`. Clicks and
 * the default setters store the choice in `selectedCate1` (level one) or `finalSelectedPlayCate`
 * (leaf), report it through `OnPlayCateChange`, and usually close the panel with `hide`. The mask
 * presenter and the listener must be set before the panel is shown.
 */
package com.tencent.game.cp;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.GamePlayInfo;
import com.tencent.game.entity.cp.GamePlaySettingEntity;
import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.presenter.MaskPresenter;
import com.tencent.game.presenter.Presenter;
import com.tencent.game.util.NetworkCauseException;
import com.tencent.game.util.StringUtil;

import java.util.List;

public class GamePlayCateChoosePresenter implements Presenter {
    /**
     * Holds the stub until the first `show` inflates it; it is nulled then, so a non-null value
     * means the panel view does not exist yet.
     */
    private ViewStub mViewStub = null;
    private View mView = null;

    private Button mCreditTabBtn;
    private Button mOfficialTabBtn;

    /**
     * In credit mode it is an array copy of `creditPlayCate`; in official mode it is the level-one
     * array stored under the game id.
     */
    public PlayCate[] cate1DataAry = null; //第一个大类别的rv绑定数据

    private ViewGroup officialCate22Lay;
    private ViewGroup officialCate21Lay;
    private RecyclerView cate21Rv;
    private RecyclerView cate22Rv;
    private RecyclerView cate1Rv;

    private TextView officialCate21TitleTv;
    private TextView officialCate22TitleTv;

    /**
     * Stays false while `setInitDataOnUi` builds the screen, so both tab methods run fully then;
     * afterwards they return early when their mode is already active.
     */
    private boolean initFinish = false;
    private int mGameId;

    private List<PlayCate> creditPlayCate;
    private GamePlayInfo officialPlayInfo;

    private boolean isCreditPlay; //是否是信用盘玩法

    /**
     * Leaf grid for the first group of the chosen level-one category; its selection state comes
     * from `finalSelectedPlayCate`.
     */
    private RecyclerView.Adapter<PlayCate2ViewHolder> mCate21Adapter = new RecyclerView.Adapter<PlayCate2ViewHolder>() {
        @Override
        public PlayCate2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.cp_game_play_cate_item, null);
            return new PlayCate2ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PlayCate2ViewHolder holder, int position) {
            holder.bindData(officialCate21Ary[position]);
        }

        @Override
        public int getItemCount() {
            return officialCate21Ary != null ? officialCate21Ary.length : 0;
        }
    };

    private RecyclerView.Adapter<PlayCate2ViewHolder> mCate22Adapter = new RecyclerView.Adapter<PlayCate2ViewHolder>() {
        @Override
        public PlayCate2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.cp_game_play_cate_item, null);
            return new PlayCate2ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PlayCate2ViewHolder holder, int position) {
            holder.bindData(officialCate22Ary[position]);
        }

        @Override
        public int getItemCount() {
            return officialCate22Ary != null ? officialCate22Ary.length : 0;
        }
    };

    private OnPlayCateChange mChangeListener;
    private View tabView;

    public PlayCate[] officialCate21Ary; //第二个大类别的第一个rv绑定数据
    public PlayCate[] officialCate22Ary; //第二个大类别的第二个rv绑定数据

    /**
     * Holder for leaf items in either group grid; it replaces the level-one click and selection
     * rules with leaf ones.
     */
    private class PlayCate2ViewHolder extends PlayCateViewHolder {

        public PlayCate2ViewHolder(View view) {
            super(view);
        }

        /**
         * Overrides the base click (the button's listener is the holder itself), so leaf taps
         * never touch `selectedCate1`.
         */
        public void onClick(View view) {
            finalSelectedPlayCate = super.cate;
            if (mChangeListener != null) {
                mChangeListener.onPlayCateChange(false, finalSelectedPlayCate);
            }
            // Both grids are refreshed because the old highlight may sit in the other group's
            // grid.
            mCate21Adapter.notifyDataSetChanged();
            mCate22Adapter.notifyDataSetChanged();
            hide(null);

        }

        /**
         * Compares by reference, so only the exact instance stored in `finalSelectedPlayCate` is
         * highlighted.
         */
        public boolean isSelected() {
            return finalSelectedPlayCate == super.cate;
        }
    }

    /**
     * Holder for level-one items; the same item layout is used by all three grids.
     */
    private class PlayCateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Button button;
        private PlayCate cate;

        public PlayCateViewHolder(View view) {
            super(view);
            ViewGroup viewGroup = (ViewGroup) view;
            // The item layout's root must be a `ViewGroup` whose first child is a `Button`, or
            // these casts fail.
            button = (Button) viewGroup.getChildAt(0);
            button.setOnClickListener(this);
        }

        public void bindData(PlayCate cate) {
            this.cate = cate;
            button.setText(cate.name);
            // Calls the overridable `isSelected`, so a leaf holder gets its highlight from
            // `finalSelectedPlayCate` instead of `selectedCate1`.
            button.setSelected(isSelected());
        }

        public boolean isSelected() {
            return selectedCate1 == cate;
        }

        @Override
        public void onClick(View view) {
            // In official mode a level-one tap only swaps the group grids and keeps the panel
            // open; in credit mode the item is the final choice, so the listener is called and the
            // panel closes.
            selectedCate1 = cate;
            if (!isCreditPlay) {
                onOfficialCate1Change();
            } else {
                if (mChangeListener != null) {
                    mChangeListener.onPlayCateChange(true, cate);
                }
                hide(null);
            }
            mCate1Adapter.notifyDataSetChanged();
        }
    }

    public PlayCate selectedCate1;   //第一个大类别所选择的项
    public PlayCate finalSelectedPlayCate; //最终选择的类别，这里随着点击变化，一般在设置默认的方法中重要给他赋值。

    private MaskPresenter maskPresenter;

    public void setMaskPresenter(MaskPresenter maskPresenter) {
        this.maskPresenter = maskPresenter;
    }

    /**
     * Can run before or after the view exists; if the view is already inflated, the screen is
     * rebuilt at once, otherwise `setView` builds it later. `localPlayCate` becomes the level-one
     * selection, which `showOfficialPlayCate` re-matches by code.
     */
    public void setData(int gameId, List<PlayCate> creditPlayCates, GamePlayInfo officialPlayInfo, PlayCate localPlayCate) {
        this.mGameId = gameId;
        this.creditPlayCate = creditPlayCates;
        this.officialPlayInfo = officialPlayInfo;
        this.selectedCate1 = localPlayCate;
        if (mView != null) {
            setInitDataOnUi();
        }
    }


    /**
     * Picks the official leaf to start with, reports it to the listener as non-credit, and
     * refreshes the grids if the screen is built.
     */
    public void setOfficialDefaultPlayCate(String lastCateCode, GamePlaySettingEntity setting) {
        if (initFinish) {
            // Switches the tab first while the flag still says credit, so the early-return guard
            // does not skip the switch.
            showOfficialPlayCate(null);
        }
        isCreditPlay = false;
        PlayCate[] cateAry = officialPlayInfo.playCateMap.get(String.valueOf(mGameId));
        PlayCate tempCate1 = null;

        PlayCate tempCate2 = null;
        // The nested search starts only when there is a last code or a settings object; otherwise
        // the first-leaf fallback below is used directly.
        if (!StringUtil.isEmpty(lastCateCode) || setting != null) {
            // `break label` leaves all three loops at once on the first match.
            label:
            {
                for (PlayCate playCate : cateAry) {
                    PlayCate[] cate21Ary = officialPlayInfo.playCateMap.get(playCate.code);
                    for (PlayCate playCate2 : cate21Ary) {
                        PlayCate[] cate22Ary = officialPlayInfo.playCateMap.get(playCate2.code);
                        for (PlayCate playCate3 : cate22Ary) {
                            //用户设置里的默认
                            if (setting != null && !TextUtils.isEmpty(setting.getOfficial())) {
                                // A non-empty official setting in the user settings takes
                                // priority, and `lastCateCode` is then ignored. A leaf matches if
                                // its full code equals the setting, or if its code minus the
                                // prefix measured by `getPlayBaseCode` equals it.
                                if (playCate3.code.equals(setting.getOfficial()) ||
                                        playCate3.code.substring(getPlayBaseCode(playCate3.code, false)).equals(setting.getOfficial())) {
                                    tempCate1 = playCate;
                                    tempCate2 = playCate3;
                                    break label;
                                }
                            } else {
                                //上一次的默认,只有在用户没有默认的时候，才用上次选择的默认
                                if (lastCateCode != null && lastCateCode.equals(playCate3.code) && (setting == null || TextUtils.isEmpty(setting.getOfficial()))) {
                                    tempCate1 = playCate;
                                    tempCate2 = playCate3;
                                    break label;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (tempCate2 != null) {
            selectedCate1 = tempCate1;
            finalSelectedPlayCate = tempCate2;
        } else {
            // With no match, the choice is the first group's first leaf under the first level-one
            // category; each of these arrays must be non-empty.
            selectedCate1 = cateAry[0];
            PlayCate[] playCate21Ary = officialPlayInfo.playCateMap.get(selectedCate1.code);
            PlayCate playCate21 = playCate21Ary[0];
            PlayCate[] playCate22Ary = officialPlayInfo.playCateMap.get(playCate21.code);
            finalSelectedPlayCate = playCate22Ary[0];
        }
        // Before init the grids do not exist yet; `setInitDataOnUi` later draws them from the
        // values chosen here.
        if (initFinish) {
            onOfficialCate1Change();
            mCate21Adapter.notifyDataSetChanged();
            mCate22Adapter.notifyDataSetChanged();
        }
        if (mChangeListener != null) {
            mChangeListener.onPlayCateChange(false, finalSelectedPlayCate);
        }

    }

    /**
     * Reports the credit-mode choice; it keeps an existing `selectedCate1`, for example one passed
     * into `setData`.
     */
    public void setCreditDefaultPlayCate(GamePlaySettingEntity setting) {
        if (initFinish) {
            showCreditPlayCate(null);
        }
        isCreditPlay = true;
        // If a credit setting is given but no code matches, `selectedCate1` stays null, and the
        // listener receives null.
        if (selectedCate1 == null) {
            //如果有用户设置的默认，用用户设置的默认，否则就用第一个
            if (setting != null && !StringUtil.isEmpty(setting.getCredit())) {
                for (PlayCate playCate : creditPlayCate) {
                    if (playCate.code.equals(setting.getCredit()) ||
                            playCate.code.substring(getPlayBaseCode(playCate.code, true)).equals(setting.getCredit())) {
                        selectedCate1 = playCate;
                        break;
                    }
                }
            } else {
                selectedCate1 = creditPlayCate.get(0);
            }
        }

        if (mChangeListener != null) {
            mChangeListener.onPlayCateChange(true, selectedCate1);
        }
    }


    /**
     * Returns the length of the prefix to cut off a code before comparing it with a setting.
     * Example with `mGameId` 8 and code "8_abc": the code starts with "8", so credit returns 1
     * (leaving "_abc") and official returns 1+1=2 (leaving "abc"). Without a game id prefix, the
     * lengths are 2 and 3.
     */
    protected int getPlayBaseCode(String code, boolean isCredit) {
        if (mGameId != 0 && code.startsWith(String.valueOf(mGameId))) {
            return String.valueOf(mGameId).length() + (isCredit ? 0 : 1);
        }
        return isCredit ? 2 : 3;
    }

    private void setInitDataOnUi() {
        // Reset so the tab methods below skip their "already in this mode" return during the
        // rebuild.
        initFinish = false;
        //只有官方玩法，隐藏切换标签
        if (officialPlayInfo != null && (creditPlayCate == null || creditPlayCate.size() == 0)) {
            tabView.setVisibility(View.GONE);
            showOfficialPlayCate(null);
            initFinish = true;
            return;
        }

        //两种玩法都有时显示切换标签，只有信用盘玩法时隐藏
        if (officialPlayInfo != null) {
            tabView.setVisibility(View.VISIBLE);
            if (isCreditPlay) {
                showCreditPlayCate(null);
            } else {
                showOfficialPlayCate(null);
            }
        } else if (creditPlayCate != null && creditPlayCate.size() > 0) {
            // Credit-only data: the first entry always becomes the level-one selection, replacing
            // any value from `setData`.
            cate1DataAry = creditPlayCate.toArray(new PlayCate[creditPlayCate.size()]);
            selectedCate1 = cate1DataAry[0];
            tabView.setVisibility(View.GONE);
            showCreditPlayCate(null);
        }
        // This is also reached when both sources are empty; nothing is drawn, but the screen
        // counts as built.
        initFinish = true;
    }

    /**
     * Looks up every child view and attaches the adapters; it must run before any tab method,
     * which all use these fields.
     */
    private void setView(View view) {
        mView = view;
        tabView = mView.findViewById(R.id.cp_game_play_cate_choose_tab_lay);
        mCreditTabBtn = mView.findViewById(R.id.cp_game_play_cate_choose_tab_credit_btn);
        mOfficialTabBtn = mView.findViewById(R.id.cp_game_play_cate_choose_tab_official_btn);

        mCreditTabBtn.setOnClickListener(this::showCreditPlayCate);
        mOfficialTabBtn.setOnClickListener(this::showOfficialPlayCate);

        cate1Rv = mView.findViewById(R.id.cp_game_play_cate_choose_l_rv);
        // Three columns suit official level one; `showCreditPlayCate` swaps in two columns.
        cate1Rv.setLayoutManager(new GridLayoutManager(mView.getContext(), 3));
        cate1Rv.setAdapter(mCate1Adapter);

        cate21Rv = mView.findViewById(R.id.cp_game_play_cate_choose_2_1_rv);
        cate21Rv.setLayoutManager(new GridLayoutManager(mView.getContext(), 2));
        cate21Rv.setAdapter(mCate21Adapter);

        cate22Rv = mView.findViewById(R.id.cp_game_play_cate_choose_2_2_rv);
        cate22Rv.setLayoutManager(new GridLayoutManager(mView.getContext(), 2));
        cate22Rv.setAdapter(mCate22Adapter);

        officialCate22Lay = mView.findViewById(R.id.cp_game_play_cate_choose_2_2_lay);
        officialCate21Lay = mView.findViewById(R.id.cp_game_play_cate_choose_2_1_lay);

        officialCate21TitleTv = mView.findViewById(R.id.cp_game_play_cate_choose_2_1_tv);
        officialCate22TitleTv = mView.findViewById(R.id.cp_game_play_cate_choose_2_2_tv);

        setInitDataOnUi();
    }

    /**
     * Shows at most the first two groups under `selectedCate1`, each as a title plus a grid of its
     * leaves. If the map has no entry for the code, the current grids are left as they are.
     */
    private void onOfficialCate1Change() {
        PlayCate[] cate21Ary = officialPlayInfo.playCateMap.get(selectedCate1.code);
        if (cate21Ary != null) {
            officialCate21TitleTv.setText(String.format("%s:", cate21Ary[0].name));
            officialCate21Ary = officialPlayInfo.playCateMap.get(cate21Ary[0].code);
            mCate21Adapter.notifyDataSetChanged();
            officialCate21Lay.setVisibility(View.VISIBLE);
            // With a single group the second section is hidden, but `officialCate22Ary` keeps its
            // previous array.
            if (cate21Ary.length == 1) {
                officialCate22Lay.setVisibility(View.GONE);
            } else {
                officialCate22Lay.setVisibility(View.VISIBLE);
                officialCate22TitleTv.setText(String.format("%s:", cate21Ary[1].name));
                officialCate22Ary = officialPlayInfo.playCateMap.get(cate21Ary[1].code);
                mCate22Adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Level-one grid; its contents change with the mode through `cate1DataAry`.
     */
    private RecyclerView.Adapter<PlayCateViewHolder> mCate1Adapter = new RecyclerView.Adapter<PlayCateViewHolder>() {
        @Override
        public PlayCateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.cp_game_play_cate_item, null);
            return new PlayCateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PlayCateViewHolder holder, int position) {
            holder.bindData(cate1DataAry[position]);
        }

        @Override
        public int getItemCount() {
            return cate1DataAry != null ? cate1DataAry.length : 0;
        }
    };

    /**
     * Switches to credit mode; it is used by the credit tab button and by the setters, where the
     * view argument is unused.
     */
    private void showCreditPlayCate(View view) {
        try {
            // Repeated taps on the already-active tab do nothing once init is done.
            if (initFinish && isCreditPlay) {
                return;
            }
            cate1Rv.setBackgroundColor(cate1Rv.getResources().getColor(R.color.white));
            isCreditPlay = true;
            mCreditTabBtn.setSelected(true);
            mOfficialTabBtn.setSelected(false);
            cate1Rv.setLayoutManager(new GridLayoutManager(cate1Rv.getContext(), 2));
            cate1DataAry = creditPlayCate.toArray(new PlayCate[creditPlayCate.size()]);
            mCate1Adapter.notifyDataSetChanged();
            officialCate21Lay.setVisibility(View.GONE);
            officialCate22Lay.setVisibility(View.GONE);
        } catch (Exception e) {
            NetworkCauseException.showMsg(officialCate21Lay.getContext());
        }
    }

    /**
     * Switches to official mode and loads level one for the current game, keeping the previous
     * level-one choice when its code is still present.
     */
    private void showOfficialPlayCate(View view) {
        if (initFinish && !isCreditPlay) {
            return;
        }
        cate1Rv.setBackgroundResource(R.drawable.white_bottom_border_background);
        isCreditPlay = false;
        mOfficialTabBtn.setSelected(true);
        mCreditTabBtn.setSelected(false);
        cate1Rv.setLayoutManager(new GridLayoutManager(cate1Rv.getContext(), 3));
        cate1DataAry = officialPlayInfo.playCateMap.get(String.valueOf(mGameId));
        PlayCate matchedCate1 = null;
        if (selectedCate1 != null) {
            // Matches by code because `isSelected` compares references, so a category from another
            // source must be swapped for the instance held in this array.
            for (PlayCate cate : cate1DataAry) {
                if (TextUtils.equals(cate.code, selectedCate1.code)) {
                    matchedCate1 = cate;
                    break;
                }
            }
        }
        // Falls back to the first level-one category; the array for the game id must be non-empty.
        selectedCate1 = matchedCate1 != null ? matchedCate1 : cate1DataAry[0];
        onOfficialCate1Change();
        mCate1Adapter.notifyDataSetChanged();
    }

    @Override
    public void initView(View view) {
        // The given view must be a `ViewStub`; it is inflated later by `show`.
        mViewStub = (ViewStub) view;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Slides the panel in and shows the mask; tapping the mask calls `hide`.
     */
    public void show(View view) {
        // Inflates only on the first call, and nulling the stub makes later calls reuse `mView`.
        if (mViewStub != null) {
            setView(mViewStub.inflate());
            mViewStub = null;
        }
        mView.startAnimation(AnimationUtils.loadAnimation(mView.getContext(), R.anim.bottom_enter));
        mView.setVisibility(View.VISIBLE);
        // `setMaskPresenter` must have been called before, since the mask is used without a null
        // check.
        maskPresenter.show();
        maskPresenter.setOnClickListener(this::hide);
    }

    /**
     * Requires that `show` has run at least once, because `mView` is null until then.
     */
    public void hide(View view) {
        maskPresenter.hide();
        Animation anim = AnimationUtils.loadAnimation(mView.getContext(), R.anim.bottom_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden only after the exit animation ends, so it stays visible
                // while sliding out.
                mView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mView.startAnimation(anim);
    }

    public void setPlayCateChangeListener(OnPlayCateChange listener) {
        this.mChangeListener = listener;
    }

    /**
     * `isCreditPlayCate` tells the listener which mode the category comes from: true for a credit
     * entry, false for an official leaf.
     */
    public interface OnPlayCateChange {
        void onPlayCateChange(boolean isCreditPlayCate, PlayCate cate);
    }
}
