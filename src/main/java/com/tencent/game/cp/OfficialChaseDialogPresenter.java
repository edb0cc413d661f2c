/*
 * Runs a dialog that repeats one set of bet contents over several issues loaded from the server,
 * each issue with its own multiple. The constructor inflates the views, wires the listeners and
 * shows the dialog. setGameId then loads the issues into chaseItemList, which the RecyclerView
 * adapter and its view holders display and edit in place. Either tab fills in selections and
 * multiples through createChase, and row clicks, plus and minus buttons and the multiple field
 * edit single rows; each change ends in updateTotalInfo. The footer button checks the turn count,
 * asks for confirmation, and postChase sends the selected issues.
 */
package com.tencent.game.cp;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.componets.HFDialog;
import com.tencent.game.entity.cp.OfficialBetContent;
import com.tencent.game.entity.cp.OpenInfo;
import com.tencent.game.exception.BetException;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.CPApi;
import com.tencent.game.service.ErrorUniteHandler;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.RxJavaUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Collectors;
import com.tencent.game.util.stream.Stream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 官方追号窗口
 */
public class OfficialChaseDialogPresenter {

    /**
     * Built and shown in the constructor, and hidden after a successful post.
     */
    private HFDialog hfDialog;
    private Context context;

    private EditText fbzhStartMultipleEt; //倍数递增追号, 起始倍数
    private EditText fbzhMultipleEt; //倍数递增追号, 间隔倍数
    private EditText fbzhTurnNumEt; //倍数递增追号, 追号期数
    private EditText fbzhIntervalEt; //倍数递增追号, 间隔期数
    private EditText tbzhStartMultipeEt; //同倍追号, 起始倍数
    private EditText tbzhTurnNumEt; //同倍追号, 追号期数
    /**
     * Read only when posting, and sent as stopAfterWin 1 or 0.
     */
    private CheckBox stopAfterWinCb;
    private TextView totalMoneyTv;
    private TextView totalTurnNumTv;

    /**
     * Summed once in the constructor as money times totalNums over every bet content. For example,
     * contents of 2×3 and 1×4 give 10.
     */
    private double oneMultipleMoney; //一倍的金额
    /**
     * Recounted by updateTotalInfo, and checked by startPostChase before anything is posted.
     */
    private int totalChaseTurnNumCount; //追号的期数
    /**
     * Kept as the string MathUtil.moneyFix returns, so the confirmation text and the posted
     * totalMoney use the same formatted value.
     */
    private String totalChaseMoney; //追号总金额
    private int gameId;
    /**
     * Null until loadData succeeds; the adapter reports 0 rows while it is null, and createChase
     * refuses to run.
     */
    private List<ChaseItem> chaseItemList; //追号列表




    private View fbzhView;
    private View fbzhBtn; //倍数递增追号Button
    private View tbzhView; //同倍追号
    private View tbzhBtn; //同倍追号

    private List<OfficialBetContent> betContentList; //投注内容
    private Runnable chaseSuccessAction;

