/*
 * cur and pre use the OpenInfo type from the cp package, not the OpenInfo in this package, and
 * either may be null.
 */
package com.tencent.game.entity;

import com.tencent.game.entity.cp.OpenInfo;

/**
 * 一个彩种的当前期（cur，还在投注）与上一期（pre，已开奖）。getAllOpenInfo 的 JSON 里
 * 每个彩种 id 下就是这样一个对象：{"cur":{...},"pre":{...}}。
 */
public class OpenInfoDetail {

    public OpenInfo cur;

    public OpenInfo pre;
}
