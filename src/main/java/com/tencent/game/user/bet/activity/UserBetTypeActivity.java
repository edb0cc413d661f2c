/*
 * Shows a per-game bet summary for a date range and opens a detail record screen when a row is
 * tapped. The intent supplies a category (`gameType`) and a game list. `initView` turns the game
 * list into a comma-joined code string (`codeStr`) and wires the date pickers, the query button
 * and row taps. `getGameReportList` clears the shared `userBetTypeList`, then asks the presenter
 * for the codes and the two dates. The presenter calls back `setGameReportList`, which keeps only
 * rows of this category and refills the same list the adapter shows. The adapter must be created
 * before the first query, because every query notifies it.
 */
package com.tencent.game.user.bet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jzxiang.pickerview.data.Type;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.entity.UserBetType;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.bet.adapter.UserBetTypeAdapter;
import com.tencent.game.user.bet.contract.UserBetTypeContract;
import com.tencent.game.user.bet.impl.UserBetTypeImpl;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/activity/record/live-report/")
public class UserBetTypeActivity extends BaseLBTitleActivity implements UserBetTypeContract.View{

    /**
     * Game entries from the intent, shared with the adapter; filled once in `initView`.
     */
    List<AllLiveGamesEntity> gameList = new ArrayList<>();

    ImageView ivStartView;
    ImageView ivEndView;
    ListView listView;
    RelativeLayout rl_start;
    RelativeLayout rl_end;
    TextView startTime;
    TextView endTime;
    Button inquire;

    UserBetTypeContract.Presenter mPresenter;
    UserBetTypeAdapter mAdapter;
    /**
     * Backing list owned by this activity and handed to the adapter, so it is changed in place and
     * then announced with `notifyDataSetChanged`.
     */
    List<UserBetType> userBetTypeList = new ArrayList<>();
    List<String> codeList = new ArrayList<>();
    /**
     * Comma-terminated list of game codes sent to the presenter; the trailing comma is stripped
     * only at request time.
     */
    String codeStr = "";