    /**
     * The dialog shows right away, before any issues are loaded. setGameId must follow to fill the
     * list, and setChaseSuccessAction must be set before a post can succeed.
     */
    public OfficialChaseDialogPresenter(FrameLayout container, List<OfficialBetContent> betContentList) {
        this.betContentList = betContentList;
        for (OfficialBetContent ele : betContentList) {
            oneMultipleMoney += ele.money * ele.totalNums;
        }

        context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cp_game_official_chase_dialog, null);
        RecyclerView recyclerView = view.findViewById(R.id.cp_game_official_chase_dialog_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // mAdatper is declared further down, but field initializers run before the constructor
        // body, so it is already built here.
        recyclerView.setAdapter(mAdatper);
        mAdatper.notifyDataSetChanged();

        fbzhBtn = view.findViewById(R.id.cp_game_official_chase_dialog_fbzh_btn);
        tbzhBtn = view.findViewById(R.id.cp_game_official_chase_dialog_tbzh_btn);

        fbzhView = view.findViewById(R.id.cp_game_official_chase_dialog_fbzh_lay);
        tbzhView = view.findViewById(R.id.cp_game_official_chase_dialog_tbzh_lay);

        tbzhStartMultipeEt = view.findViewById(R.id.cp_game_official_chase_dialog_tbzh_start_multiple_et);
        tbzhTurnNumEt = view.findViewById(R.id.cp_game_official_chase_dialog_tbzh_turn_num_et);

        fbzhIntervalEt = view.findViewById(R.id.cp_game_official_chase_dialog_fbzh_interval_et);
        fbzhMultipleEt = view.findViewById(R.id.cp_game_official_chase_dialog_fbzh_multiple_et);
        fbzhTurnNumEt = view.findViewById(R.id.cp_game_official_chase_dialog_fbzh_turn_num_count_et);
        fbzhStartMultipleEt = view.findViewById(R.id.cp_game_official_chase_dialog_fbzh_start_multiple_et);

        totalMoneyTv = view.findViewById(R.id.cp_game_official_chase_dialog_total_money_tv);
        totalTurnNumTv = view.findViewById(R.id.cp_game_official_chase_dialog_turn_num_count_tv);

        stopAfterWinCb = view.findViewById(R.id.cp_game_official_chase_dialog_stop_after_win_cb);

        View createBtn = view.findViewById(R.id.cp_game_official_chase_dialog_create_btn);
        // Only fills the rows from the visible tab's fields; nothing is posted until the footer
        // button is used.
        createBtn.setOnClickListener(this::createChase);


        Spinner fbzhTurnNumSp = view.findViewById(R.id.cp_game_official_chase_dialog_fbzh_turn_num_sp);
        // Both spinners share the same string array, and each writes its chosen count into its own
        // turn-count field through updateTurnNumEditText.
        fbzhTurnNumSp.setAdapter(new SpinnerAdapter(context.getResources().getStringArray(R.array.cp_official_chase_turn_num)));
        fbzhTurnNumSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateTurnNumEditText(position, fbzhTurnNumEt);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Spinner tbzhTurnNumSp = view.findViewById(R.id.cp_game_official_chase_dialog_tbzh_turn_num_sp);
        tbzhTurnNumSp.setAdapter(new SpinnerAdapter(context.getResources().getStringArray(R.array.cp_official_chase_turn_num)));
        tbzhTurnNumSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateTurnNumEditText(position, tbzhTurnNumEt);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fbzhBtn.setOnClickListener(this::tabFbzhClick);
        tbzhBtn.setOnClickListener(this::tabTbzhClick);

        // The tab buttons' selected state is also the mode switch that createChase reads, so the
        // tab shown first also decides the default mode.
        tabTbzhClick(null); //默认先显示同倍追号窗口

        View bottomView = inflater.inflate(R.layout.cp_game_official_chase_dialog_bottom, null);
        View postBtn = bottomView.findViewById(R.id.cp_game_official_chase_dialog_bottom_ok);
        postBtn.setOnClickListener(this::startPostChase);

        hfDialog = new HFDialog.Builder(container).setContentView(view).setFooter(bottomView).setTitle("追号详情").create();
        hfDialog.show();
    }

    /**
     * totalChaseTurnNumCount is only refreshed by updateTotalInfo, so it stays 0 until rows are
     * filled or toggled, and the post is refused.
     */
    private void startPostChase(View view) {
        if (totalChaseTurnNumCount < 1) {
            AppUtil.showShortToast("还未设置追号内容！");
        } else {
            // postChase runs only when the user confirms; the text shows the same count and
            // formatted total that will be sent.
            new LBDialog.BuildMessage(context).creat(String.format(Locale.CHINA, "追 %d 期, 合计 %s 元", totalChaseTurnNumCount, totalChaseMoney), "确定追号吗?", this::postChase);
        }
    }

