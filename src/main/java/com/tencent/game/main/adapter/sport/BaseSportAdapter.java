/*
 * Turns a page of sport matches into one flat RecyclerView list of league headers, match rows and
 * optional previous/next page buttons, and carries user state across refreshes. setData(MatchBean)
 * stores the page numbers and rebuilds the list. The rebuild snapshots each old match's Float
 * fields into JSON keyed by gid, copies bet selections forward by gid, and reapplies each league's
 * expanded state by name. getItemViewType reads each row's kind from that list, and
 * onCreateViewHolder builds the fixed holders and leaves match rows to the subclass.
 * onBindViewHolder hands each match its old-value snapshot.
 */
package com.tencent.game.main.adapter.sport;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.main.adapter.sport.vh.BaseSportViewHolder;
import com.tencent.game.main.adapter.sport.vh.SportHeadLeagueViewHolder;
import com.tencent.game.main.bean.MatchBean;
import com.tencent.game.main.bean.SportEntityBase;
import com.tencent.game.main.bean.sport.LeagueParam;
import com.tencent.game.main.bean.sport.SportBetBean;
import com.tencent.game.main.contract.OnSportItemListener;
import com.tencent.game.util.stream.Stream;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSportAdapter<T extends SportEntityBase> extends RecyclerView.Adapter<BaseSportViewHolder> {

    protected List<T> mMatchList;
    private OnSportItemListener<T> mSportItemListener;
    private Stream.Consumer<Integer> mOnPreviousListener;
    private Stream.Consumer<Integer> mOnNextListener;

    private String mLastLeague = "";
    private int mCurentPage;
    private int mTotalPage;
    /**
     * Float field values of the previous match list, keyed by gid. Each match holder and the
     * detail dialog receive them along with the current item.
     */
    private Map<Long, JSONObject> mOldMapData = new HashMap<>();
    /**
     * The flat list that is shown: LeagueParam headers, match items and the strings "previous" and
     * "next". When it is empty, a single no-data row is shown.
     */
    private List<Object> mData = new ArrayList<>();
    /**
     * League headers from the last build. The next build copies each league's isShowItem from them
     * by name.
     */
    private List<LeagueParam> mLeagueParamData = new ArrayList<>();
    private Map<String, List<Long>> mItemVisibilityMap = new HashMap<>();
    private Set<LeagueParam> mLeagueParamSet = new LinkedHashSet<>();
    /**
     * The pattern "#" formats a double with no decimals, rounding half to even: 125.5 gives "126"
     * and 124.5 gives "124".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#");

    /**
     * The page numbers must be set before the rebuild, because setData(List) uses them to decide
     * whether to add the page buttons.
     */
    public void setData(MatchBean<T> data) {
        this.mCurentPage = data.curPage;
        this.mTotalPage = data.totalPage;
        setData(data.matchList);
    }

    public void setOnPreviousListener(Stream.Consumer<Integer> onPreviousListener) {
        this.mOnPreviousListener = onPreviousListener;
    }

    public void setOnNextListener(Stream.Consumer<Integer> onNextListener) {
        this.mOnNextListener = onNextListener;
    }

    public void setOnSportItemListener(OnSportItemListener<T> sportItemListener) {
        mSportItemListener = sportItemListener;
    }

    /**
     * Drops every match's bet selection and redraws; an empty or unset list is left untouched.
     */
    public void clearCheckedP3Data() {

        if (mMatchList != null && mMatchList.size() > 0) {
            Stream.of(mMatchList)
                    .forEach(t -> t.checkBetType = null);

            notifyDataSetChanged();
        }
    }

    public void clearSingleCheckedP3Data(Long gid) {

        if (mMatchList != null && mMatchList.size() > 0) {
            Stream.of(mMatchList)
                    .forEach(t -> {
                        if (t.gid.equals(gid)) {
                            t.checkBetType = null;
                        }
                    });
            notifyDataSetChanged();
        }

    }

    /**
     * Marks each match whose gid matches a bet. The key is the bet's gidm when present, otherwise
     * gid joined to betType, so gid 1001 with betType "H" gives "1001H". Matches without a bet
     * keep their current mark.
     */
    public void setCheckBet(List<SportBetBean> betList) {
        if (mMatchList != null && mMatchList.size() > 0) {
            Stream.of(betList).forEach(bet -> {

                Stream.of(mMatchList)
                        .forEach(t -> {
                            if (t.gid.equals(bet.gid)) {
                                t.checkBetType = bet.gidm != null ? bet.gidm.toString() : (String.valueOf(bet.gid) + bet.betType);
                            }
                        });
            });

            notifyDataSetChanged();
        }
    }

    /**
     * Only redraws; no data changes here.
     */
    public void clearP3Data() {

        if (mMatchList != null && mMatchList.size() > 0) {

            notifyDataSetChanged();
        }
    }


    private void setData(List<T> data) {
        // Before the list is replaced, each old match's Float-typed fields declared on its own
        // class are copied into a JSON object. Other fields are ignored, and fields that fail to
        // read are printed and skipped.
        if (mMatchList != null && mMatchList.size() > 0) {
            mOldMapData.clear();
            Stream.of(mMatchList).forEach(oldItem -> {
                JSONObject object = new JSONObject();
                Stream.of(oldItem.getClass().getDeclaredFields())
                        .forEach(t -> {
                            try {
                                if (t.getGenericType().toString().equals("class java.lang.Float")) {
                                    object.put(t.getName(), t.get(oldItem));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                mOldMapData.put(oldItem.gid, object);
                // Copies the bet selection onto the new match with the same gid, so a refresh
                // keeps the user's picks.
                Stream.of(data).forEach(s -> {
                    if (Objects.equals(s.gid, oldItem.gid)) {
                        s.checkBetType = oldItem.checkBetType;
                    }
                });
            });
        }
        this.mMatchList = data;
        List<Object> mTempData = new ArrayList<>();
        List<LeagueParam> tempData = new ArrayList<>();
        if (mMatchList != null && mMatchList.size() > 0) {
            String lastLeague = "";
            String lastHeader = "";
            // A header is added whenever a match's league differs from the previous one. If an
            // earlier header already has that name, a space is appended per matching header, and
            // the rest of the run takes the changed name. Leagues A, A, B, A give headers "A", "B"
            // and "A ". lastLeague keeps the unchanged name so that the run is still detected.
            for (T item : mMatchList) {
                if (!item.league.equals(lastLeague)) {
                    lastLeague = item.league;
                    Stream.of(tempData).forEach(leagueParam -> {
                        if (leagueParam.leagueName.equals(item.league)) {
                            item.league = item.league + " ";
                        }
                    });
                    LeagueParam param = new LeagueParam(item.league, true);
                    mTempData.add(param);
                    tempData.add(param);
                    lastHeader = item.league;
                } else {
                    item.league = lastHeader;
                }
                // Matches start expanded only when the previous list was empty, as on the first
                // build or after clear(). Later builds take visibility from the league states
                // below.
                if (mData != null && mData.size() == 0) {

                    item.isShow = true;
                }
                mTempData.add(item);

            }
        }

        // Copies the expanded state of the previous build's leagues onto new leagues of the same
        // name; leagues not seen before keep the expanded state they were created with.
        if (mLeagueParamData != null && mLeagueParamData.size() > 0) {
            Stream.of(mLeagueParamData).forEach(n -> {
                Stream.of(tempData).forEach(t -> {
                    if (n.leagueName.equals(t.leagueName)) {
                        t.isShowItem = n.isShowItem;
                    }
                });
            });
        }
        mLeagueParamData.clear();
        mLeagueParamData.addAll(tempData);
        // On a rebuild, each match's isShow follows its league's isShowItem, so a collapsed league
        // stays collapsed after a refresh.
        if (mData != null && mData.size() > 0) {

            Stream.of(mLeagueParamData).forEach(n -> {

                Stream.of(mTempData).forEach(t -> {
                    if (t instanceof LeagueParam) {

                        if (n.leagueName.equals(((LeagueParam) t).leagueName)) {

                            ((LeagueParam) t).isShowItem = n.isShowItem;
                        }
                    } else {

                        if (((T) t).league.equals(n.leagueName)) {

                            ((T) t).isShow = n.isShowItem;
                        }
                    }
                });
            });
        }
        // Page buttons go at the ends: "previous" first when curPage is above 1, "next" last when
        // later pages remain. Page 2 of 3 gets both buttons; page 1 of 1 gets neither.
        mData = mTempData;
        if (mCurentPage - 1 > 0) {

            mTempData.add(0, "previous");
        }
        if (mTotalPage - mCurentPage > 0) {

            mData.add("next");
        }

        notifyDataSetChanged();
    }

    /**
     * Builds a label from a period code and a numeric string. The part after the first character
     * picks the first to sixth period label. Exactly "OT" sets an overtime prefix, and since "T"
     * matches no case the label is only that prefix. An empty period adds no label.
     */
    String getRemainTime(String period, String ms) {

        String result = "";
        if (!TextUtils.isEmpty(period)) {
            String p = "";
            if (TextUtils.equals(period, "OT")) {
                p = "加时";
            }
            switch (period.substring(1)) {

                case "1":
                    result = p + "第一节";
                    break;
                case "2":
                    result = p + "第二节";
                    break;
                case "3":
                    result = p + "第三节";
                    break;
                case "4":
                    result = p + "第四节";
                    break;
                case "5":
                    result = p + "第五节";
                    break;
                case "6":
                    result = p + "第六节";
                    break;
                default:
                    result = p;
                    break;
            }
        }
        if (!TextUtils.isEmpty(ms)) {
            String time = "00:00";
            // The value is rounded, then split into a quotient and a remainder by 60, each
            // zero-padded. "125.6" becomes 126, which gives "02:06". Zero or negative values give
            // "00:00".
            if (Double.valueOf(ms) >= 0) {

                int da = Integer.valueOf(decimalFormat.format(Double.valueOf(ms)));
                if (da > 0) {

                    int h = da / 60;
                    int y = da - (h * 60);
                    if (h >= 10) {
                        time = "" + h + ":";
                    } else {
                        time = "0" + h + ":";
                    }
                    if (y >= 10) {
                        time += y;
                    } else {
                        time += "0" + y;
                    }
                }
            }
            result += time;
        }
        return result;
    }

    public List<LeagueParam> getLeagueParam() {
        return mLeagueParamData;
    }

    /**
     * Empties the shown list without redrawing. The next setData then treats its data as a first
     * load and expands every match.
     */
    public void clear() {

        mData.clear();
    }

    /**
     * Supplies the holder for match rows, meaning any view type not handled below.
     */
    public abstract BaseSportViewHolder onCreateViewHolder(ViewGroup parent);

    @Override
    public BaseSportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: -1 is the no-data row, 2 the previous button, 3
        // the next button and 0 a league header.
        if (viewType == -1) {
            return new BaseSportViewHolder<T>(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sport_no_data, parent, false)) {
                @Override
                public void bindData(String league, T t, JSONObject object) {

                }
            };
        } else if (viewType == 2) {
            return new BaseSportViewHolder<T>(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sport_page_button, parent, false)) {
                @Override
                public void bindData(String league, T t, JSONObject object) {
                    // Both page buttons pass the current page number, not a target page, to their
                    // listener.
                    setButtonTextAndListener(R.id.sport_page_controller_button, "上一页", v -> {
                        if (mOnPreviousListener != null) {
                            mOnPreviousListener.accept(mCurentPage);
                        }
                    });
                }
            };
        } else if (viewType == 3) {
            return new BaseSportViewHolder<T>(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sport_page_button, parent, false)) {
                @Override
                public void bindData(String league, T t, JSONObject object) {
                    setButtonTextAndListener(R.id.sport_page_controller_button, "下一页", v -> {
                        if (mOnNextListener != null) {
                            mOnNextListener.accept(mCurentPage);
                        }
                    });
                }

            };
        } else if (viewType == 0) {
            return new SportHeadLeagueViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sport_leg_layout, parent, false));
        }
        return onCreateViewHolder(parent);

    }

    @Override
    public void onBindViewHolder(BaseSportViewHolder holder, int position) {
        // Nothing is bound while the match list is empty or unset, and this includes the no-data
        // row.
        if (mMatchList != null && mMatchList.size() > 0) {
            if (getItemViewType(position) == -1) {
                //No Data
            } else if (getItemViewType(position) == 2 || getItemViewType(position) == 3) {

                try {
                    holder.bindData(null, null, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Object object = mData.get(position);

                if (object instanceof LeagueParam) {
                    if (holder instanceof SportHeadLeagueViewHolder) {
                        SportHeadLeagueViewHolder viewHolder = (SportHeadLeagueViewHolder) holder;
                        LeagueParam leagueParam = (LeagueParam) object;
                        viewHolder.bindLeagueHeadViewState(leagueParam);
                        viewHolder.bindLeagueHeadView(this, leagueParam.leagueName, mMatchList, mLeagueParamData);

                    }
                } else {
                    T data = (T) object;
                    try {
                        // Each match row gets its league, the item and its old-value snapshot
                        // (null for a gid that is new), plus the item listener, this adapter and
                        // the whole flat list. Errors are printed so that one bad row does not
                        // stop binding.
                        holder.bindData(data.league, data, mOldMapData.get(data.gid));
                        holder.accept(mSportItemListener, this);
                        holder.setData(mData);
                        holder.itemView.findViewById(R.id.sport_show_more_layout).setOnClickListener(v -> {
                            holder.showSportDetailDialog(v, data, mOldMapData.get(data.gid), mData, mOldMapData);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        }

    }

    @Override
    public int getItemViewType(int position) {

        // An empty list reports -1 for the single placeholder row that getItemCount supplies.
        if (mData.size() <= 0) return -1;
        boolean itemFlag;

        Object object = mData.get(position);
        itemFlag = object instanceof String && object.toString().equals("previous");
        if (itemFlag) {

            return 2;
        }
        itemFlag = object instanceof String && object.toString().equals("next");
        if (itemFlag) {

            return 3;
        }
        itemFlag = object instanceof LeagueParam;
        if (itemFlag) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {

        // Never returns zero, so the no-data row can appear.
        return mData.size() > 0 ? mData.size() : 1;
    }
}
