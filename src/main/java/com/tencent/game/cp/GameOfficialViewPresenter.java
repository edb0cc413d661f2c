/*
 * Drives the official-play betting area inside a LinearLayout, whose child 0 is a shake-to-pick
 * image button and whose child 1 is the template view chosen for the current play category. The
 * template (ITpl) holds the user's picks. onBetContentChange snapshots those picks and has
 * OfficialGameService resolve them; makeBetContent then prices them and splits them into orders.
 * Odds come from the Play entries in playMap, scaled by rebate and bet model. Calls must run as
 * initView, then setData, then loadPlayCate before anything reads currentPlayConfig or
 * currentPlayCate; registerSensor routes accelerometer shakes into the same random pick as tapping
 * the button.
 */
package com.tencent.game.cp;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.game.R;
import com.tencent.game.cp.contract.GameContract;
import com.tencent.game.cp.official.ITpl;
import com.tencent.game.cp.official.TplDefault;
import com.tencent.game.cp.official.TplHeZhi1;
import com.tencent.game.cp.official.TplNum1;
import com.tencent.game.cp.official.TplNum2;
import com.tencent.game.cp.official.TplNum3;
import com.tencent.game.cp.official.TplNum4;
import com.tencent.game.cp.official.TplNum5;
import com.tencent.game.cp.official.TplNum6;
import com.tencent.game.cp.official.TplNum7;
import com.tencent.game.entity.cp.GameOfficialConfig;
import com.tencent.game.entity.cp.OfficialBetContent;
import com.tencent.game.entity.cp.Play;
import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.exception.BetException;
import com.tencent.game.presenter.Presenter;
import com.tencent.game.service.CpOfficialSensorEventListener;
import com.tencent.game.service.ErrorUniteHandler;
import com.tencent.game.service.cp.OfficialGameService;
import com.tencent.game.util.BeanUtil;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.GsonUtil;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameOfficialViewPresenter implements Presenter {

    private Context context;
    private LinearLayout mContainer;

    private GameContract.View mView;

    /**
     * Template view currently shown at index 1, cast to ITpl; stays null until the first
     * loadPlayCate, and several methods return early on that null.
     */
    private ITpl tpl;
    private ImageView yaoyiyaoIv;
    private PlayCate currentPlayCate;

    private GameOfficialConfig gameOfficialConfig;
    private GameOfficialConfig.OfficialPlayConfig currentPlayConfig;
    /**
     * Last snapshot taken by onBetContentChange; makeBetContent fills its price fields in place
     * before copying it into orders.
     */
    private OfficialBetContent preparedBetContent;
    /**
     * Keyed by play category code; getOdds and getOddsWithValue iterate the array for
     * currentPlayCate.code, so a missing key makes their loops throw NullPointerException.
     */
    private Map<String, Play[]> playMap;

    /**
     * manager and listener being both null is the "not registered" state that registerSensor and
     * unRegisterSensor test; mVibrator is assigned only in registerSensor, and accelerometerBet
     * depends on it.
     */
    SensorManager manager;
    CpOfficialSensorEventListener listener;
    private Vibrator mVibrator;


    public GameOfficialViewPresenter(GameContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void initView(View root) {
        // The cast requires root to be a LinearLayout; the image added below becomes child 0,
        // which loadPlayCate relies on when it replaces child 1.
        mContainer =  (LinearLayout) root;
        context = root.getContext();
        yaoyiyaoIv = new ImageView(context);
        yaoyiyaoIv.setAdjustViewBounds(true);
        yaoyiyaoIv.setImageResource(R.drawable.yaoyiyao);
        yaoyiyaoIv.setOnClickListener( v -> makeRandomBetBetClick(v));
        // Gives 5dp padding above and below, inside a button fixed at 120dp wide with wrap-content
        // height.
        int pad = (int)ViewUtil.dp2px(context, 5);
        yaoyiyaoIv.setPadding(0,pad,0,pad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)ViewUtil.dp2px(context, 120), LinearLayout.LayoutParams.WRAP_CONTENT);
        mContainer.addView(yaoyiyaoIv, params);
    }

    public void registerSensor(){
        // The null check makes repeated calls no-ops, so the listener is never registered twice.
        if(manager == null && listener == null){
            manager = (SensorManager) mContainer.getContext().getSystemService(Context.SENSOR_SERVICE);
            // The listener's callback runs accelerometerBet, so a shake ends in the same random
            // pick as a tap.
            listener = new CpOfficialSensorEventListener(event -> accelerometerBet());
            manager.registerListener(listener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            mVibrator = (Vibrator) mContainer.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

    }

    public void unRegisterSensor(){
        if(manager != null && listener != null) {
            manager.unregisterListener(listener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            // Clearing both fields restores the "not registered" state so a later registerSensor
            // registers again.
            manager = null;
            listener = null;
        }
    }

    public void clearTplBetContent(){
        if(tpl != null) {
            tpl.clearBetContent();
        }
    }

    public void accelerometerBet(){
        //震动一下作为反馈
        mVibrator.vibrate(300);
        // The sound plays only when the view supplies a sound-effect object.
        if(mView.getSoundEffect() != null){
            mView.getSoundEffect().playYaoYiYao();
        }
        // performClick reuses the button's click listener, so shake and tap share
        // makeRandomBetBetClick.
        yaoyiyaoIv.performClick();
    }

    /**
     * Does nothing when no template is loaded; old picks are cleared first so the random content
     * replaces rather than merges with them, and any BetException goes to ErrorUniteHandler.
     */
    private void makeRandomBetBetClick(View v){
        try {
            if (tpl != null) {
                tpl.clearBetContent();
                OfficialBetContent randomBetContent = OfficialGameService.getInstance().makeRandomBetContent(currentPlayConfig, gameOfficialConfig.numberLen);
                tpl.setBetContent(randomBetContent, currentPlayConfig.format);
                // Broadcasts locally that the template's content changed.
                BroadcastUtil.localSend(mContainer.getContext(), "com.tencent.game.cp.game.official_bet_content_change");
            }
        }catch (BetException e){
            ErrorUniteHandler.handler(e);
        }

    }

    //生成一个自动随机投注
    public OfficialBetContent makeOneRandomOrder(int betModel, int multiple, double maxDisMP, double disMP){
        // Builds a standalone order without touching the template or preparedBetContent; unlike
        // makeBetContent, rebate is stored as given, not rounded. Example: model 1 (0.2 per note),
        // 3 notes, multiple 5 gives totalMoney 3.0. Returns null when the service throws
        // BetException.
        try {
            OfficialBetContent content = OfficialGameService.getInstance().makeRandomBetContent(currentPlayConfig, gameOfficialConfig.numberLen);
            content.code = currentPlayCate.code;
            content.cateName = currentPlayCate.name;
            content.money = getMoneyByModel(betModel);
            content.multiple = multiple;
            content.odds = getOdds(maxDisMP,disMP,betModel);
            content.rebate = disMP;
            content.totalMoney = Double.parseDouble( MathUtil.moneyFix( content.money * content.totalNums * multiple));
            return content;
        } catch (BetException e) {
            ErrorUniteHandler.handler(e);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes every child including the template; methods that touch mContainer must not run
        // after this, since it is null.
        yaoyiyaoIv = null;
        mContainer.removeAllViews();
        mContainer = null;
        context = null;
    }

    /**
     * Stores the references only; must precede loadPlayCate and the odds methods, which read both.
     */
    public void setData(GameOfficialConfig gameOfficialConfig, Map<String, Play[]> playMap) {
        this.gameOfficialConfig = gameOfficialConfig;
        this.playMap = playMap;
    }

    /**
     * Maps the config's tpl string to a view: "num3-1" and "num5-1" both reuse TplNum3, unknown
     * strings fall back to TplDefault, and a null string makes the switch throw
     * NullPointerException. Inflated layouts pass attachToRoot false so loadPlayCate adds them
     * with its own params; their roots must implement ITpl because loadPlayCate casts them.
     */
    private View createGameView(String tpl){
        LayoutInflater layoutInflater =LayoutInflater.from(mContainer.getContext());
        switch (tpl){
            case "num1":
                return  new TplNum1(mContainer.getContext());
            case "num2":
                return  new TplNum2(mContainer.getContext());
            case "num3-1":
                return  new TplNum3(mContainer.getContext());
            case "num3":
                return  new TplNum3(mContainer.getContext());
            case "num4":
                return  new TplNum4(mContainer.getContext());
            case "num5":
                return  new TplNum5(mContainer.getContext());
            case "num5-1":
                return  new TplNum3(mContainer.getContext());
            case "num6":
                return  new TplNum6(mContainer.getContext());
            case "num7":
                return  new TplNum7(mContainer.getContext());
            case "hezhi1":
                return new TplHeZhi1(mContainer.getContext());
            case "hezhi2":
                return layoutInflater.inflate(R.layout.cp_game_official_tpl_hezhi_2, mContainer, false);
            case "danshi1":
                return layoutInflater.inflate(R.layout.cp_game_official_tpl_danshi_1, mContainer, false);
            case "danshi2":
                return layoutInflater.inflate(R.layout.cp_game_official_tpl_danshi_2, mContainer, false);
            case "renxuan1":
                return layoutInflater.inflate(R.layout.cp_game_official_tpl_renxuan_1, mContainer, false);
            default:
                return new TplDefault(mContainer.getContext());
        }
    }

    public void loadPlayCate(PlayCate playCate) {
        // Index 0 is the shake button, so only a previously loaded template at index 1 is removed.
        if(mContainer.getChildCount() > 1) {
            mContainer.removeViewAt(1);
        }
        currentPlayCate = playCate;
        // A code absent from configMap gives null here and the format check below throws.
        currentPlayConfig = gameOfficialConfig.configMap.get(playCate.code);

        // Play configs with an empty format get no shake button.
        if(StringUtil.isEmpty(currentPlayConfig.format)){
            yaoyiyaoIv.setVisibility(View.GONE);
        }else{
            yaoyiyaoIv.setVisibility(View.VISIBLE);
        }

        View tplLayout = createGameView(currentPlayConfig.tpl);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer.addView(tplLayout, params);
        // The cast fails unless the created view implements ITpl.
        tpl = (ITpl) tplLayout;
        tpl.init(currentPlayConfig, gameOfficialConfig.numberLen, gameOfficialConfig.inputTip);
    }

    public void hide() {
        mContainer.setVisibility(View.GONE);
    }
    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }
    public void onBetContentChange() {
        if(tpl == null){
            return;
        }

        // With tpl null nothing is snapshotted and preparedBetContent keeps its previous value.
        preparedBetContent = tpl.getBetContent();

        //根据规则，解算这个投注内容 注数、金额
        try {
            OfficialGameService.getInstance().algorithmResolve(preparedBetContent, currentPlayConfig, gameOfficialConfig.numberLen);
        }catch (BetException e){
            // A BetException is only printed, leaving preparedBetContent as the template returned
            // it.
            e.printStackTrace();
        }

    }

    public OfficialBetContent getPreparedBetContent(){
        return preparedBetContent;
    }

    //用户手动投注、机选投注
    public List<OfficialBetContent> makeBetContent(int betModel, int multiple, double maxDisMP, double disMP){
        // Returns null, not an empty list, when nothing is resolved, so callers must handle both.
        if(preparedBetContent == null || preparedBetContent.totalNums < 1){
            return null;
        }
        float money = getMoneyByModel(betModel);

        preparedBetContent.code = currentPlayCate.code;
        preparedBetContent.cateName = currentPlayCate.name;
        preparedBetContent.betModel = betModel;
        preparedBetContent.money = money;
        preparedBetContent.multiple = multiple;
        // Rebate is rounded to one decimal here. totalMoney example: model 0 (2 per note),
        // multiple 3, 4 notes gives 24.
        preparedBetContent.rebate = Double.parseDouble(MathUtil.doubleTrans(disMP, 1));
        preparedBetContent.totalMoney = Double.parseDouble(MathUtil.moneyFix(money * multiple * preparedBetContent.totalNums));
        preparedBetContent.odds = getOdds(maxDisMP,disMP,betModel);

        String algorithmName = OfficialGameService.getInstance().getAlgorithmName(currentPlayConfig);
        List<OfficialBetContent> betContents = new ArrayList<>();

        //是否包含大小单双，单独生成一对一的注单
        if(preparedBetContent.isIncludeDraw){
            // One order per comma-separated pick, each counted as one note costing money times
            // multiple, with odds looked up by the pick's value. Example: "大,单", model 1, multiple
            // 2 gives two orders of 0.4 each.
            Map<String, String> oddsMap = getOddsWithValue(maxDisMP,disMP,betModel);
            String[] betInfos = StringUtil.split(preparedBetContent.betInfo,",");

            double totalMoney = Double.parseDouble(MathUtil.moneyFix(preparedBetContent.money * multiple));
            for(String betInfo : betInfos){
                OfficialBetContent betContent = BeanUtil.copyObject(preparedBetContent);
                betContent.betInfo = betInfo;
                betContent.odds = oddsMap.get(betInfo);
                betContent.totalNums = 1;
                betContent.totalMoney = totalMoney;
                betContents.add(betContent);
            }
            //按位置组合拆分成多个注单
        }else if("hezhi2".equals(currentPlayConfig.tpl) || "renxuan1".equals(currentPlayConfig.tpl) || "danshi2".equals(currentPlayConfig.tpl) ){
            // Group size per template: renxuan1 uses posLen, danshi2 uses algorithm[0], hezhi2
            // uses algorithm[1]; position names come from posNames or, for danshi2, the first sub
            // array.
            String[] posChooses = StringUtil.split(preparedBetContent.poschoose,",");
            int subNums = "renxuan1".equals(currentPlayConfig.tpl) ? currentPlayConfig.posLen :
                    (
                            "danshi2".equals(currentPlayConfig.tpl) ? currentPlayConfig.algorithm.get(0).getAsInt() : currentPlayConfig.algorithm.get(1).getAsInt()
                    );
            String[] posNames =  "renxuan1".equals(currentPlayConfig.tpl) ? currentPlayConfig.posNames :
                    (
                        "danshi2".equals(currentPlayConfig.tpl) ? GsonUtil.jsonArray2StringArray(currentPlayConfig.sub.get(0)) : currentPlayConfig.posNames
                    );

            // Each group from MathUtil.combine becomes one order; the position strings are indices
            // into posNames.
            List<List<String>> subPositions = MathUtil.combine(posChooses, subNums);
            for(List<String> positions : subPositions){
                List<String> posNameList = new ArrayList<>();
                for(String pos : positions){
                    posNameList.add(posNames[Integer.parseInt(pos)]);
                }
                OfficialBetContent betContent = BeanUtil.copyObject(preparedBetContent);
                // Money and notes are split evenly over the groups, notes by integer division.
                // Example: 10 notes, 20.0 total, 5 groups gives 2 notes and 4.0 per order.
                betContent.totalMoney = Double.parseDouble(MathUtil.moneyFix( preparedBetContent.totalMoney / subPositions.size() ));
                betContent.totalNums = preparedBetContent.totalNums / subPositions.size();
                betContent.poschoose = StringUtil.join(positions,",");
                betContent.poschooseName = StringUtil.join(posNameList,",");
                betContents.add(betContent);
            }
        }else{
            if("R6".equals(algorithmName) || "R7".equals(algorithmName)){
                // betInfo holds one "|"-separated segment per chosen position, in poschoose order;
                // R6 orders take one position each, R7 orders take groups of algorithm[1].
                String[] posChooses = StringUtil.split(preparedBetContent.poschoose,",");
                String[] betInfos = StringUtil.split(preparedBetContent.betInfo,"|");
                String[] posNames = GsonUtil.jsonArray2StringArray(currentPlayConfig.sub.get(0));

                int subNums = "R7".equals(algorithmName) ? currentPlayConfig.algorithm.get(1).getAsInt() : 1;
                List<List<String>> subPositions = MathUtil.combine(posChooses, subNums);
                for(List<String> positions : subPositions){
                    List<String> posNameList = new ArrayList<>();
                    List<String> betInfoList = new ArrayList<>();
                    for(String pos : positions){
                        int posIndex = Integer.parseInt(pos);
                        // binarySearch maps the position back to its segment index and needs
                        // posChooses sorted in string order to return a correct index.
                        int chooseIndex = Arrays.binarySearch(posChooses, pos, String::compareTo);
                        posNameList.add(posNames[posIndex]);
                        betInfoList.add(betInfos[chooseIndex]);
                    }

                    //计算注数
                    int nums = 1;
                    for(String betinfo : betInfoList){
                        nums *= StringUtil.split(betinfo,",").length;
                    }

                    OfficialBetContent betContent = BeanUtil.copyObject(preparedBetContent);
                    betContent.betInfo = StringUtil.join(betInfoList,"|");
                    // Money is recomputed from that order's own notes rather than split from the
                    // total.
                    betContent.totalMoney = Double.parseDouble(MathUtil.moneyFix( preparedBetContent.money * nums * preparedBetContent.multiple));
                    betContent.totalNums = nums;
                    betContent.poschoose = StringUtil.join(positions,",");
                    betContent.poschooseName = StringUtil.join(posNameList,",");
                    betContents.add(betContent);
                }
            }else{
                // Every other play yields a single copy of the prepared content.
                betContents.add(BeanUtil.copyObject(preparedBetContent));
            }
        }

        //清理内容，等待下一次投注
        tpl.clearBetContent();

        // Sent after the template is cleared; preparedBetContent itself is not reset here.
        BroadcastUtil.localSend(mContainer.getContext(), "com.tencent.game.cp.game.official_bet_content_change");
        return betContents;
    }


    public void onUserInputRebateChange(double maxDisMP, double disMP, int betModel){
        if(tpl == null){
            return;
        }
        // Recomputes per-value odds for the new rebate and pushes them to the template for
        // display.
        Map<String, String> oddMap = getOddsWithValue(maxDisMP,disMP,betModel);
        tpl.updateShowOdds(oddMap);
    }

    //获取最高可赢
    public void getCanWinMoney(int betModel, int multiple, String odds, double maxDisMP, double disMP,
                               Stream.Consumer<String> consumer, Stream.Consumer<Double> oddChanged){

        // Stake per note mirrors getMoneyByModel: 2 by default and for model 0, 0.2 for model 1,
        // 0.02 for model 2.
        float money= 2;
        double canWin = 0;

        // Any missing input reports "0" and 0.0 to the two consumers.
        if(StringUtil.isEmpty(odds) || currentPlayConfig == null || currentPlayCate == null) {
            consumer.accept("0");
            oddChanged.accept(0.0);
            return ;
        }
        if(betModel == 0){
            money = 2;
        }else if(betModel == 1){
            money = 0.2f;
        }else if(betModel == 2){
            money = 0.02f;
        }

        int totalNums = (preparedBetContent != null) ? preparedBetContent.totalNums : 0;

        if(totalNums > 0){
            double totalMoney = money * multiple * totalNums;
            // Only algorithm[0] is read as the algorithm name here.
            String algorithmName = currentPlayConfig.algorithm.get(0).getAsString();
            double oddsValue;
            // R6 uses the first comma-separated odds times the number of "|" segments (positions)
            // times multiple.
            if("R6".equals(algorithmName)){
                int end = odds.indexOf(",");
                oddsValue = Double.parseDouble( (end > -1) ? odds.substring(0, end) : odds );
                int posNums = StringUtil.split(preparedBetContent.betInfo,"|").length;
                canWin = oddsValue * posNums * multiple;
            }else if(currentPlayCate.code.equals("923104101101") || currentPlayCate.code.equals("923104101102")){
                List<Double> oddsList = new ArrayList<>();
                String[] splitOdds = odds.split(",");
                for (String splitOdd : splitOdds) {
                    oddsList.add(Double.parseDouble(splitOdd));
                }
                // For these two category codes, picks containing "中" or "和" take the highest odds,
                // others the lowest.
                if(preparedBetContent.betInfo.contains("中") || preparedBetContent.betInfo.contains("和")){
                    oddsValue = Collections.max(oddsList);
                }else{
                    oddsValue = Collections.min(oddsList);
                }
                canWin = oddsValue * multiple;
            }else if("R10".equals(algorithmName) || "R11".equals(algorithmName) || currentPlayConfig.tpl.equals("num3") || currentPlayConfig.tpl.equals("num3-1") || currentPlayConfig.tpl.equals("num7")){
                String[] betInfos = preparedBetContent.betInfo.split(",");
                List<Double> oddsList = new ArrayList<>();
                Map<String, String> oddsMap = getOddsWithValue(maxDisMP,disMP,betModel);
                for (String betInfo : betInfos) {
                    oddsList.add(Double.parseDouble(oddsMap.get(betInfo)));
                }
                oddsValue = Collections.max(oddsList);
                canWin = oddsValue * multiple;
            }
            else{
                // Falls back to the first comma-separated odds.
                int end = odds.indexOf(",");
                oddsValue = Double.parseDouble( (end > -1) ? odds.substring(0, end) : odds  );
                canWin = oddsValue * multiple;

            }
            // Reports winnings minus stake. Example: odds 9.8, multiple 2, model 0, 3 notes gives
            // 19.6 − 12 = 7.6.
            consumer.accept(MathUtil.moneyFix(canWin - totalMoney));
            oddChanged.accept(oddsValue);
        }else{
            consumer.accept("0");
            oddChanged.accept(0.0);
        }
    }

    //根据返点计算各玩法赔率，用逗号拼接
    public String getOdds(double maxDisMP, double disMP, int betModel){
        if(currentPlayCate == null){
            return "";
        }
        List<String> oddsList = new ArrayList<>();
        Play[] plays = playMap.get(currentPlayCate.code);

        for(Play play : plays){
            // Interpolates from minOdds by (maxOdds − minOdds) / rebate per point of rebate given
            // up. Example: min 9, max 10, rebate 0.1, maxDisMP 8, disMP 3 gives 9 + 10 × 5 / 100 =
            // 9.5.
            double realOdds = play.minOdds + ( ((play.maxOdds-play.minOdds) / play.rebate) * (maxDisMP - disMP) / 100);

            Log.e("odds",realOdds + "--" + play.minOdds + "--" + (play.maxOdds-play.minOdds) + "--" + play.rebate *  (maxDisMP - disMP) + "--");
            // Models 1 and 2 scale odds down by 10 and 100, matching their 0.2 and 0.02 stakes.
            if(betModel == 1){
                realOdds = realOdds / 10;
            }else if(betModel == 2){
                realOdds = realOdds / 100;
            }
            oddsList.add( MathUtil.oddFix(realOdds) );
        }
        // The joined order follows the order of the Play array.
        return StringUtil.join(oddsList,",");
    }

    //Map<String,String> [betinfo, realOdds]
    public Map<String,String> getOddsWithValue(double maxDisMP, double disMP, int betModel){
        // Returns an empty map when no category is loaded, so lookups yield null.
        if(currentPlayCate == null){
            return new HashMap<>();
        }
        Map<String, String> oddsValueMap = new HashMap<>();
        Play[] plays = playMap.get(currentPlayCate.code);

        for(Play play : plays){
            double realOdds = play.minOdds + ( ((play.maxOdds-play.minOdds) / play.rebate) * (maxDisMP - disMP) / 100);
            if(betModel == 1){
               realOdds = realOdds / 10;
            }else if(betModel == 2){
                realOdds = realOdds / 100;
            }
            // Keyed by play.value, so a Play with a duplicate value overwrites the earlier entry.
            oddsValueMap.put(play.value, MathUtil.oddFix(realOdds) );
        }
        return oddsValueMap;
    }




    /**
     * Model 0 gives 2, model 1 gives 0.2, model 2 gives 0.02, and any other model falls back to 2.
     */
    private float getMoneyByModel(int betModel){
        if(betModel == 0){
            return 2;
        }else if(betModel == 1){
            return 0.2f;
        }else if(betModel == 2){
            return 0.02f;
        }
        return 2;
    }
}