    /**
     * Builds one turnNum and multiple entry per selected row in list order. Unselected rows are
     * skipped whatever their multiple.
     */
    private void postChase(Object o) {
        List<Map<String, Object>> traceTurnList = new ArrayList<>();
        for (ChaseItem chaseItem : chaseItemList) {
            // A selected row whose multiple is 0 or below stops the whole post with a toast,
            // before any request or change to the bet contents.
            if (chaseItem.isSelected && chaseItem.multiple > 0) {
                Map<String, Object> item = new HashMap<>();
                item.put("turnNum", chaseItem.openInfo.turnNum);
                item.put("multiple", chaseItem.multiple);
                traceTurnList.add(item);
            } else if (chaseItem.isSelected && chaseItem.multiple < 1) {
                AppUtil.showShortToast("追号倍数不能小于1");
                return;
            }
        }

        // Writes each content's single-multiple money back onto the shared bet content objects,
        // which are then posted as they are.
        for (OfficialBetContent content : betContentList) {
            content.totalMoney = Double.parseDouble(MathUtil.moneyFix(content.money * content.totalNums));
        }

        Map<String, Object> param = new HashMap<>();
        param.put("gameId", gameId);
        param.put("content", betContentList);
        // Taken from the last updateTotalInfo, not recomputed from traceTurnList.
        param.put("totalMoney", totalChaseMoney);
        param.put("traceTurnList", traceTurnList);
        param.put("stopAfterWin", stopAfterWinCb.isChecked() ? 1 : 0);

        LoadDialogFactory.getInstance().build(context, "下注中");
        AppUtil.generateBetUUID();
        // The request runs on a new thread and its results come back on the main thread, where the
        // loading dialog is removed on both success and failure.
        RetrofitFactory.get(CPApi.class)
                .postOfficialTrace(param)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ret -> {
                    AppUtil.showShortToast("追号下注成功");
                    LoadDialogFactory.getInstance().destroy(context);
                    hfDialog.hide();
                    // Runs without a null check, so a success action has to be set by then.
                    chaseSuccessAction.run();
                }, throwable -> {
                    ErrorUniteHandler.handler(throwable);
                    LoadDialogFactory.getInstance().destroy(context);
                });
    }


    /**
     * One row of the chase list. It starts unselected with multiple 0, so a freshly loaded list
     * adds nothing to the totals.
     */
    private class ChaseItem {
        boolean isSelected = false; //默认不选中
        double multiple = 0; //默认倍数为0
        OpenInfo openInfo;

        public ChaseItem(OpenInfo openInfo) {
            this.openInfo = openInfo;
        }
    }


    /**
     * Feeds the turn-count spinners from a string array; the item layout's root has to be a
     * TextView because both view methods cast it.
     */
    private class SpinnerAdapter extends BaseAdapter {

        private String[] items;
        private LayoutInflater layoutInflater;
        public SpinnerAdapter(String[] items) {
            this.items = items;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.cp_game_official_chase_spinner_item, parent, false);
            }

            TextView textView = (TextView) convertView;
            textView.setText(items[position]);

            return convertView;
        }

        /**
         * The extra 10 dp of vertical padding is added only when a new drop-down row is inflated;
         * recycled rows already have it.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.cp_game_official_chase_spinner_item, parent, false);
                int t = (int) ViewUtil.dp2px(context, 10);
                convertView.setPadding(0, t, 0, t);
            }

            TextView textView = (TextView) convertView;
            textView.setText(items[position]);

            return convertView;
        }
    }

    /**
     * Reads chaseItemList on every call, so notifyDataSetChanged after the list is replaced or
     * refilled is enough to redraw.
     */
    private RecyclerView.Adapter<ChaseItemViewHolder> mAdatper = new RecyclerView.Adapter<ChaseItemViewHolder>() {
        @Override
        public ChaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.cp_game_official_chase_item, parent, false);
            ChaseItemViewHolder viewHolder = new ChaseItemViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ChaseItemViewHolder holder, int position) {
            holder.bindViewHolder(position);
        }

        @Override
        public int getItemCount() {
            return chaseItemList != null ? chaseItemList.size() : 0;
        }
    };


    /**
     * Every handler looks up its row with getAdapterPosition at event time, so the holder edits
     * whatever ChaseItem it is currently bound to.
     */
    private class ChaseItemViewHolder extends RecyclerView.ViewHolder {

        private TextView turnNumTv; //期号
        private TextView multipleTv; //倍数
        private TextView moneyTv; //金额
        private EditText multipleEt;
        private View checkFAI;
        /**
         * Drops trailing zeros, so 2.0 shows as 2 and 1.5 as 1.5.
         */
        private DecimalFormat decimalFormat = new DecimalFormat("#.##");

        public ChaseItemViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this::onItemClick);
            View minus = itemView.findViewById(R.id.cp_game_official_chase_item_minus_btn);
            View add = itemView.findViewById(R.id.cp_game_official_chase_item_plus_btn);
            minus.setOnClickListener(this::minusMultipleClick);
            add.setOnClickListener(this::addMultipleClick);

            checkFAI = itemView.findViewById(R.id.cp_game_official_chase_item_check_fai);
            turnNumTv = itemView.findViewById(R.id.cp_game_official_chase_item_turn_num_tv);
            multipleTv = itemView.findViewById(R.id.cp_game_official_chase_item_multiple_tv);
            multipleEt = itemView.findViewById(R.id.cp_game_official_chase_item_multiple_et);
            moneyTv = itemView.findViewById(R.id.cp_game_official_chase_item_money_tv);

            // Only afterTextChanged acts, so both typing and text set by updateMultipleAndMoney
            // reach etMultipleClick.
            multipleEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    etMultipleClick(s.toString());
                }
            });
        }

        /**
         * Toggles selection only and leaves the multiple alone, so a row selected with multiple 0
         * adds to the turn count but nothing to the money.
         */
        private void onItemClick(View v) {
            int pos = getAdapterPosition();
            ChaseItem chaseItem = chaseItemList.get(pos);
            chaseItem.isSelected = !chaseItem.isSelected;
            checkFAI.setVisibility(chaseItem.isSelected ? View.VISIBLE : View.INVISIBLE);
            updateTotalInfo();
        }

        /**
         * The check mark is set to INVISIBLE rather than GONE, so the row keeps its layout when it
         * is toggled.
         */
        private void bindViewHolder(int position) {
            ChaseItem chaseItem = chaseItemList.get(position);
            checkFAI.setVisibility(chaseItem.isSelected ? View.VISIBLE : View.INVISIBLE);
            turnNumTv.setText(String.format("%s 期", chaseItem.openInfo.turnNum));
            updateMultipleAndMoney(chaseItem);
        }

        private void updateMultipleAndMoney(ChaseItem chaseItem) {
            //更新金额与倍数
            multipleEt.setText(chaseItem.multiple == 0 ? "" : String.valueOf(decimalFormat.format(chaseItem.multiple)));
            // Row money is multiple times oneMultipleMoney; for example, 3 × 10 shows 30 as
            // formatted by moneyFix.
            moneyTv.setText(String.format(Locale.CHINA, "%s 元", MathUtil.moneyFix(chaseItem.multiple * oneMultipleMoney)));
        }

        /**
         * Subtracts 1 only while the multiple is above 0; the row views and totals are refreshed
         * either way.
         */
        private void minusMultipleClick(View v) {
            int pos = getAdapterPosition();
            ChaseItem chaseItem = chaseItemList.get(pos);
            if (chaseItem.multiple > 0) {
                chaseItem.multiple = chaseItem.multiple - 1;
            }
            updateMultipleAndMoney(chaseItem); //更新金额与倍数
            updateTotalInfo(); //更新总数信息
        }

        /**
         * Adds 1 with no upper bound, then refreshes the row and the totals.
         */
        private void addMultipleClick(View v) {
            int pos = getAdapterPosition();
            ChaseItem chaseItem = chaseItemList.get(pos);
            chaseItem.multiple = chaseItem.multiple + 1;
            updateMultipleAndMoney(chaseItem);
            updateTotalInfo();
        }

        private void etMultipleClick(String value) {
            int pos = getAdapterPosition();
            ChaseItem chaseItem = chaseItemList.get(pos);
            // Setting multipleEt's text from code also fires this watcher. The inequality check
            // stops a repeat update when the text already matches. An empty field is skipped, so
            // clearing it, or typing only a point, keeps the old multiple.
            if (!TextUtils.isEmpty(value) && !".".equals(value) && Double.parseDouble(value) != chaseItem.multiple) {
                chaseItem.multiple = Double.parseDouble(value);
                moneyTv.setText(String.format(Locale.CHINA, "%s 元", MathUtil.moneyFix(chaseItem.multiple * oneMultipleMoney)));
                updateTotalInfo();
            }

        }
    }

    /**
     * Rewrites every row from the visible tab's fields: the first turnNumCount rows are selected,
     * and all later rows are cleared to unselected with multiple 0. A count larger than the list
     * selects every row.
     */
    private void createChase(View view) {
        try {
            if (chaseItemList == null) {
                AppUtil.showShortToast("无有效期号！");
            } else if (fbzhBtn.isSelected()) { //倍数递增追号
                int turnNumCount = getAndCheckEditText(fbzhTurnNumEt, "追号期数");
                int startMultiple = getAndCheckEditText(fbzhStartMultipleEt, "起始倍数");
                int multiple = getAndCheckEditText(fbzhMultipleEt, "间隔倍数");
                int intervalCount = getAndCheckEditText(fbzhIntervalEt, "间隔期数");

                // Each run of intervalCount rows shares one value, then the next run is multiplied
                // by the step. For example, start 2, step 3 and interval 2 over 5 rows give 2, 2,
                // 6, 6, 18.
                double value = startMultiple;

                double currentIntervalCount = 0;
                for (int i = 0; i < chaseItemList.size(); i++) {
                    ChaseItem chaseItem = chaseItemList.get(i);
                    if (i < turnNumCount) {
                        if (currentIntervalCount == intervalCount) {
                            currentIntervalCount = 0;
                            value *= multiple;
                        }
                        chaseItem.isSelected = true;
                        chaseItem.multiple = value;

                        currentIntervalCount++;
                    } else {
                        chaseItem.isSelected = false;
                        chaseItem.multiple = 0;
                    }
                }

            } else {
                // Reads only the two fields of the same-multiple tab.
                int turnNumCount = getAndCheckEditText(tbzhTurnNumEt, "追号期数");
                int startMultiple = getAndCheckEditText(tbzhStartMultipeEt, "起始倍数");

                for (int i = 0; i < chaseItemList.size(); i++) {
                    ChaseItem chaseItem = chaseItemList.get(i);
                    if (i < turnNumCount) {
                        chaseItem.isSelected = true;
                        chaseItem.multiple = startMultiple;
                    } else {
                        chaseItem.isSelected = false;
                        chaseItem.multiple = 0;
                    }
                }
            }

            // A failed field check throws before this point, so no row is changed and the totals
            // stay as they were.
            mAdatper.notifyDataSetChanged();
            updateTotalInfo();
        } catch (BetException e) {
            ErrorUniteHandler.handler(e);
        }
    }

    /**
     * Turns a field into an int or throws BetException with the label after moving focus to that
     * field; createChase catches it.
     */
    private int getAndCheckEditText(EditText editText, String label) throws BetException {
        String num = editText.getText().toString();
        if (StringUtil.isEmpty(num)) {
            editText.requestFocus();
            throw new BetException(String.format("%s不允许为空", label));
        } else if (!num.matches("\\d+")) {
            editText.requestFocus();
            throw new BetException(String.format("%s输入必须为数字", label));
        }
        return Integer.parseInt(num);
    }

    /**
     * Rebuilds the count and the money from scratch over all rows, so calling it again after any
     * change gives the same result.
     */
    private void updateTotalInfo() {
        totalChaseTurnNumCount = 0;
        double multipleCount = 0;
        for (ChaseItem chaseItem : chaseItemList) {
            if (chaseItem.isSelected) {
                totalChaseTurnNumCount++;
                // For example, multiples 2 and 1.5 with oneMultipleMoney 10 give 35.
                multipleCount += chaseItem.multiple;
            }
        }

        // Rounding happens once on the summed multiples, not once per row.
        totalChaseMoney = MathUtil.moneyFix(multipleCount * oneMultipleMoney);
        totalTurnNumTv.setText(String.format(Locale.CHINA, "追%d期", totalChaseTurnNumCount));
        totalMoneyTv.setText(String.format(Locale.CHINA, "累计金额%s元", totalChaseMoney));
    }

    /**
     * Maps the spinner position to a turn count; positions outside 0 to 5 leave the field as it
     * is.
     */
    private void updateTurnNumEditText(int position, EditText turnNumEt) {
        switch (position) {
            case 0:
                turnNumEt.setText("5");
                break;
            case 1:
                turnNumEt.setText("10");
                break;
            case 2:
                turnNumEt.setText("15");
                break;
            case 3:
                turnNumEt.setText("20");
                break;
            case 4:
                turnNumEt.setText("25");
                break;
            case 5:
                // The last spinner entry copies the number of loaded issues, 0 before they load or
                // when loading failed.
                turnNumEt.setText(String.valueOf(chaseItemList == null ? 0 : chaseItemList.size()));
                break;
        }
    }

    /**
     * gameId is stored before the load is scheduled, so loadData reads the new value; calling it
     * again loads again and replaces the list.
     */
    public OfficialChaseDialogPresenter setGameId(int gameId) {
        this.gameId = gameId;
        RxJavaUtil.delayRun(300L, this::loadData);
        return this;
    }

    /**
     * Shows a loading dialog and fetches the issues for gameId; the dialog is removed on success
     * and on failure alike.
     */
    private void loadData() {
        LoadDialogFactory.getInstance().build(context, "加载中");
        RetrofitFactory.get(CPApi.class)
                .getAllLottery(gameId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(openInfos -> {
                    // A fresh list of unselected rows replaces any earlier one, but the totals are
                    // not recalculated here.
                    chaseItemList = Stream.of(openInfos).map(ChaseItem::new).collect(Collectors.toList());
                    mAdatper.notifyDataSetChanged();
                    LoadDialogFactory.getInstance().destroy(context);
                }, throwable -> {
                    ErrorUniteHandler.handler(throwable);
                    LoadDialogFactory.getInstance().destroy(context);
                });
    }

    /**
     * Returns this so it can be chained after the constructor and setGameId.
     */
    public OfficialChaseDialogPresenter setChaseSuccessAction(Runnable chaseSuccessAction) {
        this.chaseSuccessAction = chaseSuccessAction;
        return this;
    }

    /**
     * Shows the multiplying-mode panel and marks its button selected, which createChase then reads
     * as the active mode.
     */
    private void tabFbzhClick(View view) {
        fbzhBtn.setSelected(true);
        tbzhBtn.setSelected(false);
        fbzhView.setVisibility(View.VISIBLE);
        tbzhView.setVisibility(View.GONE);
    }

    /**
     * Shows the same-multiple panel; the constructor calls it with a null view, which the method
     * never reads.
     */
    private void tabTbzhClick(View view) {
        fbzhBtn.setSelected(false);
        tbzhBtn.setSelected(true);
        fbzhView.setVisibility(View.GONE);
        tbzhView.setVisibility(View.VISIBLE);
    }
}
