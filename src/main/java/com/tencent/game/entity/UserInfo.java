package com.tencent.game.entity;

/**
 * 注册试玩用户（registerTrailUser）的结果。注册成功后另行拉取完整的用户信息（UserInfoV0），
 * 所以这里不读任何字段。
 */
public class UserInfo {
}
