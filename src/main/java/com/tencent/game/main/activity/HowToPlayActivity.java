/*
 * Fills a static help text from a string resource, then adds one clickable row per lottery from
 * LotteryManager's cached open info; each row opens LotteryRulesActivity with that lottery's
 * gameId.
 */
package com.tencent.game.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.util.StringUtil;

import java.util.List;

/**
 * 玩法说明：注册、充值、投注、派彩、提现的步骤，下面列出各彩种，点开看该彩种的规则。
 */
public class HowToPlayActivity extends BaseLBTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);
        setTitle("玩法说明");
        ((TextView) findViewById(R.id.how_to_play_content_tv)).setText(StringUtil.makeHtml(getString(R.string.cp_how_to_play)));
        LinearLayout gameLay = findViewById(R.id.how_to_play_game_lay);
        List<OpenInfo> openInfos = LotteryManager.getInstance().getOpenInfo();
        // Without loaded open info, only the help text shows and the list stays empty.
        if (openInfos == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (OpenInfo openInfo : openInfos) {
            // Entries without a game or an id are skipped, since the rules page needs the id.
            if (openInfo.game == null || openInfo.game.id == null) {
                continue;
            }
            // Inflated with the container as parent so it gets the right layout params, but not
            // attached until addView below.
            TextView item = (TextView) inflater.inflate(R.layout.how_to_play_game_item, gameLay, false);
            item.setText(openInfo.game.name);
            // Unboxed into a local so each click lambda captures its own id.
            int gameId = openInfo.game.id;
            item.setOnClickListener(v -> startActivity(new Intent(this, LotteryRulesActivity.class).putExtra("gameId", gameId)));
            gameLay.addView(item);
        }
    }
}
