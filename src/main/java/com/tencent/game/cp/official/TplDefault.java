/*
 * Stands in for any tpl that has no template. It shows centred text naming the tpl and holds no
 * picks. Every method is either a no-op or returns empty content, so callers get nothing to clear,
 * fill or count.
 */
package com.tencent.game.cp.official;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.game.entity.cp.GameOfficialConfig;
import com.tencent.game.entity.cp.OfficialBetContent;

import java.util.Map;

/**
 * 没有对应模板的玩法：提示暂不支持，没有投注内容。
 */
public class TplDefault extends AppCompatTextView implements ITpl {

    public TplDefault(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 24 dp, truncated rather than rounded; for example, 60 px at density 2.5.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    public void init(GameOfficialConfig.OfficialPlayConfig config, int openNumberLen, String tip) {
        setText(String.format("该玩法（%s）暂不支持，请选择其他玩法", config.tpl));
    }

    @Override
    public void updateShowOdds(Map<String, String> showOddsMap) {
    }

    @Override
    public OfficialBetContent getBetContent() {
        // Always an empty betInfo, whatever was passed to setBetContent.
        return new OfficialBetContent("");
    }

    @Override
    public void clearBetContent() {
    }

    @Override
    public void setBetContent(OfficialBetContent betContent, String format) {
    }
}