    String gameType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bet_type);
        initView();
    }

    private void initView() {
        mPresenter = new UserBetTypeImpl(this);

        gameType = getIntent().getStringExtra("gameType");

        // Copies the serialized list, so `gameList` stays the same list object the adapter
        // receives below.
        gameList.addAll((ArrayList<AllLiveGamesEntity>) getIntent().getSerializableExtra("gameList"));

        if (gameList.size()>0){
            for (int i = 0; i<gameList.size(); i++){
                String code = gameList.get(i).getCode();
                codeList.add(code);
                // The entry with this fixed display name is queried as "hgSport" instead of its
                // own code. For example, codes x and y, with y carrying that name, give
                // "x,hgSport,"; `codeList` still records the raw codes.
                if (gameList.get(i).getName().equals("皇冠体育")){
                    codeStr = codeStr + "hgSport" + ",";
                }else {
                    codeStr = codeStr + code + ",";
                }
            }
        }

        ivStartView = findViewById(R.id.ivStartView);
        ivEndView = findViewById(R.id.ivEndView);

        int colorBg = ConstantManager.getInstance().getThemeColor(this,R.attr.head_view_bg);
        ivStartView.setColorFilter(colorBg);
        ivEndView.setColorFilter(colorBg);

        listView = findViewById(R.id.listView);
        rl_start = findViewById(R.id.rl_start);
        rl_end = findViewById(R.id.rl_end);
        startTime = findViewById(R.id.tv_startTime);
        endTime = findViewById(R.id.tv_endTime);
        inquire = findViewById(R.id.inquire);

        mAdapter = new UserBetTypeAdapter(this, userBetTypeList, gameList);
        listView.setAdapter(mAdapter);

        // Both dates start at today in yyyy-MM-dd form; these texts are what queries and detail
        // screens receive.
        startTime.setText(StringUtil.getStringDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        endTime.setText(StringUtil.getStringDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));

        rl_start.setOnClickListener(v -> {
            LBDialog.BuildTimePicker buildTimePicker = new LBDialog.BuildTimePicker(v.getContext());
            buildTimePicker.create(getSupportFragmentManager(), Type.YEAR_MONTH_DAY, 8,
                    (timePickerView, millseconds) -> {
                        timePickerView.dismiss();
                        startTime.setText(StringUtil.getStringDate(new Date(millseconds), "yyyy-MM-dd"));
                        getGameReportList();
                    });
        });

        rl_end.setOnClickListener(v -> {
            LBDialog.BuildTimePicker buildTimePicker = new LBDialog.BuildTimePicker(v.getContext());
            // The picker's third argument is computed from the currently shown start date, while
            // the start picker passes a fixed value. Picking either date re-runs the query at
            // once.
            buildTimePicker.create(getSupportFragmentManager(), Type.YEAR_MONTH_DAY, StringUtil.getSubtractionDate(startTime.getText().toString()),
                    (timePickerView, millseconds) -> {
                        timePickerView.dismiss();
                        endTime.setText(StringUtil.getStringDate(new Date(millseconds), "yyyy-MM-dd"));
                        getGameReportList();
                    });
        });

        inquire.setOnClickListener(v -> getGameReportList());

        // For category "sp", the first query waits for the sport config and the sport switch
        // request, so that "hgSport" can be added first. Every other category queries right away.
        if (gameType.equalsIgnoreCase("sp")){
            ConstantManager.getInstance().getSportBetConfig(UserBetTypeActivity.this, sportsBetConfigs -> {
                RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getSportOnOff(), s -> {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getBoolean("sportOnOff")) {
                        boolean isShowHgSports = false;
                        if (gameList.size()>0){
                            for (AllLiveGamesEntity allLiveGamesEntity : gameList){
                                if (allLiveGamesEntity.getName().equals("皇冠体育")) {
                                    isShowHgSports = true;
                                    break;
                                }
                            }
                        }

                        // sport is switched on but not in the game list: query it as well
                        if (!isShowHgSports){
                            // Prepends, so "x,y," becomes "hgSport,x,y,". When the switch is off
                            // or the game is already listed, `codeStr` is left unchanged.
                            codeStr = "hgSport" + "," + codeStr;
                        }
                    }
                    // Runs whatever the switch value is, so the screen always loads once after the
                    // check.
                    getGameReportList();
                }, UserBetTypeActivity.this,"检测体育状态中");
            });
        }else
            getGameReportList();

        listView.setOnItemClickListener((parent, view, position, id) -> {
            UserBetType userBetType = (UserBetType) mAdapter.getItem(position);
            // Navigation happens only inside this config callback, after the kind list is
            // available.
            ConstantManager.getInstance().getLiveGameKindBeanList(UserBetTypeActivity.this, kindBeanList -> {
                switch (userBetType.getGameCode()) {
                    // Routing is by the row's game code: the sport record screen gets the dates
                    // plus type "open", the wzry screen gets only the dates, and every other code
                    // goes to the live record screen with the game name and category.
                    case "hgSport":
                        startActivity(new Intent(UserBetTypeActivity.this, UserSportBetRecordActivity.class).putExtra("startTime",
                                startTime.getText().toString().trim()).putExtra("endTime", endTime.getText().toString().trim())
                                .putExtra("type", "open"));
                        break;
                    case "wzry":
                        startActivity(new Intent(UserBetTypeActivity.this, UserBetWzryRecordActivity.class)
                                .putExtra("startTime", startTime.getText().toString().trim())
                                .putExtra("endTime", endTime.getText().toString().trim()));
                        break;
                    default:
                        Intent intent = new Intent(this, UserRealManBetRecordActivity.class);
                        intent.putExtra("live_name", userBetType.getGameName());
                        intent.putExtra("startTime", startTime.getText().toString().trim())
                                .putExtra("endTime", endTime.getText().toString().trim());
                        intent.putExtra("gameType", gameType);
                        startActivity(intent);
                        break;
                }
            });
        });
    }

    private void getGameReportList(){
        // Clears the old rows first, so a query that returns nothing leaves an empty list instead
        // of stale data.
        userBetTypeList.clear();
        mAdapter.notifyDataSetChanged();

        // With no codes, for example an empty game list and no sport prepend, nothing is requested
        // and the list stays empty.
        if (!TextUtils.isEmpty(codeStr)){
            mPresenter.getGameReportList(codeStr.endsWith(",") ? codeStr.substring(0, codeStr.length() - 1) : codeStr,
                    startTime.getText().toString(), endTime.getText().toString());
        }
    }

    @Override
    public void setGameReportList(List<UserBetType> userBetTypes) {
        // Keeps a row when its first kind is null or matches `gameType` ignoring case. With "sp",
        // rows "SP" and null stay and "live" is dropped. The chain has no schedulers, so it runs
        // synchronously on the calling thread.
        Flowable.fromIterable(userBetTypes).filter(item -> {
            String firstKind = item.getFirstKind();
            if (firstKind != null)
                return gameType.equalsIgnoreCase(firstKind);
            else
                return true;
        }).toList()
        .subscribe(beanList -> {
            userBetTypeList.addAll(beanList);
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Left empty: the presenter is built directly in `initView`.
     */
    @Override
    public void setPresenter(UserBetTypeContract.Presenter presenter) {

    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
