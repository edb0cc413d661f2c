// Server stand-in (not the news site): the lottery news list of m.zhcw.com that the show mode's news tab reads.
package com.tencent.game.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.tencent.game.server.Http.map;

/**
 * The app asks the news site by its full http URL; the tests and the start command make the
 * stand-in the JVM's http proxy (Host), so the request comes here with the site's host before its
 * path. One news item per game: its last draw, paged by pageNo and pageSize.
 */
final class NewsApi {
    private NewsApi() {
    }

    static void register(StandInServer s) {
        s.route("m.zhcw.com/clienth5.do", r -> {
            int size = r.num("pageSize", 20), from = (r.num("pageNo", 1) - 1) * size;
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = Math.max(0, from); i < s.lottery.games.size() && items.size() < size; i++) {
                Lottery.GameDef g = s.lottery.games.get(i);
                Lottery.Turn t = s.lottery.last(g);
                items.add(map("title", g.name + "第" + t.turnNum + "期开奖：" + t.openNum, "summary", 0,
                        "url", s.baseUrl() + "/views/news/" + g.code + "/" + t.turnNum + ".html", "logoFile", s.baseUrl() + "/images/gameLogo/" + g.id + ".png"));
            }
            return map("dataList", items);
        });
    }
}
