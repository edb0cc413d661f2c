/*
 * Odds buttons are built by reflection. getOddsGroups collects the match's public Float fields
 * named ior_*, addOddsGroups lays out each group as a grid, and createOddsButton wires each button
 * to onBetClick. The row list and the adapter are shared through setData and accept, and they must
 * be set before a click. Without a listener onBetClick returns early, and without the list or the
 * adapter it cannot clear other picks or redraw. The detail dialog reuses the same grid code, so a
 * pick made there behaves like one made in the row.
 */
package com.tencent.game.main.adapter.sport.vh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.main.adapter.sport.BaseSportAdapter;
import com.tencent.game.main.bean.SportEntityBase;
import com.tencent.game.main.bean.sport.BtP3;
import com.tencent.game.main.contract.OnSportItemListener;
import com.tencent.game.service.sport.SportBetTypeEnum;
import com.tencent.game.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 体育赛事列表的一行。赛事行由子类按 bindData 绑定；点赔率时交给 OnSportItemListener：
 * 返回 true（加入综合过关注单）时在该行标记所选的投注项，同一场（综合过关的同一母盘）的其他标记清除。
 * 赔率按玩法分组显示（SportBetTypeEnum），与上一次数据（old）相比升高显示红色，降低显示绿色。
 */
public abstract class BaseSportViewHolder<T extends SportEntityBase> extends RecyclerView.ViewHolder {
    /**
     * Set by accept; while it is null, odds clicks do nothing.
     */
    protected OnSportItemListener<T> mSportItemListener;
    /**
     * Refreshed with notifyDataSetChanged after a pick is marked; if null, the marks change
     * without a redraw.
     */
    protected BaseSportAdapter mAdapter;
    protected List<Object> mData;

    public BaseSportViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * @param league 所属联赛
     * @param t      赛事，翻页按钮等非赛事行为 null
     * @param old    上一次数据中该场的赔率（字段名 → 赔率），没有时为 null
     */
    public abstract void bindData(String league, T t, JSONObject old) throws JSONException;

    /**
     * Looks the view up inside this row only; a missing id is ignored rather than failing.
     */
    public void setButtonTextAndListener(int id, String text, View.OnClickListener listener) {
        TextView button = itemView.findViewById(id);
        if (button != null) {
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }

    public void accept(OnSportItemListener<T> listener, BaseSportAdapter adapter) {
        mSportItemListener = listener;
        mAdapter = adapter;
    }

    /**
     * 适配器的整个列表（联赛标题、赛事、翻页标记），用于清除同一场的其他标记
     */
    public void setData(List<Object> data) {
        mData = data;
    }

    /**
     * 该场赛事全部玩法的对话框，点赔率与列表中点赔率相同
     */
    public void showSportDetailDialog(View view, T t, JSONObject old, List<Object> data, Map<Long, JSONObject> oldMap) {
        Context context = view.getContext();
        // A null list keeps the one given earlier by setData, so a pick in the dialog can still
        // clear marks on other rows.
        if (data != null) {
            mData = data;
        }
        // Odds passed by the caller win over the per-gid map; with neither, every open button uses
        // the plain text colour.
        JSONObject oldValues = old != null ? old : (oldMap != null ? oldMap.get(t.gid) : null);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtil.dip2px(context, 10);
        content.setPadding(padding, padding, padding, padding);
        // The groups can be taller than the screen, so the content sits inside a ScrollView.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(getDetailTitle(t))
                .setView(scrollView)
                .setNegativeButton("关闭", null)
                .create();
        // Null types shows every open group. dismiss is passed as afterClick, so the dialog closes
        // before onBetClick runs.
        addOddsGroups(content, t, oldValues, null, dialog::dismiss);
        dialog.show();
    }

    /**
     * 详情对话框的标题
     */
    protected String getDetailTitle(T t) {
        // String concatenation turns a null team name into the text "null".
        return t.team_h + " VS. " + t.team_c;
    }

    /**
     * 联赛收起时整行隐藏且不占位置
     */
    protected void setVisibility(boolean isShow) {
        // Without params there is nothing to resize, so the row keeps its current visibility.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (params == null) {
            return;
        }
        if (isShow) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }

