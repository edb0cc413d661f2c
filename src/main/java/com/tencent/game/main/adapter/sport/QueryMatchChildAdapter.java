/*
 * Fills a ListView row for each QueryMatchData with one round's figures for the two sides, H and
 * C: team name, score, kills, assists and towers, then which side took the first blood, tower,
 * small dragon and big dragon, and the duration. Each getView call inflates a new row from
 * item_querty_match_form and ignores the recycled view, so no state carries over between rows. The
 * rows share only the list and the contract view that supplies the inflation context.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.QueryMatchData;
import com.tencent.game.main.contract.WzryContract;

import java.util.ArrayList;
import java.util.List;

public class QueryMatchChildAdapter extends BaseAdapter {
    /**
     * Supplies the Context used to inflate every row.
     */
    private WzryContract.View mView;
    /**
     * Backing rows. ListView position i is element i, and getItemId returns that same position.
     */
    List<QueryMatchData> list;

    /**
     * A null list counts as empty.
     */
    QueryMatchChildAdapter(WzryContract.View v, List<QueryMatchData> list) {
        this.list = list != null ? list : new ArrayList<>();
        this.mView = v;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflated with a null parent, and the view passed in is never reused, so each call builds
        // new widgets.
        View queryMatchFormView = LayoutInflater.from(mView.getViewContext()).inflate(R.layout.item_querty_match_form, null);
        QueryMatchData queryMatchData = list.get(i);
        LinearLayout ll_data = queryMatchFormView.findViewById(R.id.ll_data);
        LinearLayout ll_null = queryMatchFormView.findViewById(R.id.ll_null);
        TextView tv_round = queryMatchFormView.findViewById(R.id.tv_round);
        TextView tv_teamC = queryMatchFormView.findViewById(R.id.tv_teamC);
        TextView tv_scoreC = queryMatchFormView.findViewById(R.id.tv_scoreC);
        TextView tv_cKillers = queryMatchFormView.findViewById(R.id.tv_cKillers);
        TextView tv_cAssists = queryMatchFormView.findViewById(R.id.tv_cAssists);
        TextView tv_cTowers = queryMatchFormView.findViewById(R.id.tv_cTowers);

        TextView tv_teamH = queryMatchFormView.findViewById(R.id.tv_teamH);
        TextView tv_scoreH = queryMatchFormView.findViewById(R.id.tv_scoreH);
        TextView tv_hKillers = queryMatchFormView.findViewById(R.id.tv_hKillers);
        TextView tv_hAssists = queryMatchFormView.findViewById(R.id.tv_hAssists);
        TextView tv_hTowers = queryMatchFormView.findViewById(R.id.tv_hTowers);

        TextView tv_firstBloodTeam = queryMatchFormView.findViewById(R.id.tv_firstBloodTeam);
        TextView tv_firstTowerTeam = queryMatchFormView.findViewById(R.id.tv_firstTowerTeam);
        TextView tv_firstSmallDragonTeam = queryMatchFormView.findViewById(R.id.tv_firstSmallDragonTeam);
        TextView tv_firstBigDragonTeam = queryMatchFormView.findViewById(R.id.tv_firstBigDragonTeam);
        TextView tv_duration = queryMatchFormView.findViewById(R.id.tv_duration);
        TextView tv_num = queryMatchFormView.findViewById(R.id.tv_num);

        // Position 0 first gets the whole-match label, but the switch below overwrites it when
        // that entry's round is 1 to 5. Example: position 0 with round 0 keeps the whole-match
        // label, while position 0 with round 2 shows the second-game label. At any other position,
        // a round outside 1 to 5 leaves the label as the layout defines it.
        if (i == 0) {
            tv_round.setText("全场");
        }
        switch (queryMatchData.getRound()) {
            case 1:
                tv_round.setText("第一场");
                break;
            case 2:
                tv_round.setText("第二场");
                break;
            case 3:
                tv_round.setText("第三场");
                break;
            case 4:
                tv_round.setText("第四场");
                break;
            case 5:
                tv_round.setText("第五场");
                break;
            default:

        }
        tv_teamH.setText(queryMatchData.getTeamH());
        // Numbers are joined to an empty string so that TextView.setText receives text. Passing an
        // int instead would make it look up a string resource with that id.
        tv_scoreH.setText("" + queryMatchData.getScoreH());
        tv_hAssists.setText("" + queryMatchData.gethAssists());
        tv_hKillers.setText("" + queryMatchData.gethKillers());
        tv_hTowers.setText("" + queryMatchData.gethTowers());

        tv_teamC.setText(queryMatchData.getTeamC());
        tv_scoreC.setText("" + queryMatchData.getScoreC());
        tv_cKillers.setText("" + queryMatchData.getcKillers());
        tv_cAssists.setText("" + queryMatchData.getcAssists());
        tv_cTowers.setText(queryMatchData.getcTowers());

        tv_firstBloodTeam.setText("" + queryMatchData.getFirstBloodTeam());
        tv_firstBigDragonTeam.setText("" + queryMatchData.getFirstBigDragonTeam());
        tv_firstSmallDragonTeam.setText("" + queryMatchData.getFirstSmallDragonTeam());
        tv_firstTowerTeam.setText("" + queryMatchData.getFirstTowerTeam());

        tv_duration.setText("" + queryMatchData.getDuration());

        return queryMatchFormView;
    }
}
