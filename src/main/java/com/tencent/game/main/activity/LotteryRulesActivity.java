/*
 * Shows the rule text for one lottery and switches between credit and official text with two tabs.
 * onCreate resolves the game, decides which tab and bet button exist, then calls showRules, the
 * single place that updates isCredit, the tab selection and the HTML content.
 */
package com.tencent.game.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.service.Router;
import com.tencent.game.util.StringUtil;

import java.util.List;

/**
 * 彩种玩法规则。extras：gameId（彩种）、isCredit（先显示信用还是官方玩法，默认信用）、
 * showBottom（是否显示"立即投注"，默认显示；从游戏界面打开时为 false）。没有 gameId 时显示第一个彩种。
 */
@Route(path = "/activity/rules")
public class LotteryRulesActivity extends BaseLBTitleActivity {

    private Game game;
    private boolean isCredit;
    private TextView creditTab;
    private TextView officialTab;
    private TextView contentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_rules);
        creditTab = findViewById(R.id.lottery_rules_credit_tab);
        officialTab = findViewById(R.id.lottery_rules_official_tab);
        contentTv = findViewById(R.id.lottery_rules_content_tv);
        View betBtn = findViewById(R.id.lottery_rules_bet_btn);

        // findGame falls back to the first game for -1 or an unknown id, and yields null when no
        // open info is loaded.
        game = findGame(getIntent().getIntExtra("gameId", -1));
        isCredit = getIntent().getBooleanExtra("isCredit", true);
        boolean hasOfficial = game != null && game.isOffcial > 0;
        // A game without official play (isOffcial 0 or less, or no game at all) always opens on
        // the credit tab, whatever the extra said, and its official tab is hidden.
        if (!hasOfficial) {
            isCredit = true;
        }
        setTitle(game != null ? game.name + " 玩法规则" : "玩法规则");
        officialTab.setVisibility(hasOfficial ? View.VISIBLE : View.GONE);
        creditTab.setOnClickListener(v -> showRules(true));
        officialTab.setOnClickListener(v -> showRules(false));

        // The button is also hidden when there is no game, because its click reads game.id.
        boolean showBottom = getIntent().getBooleanExtra("showBottom", true) && game != null;
        betBtn.setVisibility(showBottom ? View.VISIBLE : View.GONE);
        betBtn.setOnClickListener(v -> {
            // The tab shown last decides the mode, passed on as !isCredit.
            Router.startCPGameActivity(this, game.id, !isCredit, null);
            finish();
        });
        showRules(isCredit);
    }

    /**
     * The game with that id, or the first game when there is none.
     */
    private static Game findGame(int gameId) {
        List<OpenInfo> openInfos = LotteryManager.getInstance().getOpenInfo();
        if (openInfos == null || openInfos.isEmpty()) {
            return null;
        }
        for (OpenInfo openInfo : openInfos) {
            // openInfo.game.id is checked for null before the comparison unboxes it.
            if (openInfo.game != null && openInfo.game.id != null && openInfo.game.id == gameId) {
                return openInfo.game;
            }
        }
        return openInfos.get(0).game;
    }

    private void showRules(boolean credit) {
        isCredit = credit;
        creditTab.setSelected(credit);
        officialTab.setSelected(!credit);
        String typeRules = game != null ? getTypeRules(game.type) : null;
        String modeRules = getString(credit ? R.string.cp_rules_credit : R.string.cp_rules_official);
        contentTv.setText(StringUtil.makeHtml(typeRules != null ? typeRules + "<br/><br/>" + modeRules : modeRules));
    }

    private String getTypeRules(String type) {
        if (type == null) {
            return null;
        }
        // Looks up a string named cp_rules_ plus the type, for example cp_rules_ssc for "ssc";
        // "11x5" becomes cp_rules_x11x5 because resource names cannot start with a digit.
        int resId = getResources().getIdentifier("cp_rules_" + ("11x5".equals(type) ? "x11x5" : type), "string", getPackageName());
        // getIdentifier returns 0 when no such string exists, and then only the mode rules are
        // shown.
        return resId != 0 ? getString(resId) : null;
    }
}