    /**
     * 赛事的全部投注项（ior_ 开头的赔率字段），按玩法分组，保持字段顺序；没有一项有赔率的玩法不在其中
     */
    protected Map<SportBetTypeEnum, List<String>> getOddsGroups(T t) {
        // The LinkedHashMap keeps the groups in the order getFields returns their first field.
        Map<SportBetTypeEnum, List<String>> groups = new LinkedHashMap<>();
        for (Field field : t.getClass().getFields()) {
            // getFields sees only public fields, inherited ones included; a primitive float or a
            // String field named ior_ is skipped.
            if (field.getName().startsWith("ior_") && field.getType() == Float.class) {
                SportBetTypeEnum type = SportBetTypeEnum.of(field.getName());
                List<String> list = groups.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    groups.put(type, list);
                }
                list.add(field.getName());
            }
        }
        // 整组都没有赔率的玩法（未开盘）不显示
        Iterator<List<String>> iterator = groups.values().iterator();
        // A group is kept when at least one of its fields is non-null. For example, a three-field
        // group with one odds value set stays and draws three buttons, two of them disabled as
        // "-".
        while (iterator.hasNext()) {
            boolean open = false;
            for (String betType : iterator.next()) {
                open |= t.getValue(betType) != null;
            }
            if (!open) {
                // Removing through the iterator lets the map shrink while it is being walked.
                iterator.remove();
            }
        }
        return groups;
    }

    /**
     * 把所选玩法（types 为 null 时全部）的赔率按钮加入 container
     *
     * @param afterClick 点了赔率之后执行，可为 null
     */
    protected void addOddsGroups(LinearLayout container, T t, JSONObject old, Set<SportBetTypeEnum> types, Runnable afterClick) {
        Context context = container.getContext();
        for (Map.Entry<SportBetTypeEnum, List<String>> entry : getOddsGroups(t).entrySet()) {
            // types only filters. A listed type with no open odds is still absent, because
            // getOddsGroups has already dropped it.
            if (types != null && !types.contains(entry.getKey())) {
                continue;
            }
            TextView title = new TextView(context);
            title.setText(entry.getKey().getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setTextColor(ContextCompat.getColor(context, R.color.sport_text_gray));
            title.setPadding(0, ViewUtil.dip2px(context, 4), 0, ViewUtil.dip2px(context, 2));
            container.addView(title);

            // A new horizontal row starts at every multiple of columns. For example, seven buttons
            // in 3 columns give rows of 3, 3 and 1.
            int columns = getColumns(entry.getKey());
            LinearLayout row = null;
            List<String> betTypes = entry.getValue();
            for (int i = 0; i < betTypes.size(); i++) {
                if (i % columns == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Width 0 with weight 1 splits a row evenly among its cells; the height is a fixed
                // 44dp.
                row.addView(createOddsButton(context, t, betTypes.get(i), old, afterClick),
                        new LinearLayout.LayoutParams(0, ViewUtil.dip2px(context, 44), 1));
            }
            // 末行不足时补空位，保持列宽一致
            int rest = betTypes.size() % columns;
            for (int i = 0; rest > 0 && i < columns - rest; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }
    }

    /**
     * Column count per bet type; any type not listed gets two.
     */
    private int getColumns(SportBetTypeEnum type) {
        switch (type) {
            case M:
            case F:
                return 3;
            case T:
                return 4;
            case PD:
            case HPD:
                return 5;
            default:
                return 2;
        }
    }

    private TextView createOddsButton(Context context, T t, String betType, JSONObject old, Runnable afterClick) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setTag(betType);
        int margin = ViewUtil.dip2px(context, 2);
        button.setPadding(margin, margin, margin, margin);

        String odds = t.getValue(betType);
        // A pick is stored as gid followed by the field name. For example, gid 123 and ior_RH give
        // "123ior_RH", which matches only the button that onBetClick marked.
        boolean checked = (t.gid + betType).equals(t.checkBetType);
        button.setBackgroundResource(checked ? R.drawable.sport_odds_checked_bg : R.drawable.sport_odds_bg);
        // Closed odds still get a button, grey and disabled, so the grid keeps its shape.
        if (odds == null) {
            // 未开盘
            button.setText(SportBetTypeEnum.getShortName(t, betType) + "\n-");
            button.setTextColor(ContextCompat.getColor(context, R.color.sport_text_gray));
            button.setEnabled(false);
            return button;
        }
        button.setText(SportBetTypeEnum.getShortName(t, betType) + "\n" + odds);
        int color = ContextCompat.getColor(context, checked ? R.color.white : R.color.sport_text);
        // Colour is compared with the old value only on a button that is not picked, so a picked
        // button stays white. For example, old 1.85 and now 1.92 gives the up colour, 1.85 to 1.80
        // the down colour, and equal values keep the plain colour.
        if (!checked && old != null && old.has(betType)) {
            try {
                double before = old.getDouble(betType);
                double now = Double.parseDouble(odds);
                if (now > before) {
                    color = ContextCompat.getColor(context, R.color.sport_odds_up);
                } else if (now < before) {
                    color = ContextCompat.getColor(context, R.color.sport_odds_down);
                }
            } catch (JSONException | NumberFormatException e) {
                color = Color.BLACK;
            }
        }
        button.setTextColor(color);
        // afterClick runs first and onBetClick second.
        button.setOnClickListener(v -> {
            if (afterClick != null) {
                afterClick.run();
            }
            onBetClick(t, betType);
        });
        return button;
    }

    /**
     * 点了某个赔率
     */
    protected void onBetClick(T t, String betType) {
        if (mSportItemListener == null) {
            return;
        }
        // The return value alone decides whether marks change; false leaves every mark as it was.
        boolean isP3 = mSportItemListener.onSportItem(t, betType, mData);
        if (isP3) {
            // 同一场（综合过关同一母盘）只能选一个玩法
            if (mData != null) {
                for (Object object : mData) {
                    // The clicked entity is skipped by identity, and list entries that are not
                    // SportEntityBase are ignored.
                    if (object instanceof SportEntityBase && object != t) {
                        SportEntityBase other = (SportEntityBase) object;
                        boolean sameMatch = Objects.equals(other.gid, t.gid);
                        // For two BtP3 entries, an equal gidm also counts as the same match;
                        // Objects.equals treats two nulls as equal.
                        if (other instanceof BtP3 && t instanceof BtP3) {
                            sameMatch |= Objects.equals(((BtP3) other).gidm, ((BtP3) t).gidm);
                        }
                        if (sameMatch) {
                            other.checkBetType = null;
                        }
                    }
                }
            }
            // Set after the clearing loop in the format that createOddsButton checks; it also
            // replaces this match's own previous pick.
            t.checkBetType = t.gid + betType;
            if (mAdapter != null) {
                // A full refresh is used because marks on other rows may have changed as well.
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
