/*
 * After a bet is placed, turns the server reply into a success message that lists its order
 * numbers. The message is shown in an LBDialog whose 分享 button sends the text through the system
 * share chooser. collectOrderNos walks the parsed JSON tree and fills the list that
 * showShareDialog joins.
 */
package com.tencent.game.cp;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.game.R;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 信用、官方下注列表的公共部分：下注成功后的分享提示。
 */
public abstract class BaseGameBetListPresenter {

    /**
     * Shows the order numbers of a placed bet and offers to share them through the system share
     * sheet. The reply is read as JSON when it is JSON (every "orderNo" found in it is listed),
     * otherwise shown as it is.
     */
    protected void showShareDialog(Context context, String response) {
        List<String> orderNos = new ArrayList<>();
        try {
            // A parse failure leaves orderNos empty, so the raw reply is shown instead.
            collectOrderNos(new JsonParser().parse(response), orderNos);
        } catch (Exception ignored) {
            // not JSON: the reply text is shown as it is
        }
        // Several numbers go one per line in the order found. For example, a reply whose orderNo
        // entries are A1 then B2 shows A1 and B2 on two lines.
        String orders = !orderNos.isEmpty() ? StringUtil.join(orderNos, "\n")
                : (StringUtil.isEmpty(response) ? "" : response);
        String content = StringUtil.isEmpty(orders) ? "下注成功！" : "下注成功！注单号：\n" + orders;
        new LBDialog.BuildMessage(context).creat(content, "下注成功", "分享", "关闭", ctx -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is the app name, a space and the same message the dialog shows.
            intent.putExtra(Intent.EXTRA_TEXT, ctx.getString(R.string.app_name) + " " + content);
            ctx.startActivity(Intent.createChooser(intent, "分享注单"));
        }, null, null);
    }

    /**
     * Depth-first walk. An orderNo key with a primitive value is collected. Any other value,
     * including an orderNo holding an object or array, is searched further. Primitives under other
     * keys are ignored.
     */
    private void collectOrderNos(JsonElement element, List<String> orderNos) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collectOrderNos(item, orderNos);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if ("orderNo".equals(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
                    orderNos.add(entry.getValue().getAsString());
                } else {
                    collectOrderNos(entry.getValue(), orderNos);
                }
            }
        }
    }
}
