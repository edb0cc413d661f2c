package com.tencent.game.service.cp;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Creates one CPService per game type, game id and Lhc flag and hands out that shared instance.
 */
public class ServiceFactory {

    /**
     * WeakHashMap entries can be collected once the key string is unreferenced, after which get
     * builds a fresh service.
     */
    private static Map<String, CPService> cache = new WeakHashMap<>();

    private static CPService createService(String cpType) {
        switch (cpType) {
            case "bjkl8":
                return new BJKL8Service();
            case "pk10":
                return new PK10Service();
            case "ssc":
                return new SSCService();
            case "dwc":
                return new DWCService();
            case "lhc":
                return new LhcService();
            case "fc3d":
                return new FC3DService();
            case "qxc":
                return new QXCService();
            case "11x5":
                return new GD11X5Service();
            case "pcdd":
                return new PCDDService();
            case "gdklsf":
                return new GDKLSFService();
            case "k3":
                return new K3Service();
            case "gxklsf":
                return new GXKLSFService();
            default:
                // Unknown types throw, and nothing is cached for them.
                throw new RuntimeException(String.format("没有找到游戏类型:%s", cpType));
        }
    }

    public static CPService get(String cpType, int gameId, boolean isLhcTmb, String xinyongUrl) {
        String key = cpType + ":" + gameId + ":" + isLhcTmb;
        CPService service = cache.get(key);
        if (service == null) {
            service = createService(cpType);
            cache.put(key, service);
        }
        // gameId and the Lhc flag are part of the cache key, so setting them here does not change
        // them for holders of another game id of that type.
        service.setGameId(gameId);
        service.setLhcTmb(isLhcTmb);
        return service;
    }
}
