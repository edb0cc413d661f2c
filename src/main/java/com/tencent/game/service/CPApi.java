// Paths: every method is "api/<methodName>" relative to App.getBaseUrl(), the same convention as Api.
package com.tencent.game.service;

import com.tencent.game.entity.cp.CateEntity;
import com.tencent.game.entity.cp.GameOfficialConfig;
import com.tencent.game.entity.cp.GameOpenInfo;
import com.tencent.game.entity.cp.GamePlayInfo;
import com.tencent.game.entity.cp.GamePlaySettingEntity;
import com.tencent.game.entity.cp.OpenInfo;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 彩票接口
 */
public interface CPApi {

    /**
     * 信用玩法
     */
    @GET("api/getCreditGameInfo")
    Observable<GamePlayInfo> getCreditGameInfo(@Query("gameId") int gameId);

    /**
     * 官方玩法
     */
    @GET("api/getOfficialGameInfo")
    Observable<GamePlayInfo> getOfficialGameInfo(@Query("gameId") int gameId);

    /**
     * 官方玩法的选号/计算配置（GameOfficialConfigAdapter 解析）
     */
    @GET("api/getOfficialGameConfig")
    Observable<GameOfficialConfig> getOfficialGameConfig(@Query("gameId") int gameId);

    /**
     * Takes no query parameters, so the request is the same for every game. With Retrofit's RxJava
     * adapter the returned Observable is cold: nothing is sent until subscription, and each
     * subscriber triggers its own HTTP call. A non-2xx response, or a body that fails conversion
     * to CateEntity, arrives through onError rather than onNext.
     */
    @GET("api/getCateList")
    Observable<CateEntity> getCateList();

    /**
     * Also takes no parameters, so the settings for every game come back in one list and the
     * caller has to pick out the entries it needs. The element type comes from the generic
     * signature, so the response body must be a JSON array, or conversion fails with onError. For
     * getOpenInfo further down, which takes a boxed Integer, passing null leaves gameId out of the
     * URL, since Retrofit skips null query values.
     */
    @GET("api/getGamePlaySetting")
    Observable<List<GamePlaySettingEntity>> getGamePlaySetting();

    /**
     * 当前期、上一期和服务器时间
     */
    @GET("api/getOpenInfo")
    Observable<GameOpenInfo> getOpenInfo(@Query("gameId") Integer gameId);

    /**
     * 可追号的期数列表
     */
    @GET("api/getAllLottery")
    Observable<List<OpenInfo>> getAllLottery(@Query("gameId") int gameId);

    /**
     * {gameId, turnNum, content:[BetItemForPost]}
     */
    @POST("api/postCreditBet")
    Observable<String> postCreditBet(@Body Map<String, Object> params);

    /**
     * {gameId, turnNum, totalMoney, content:[OfficialBetContent]}
     */
    @POST("api/postOfficialBet")
    Observable<String> postOfficialBet(@Body Map<String, Object> params);

    /**
     * {gameId, content, totalMoney, traceTurnList:[{turnNum, multiple}], stopAfterWin}
     */
    @POST("api/postOfficialTrace")
    Observable<String> postOfficialTrace(@Body Map<String, Object> params);
}
