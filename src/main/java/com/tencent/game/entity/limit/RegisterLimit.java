/*
 * Carries registration settings as a plain serializable bean: which form fields are required or
 * shown, placeholder and prompt texts, bonus amounts and a few numeric limits. Every field is
 * private and is read or written only through its matching getter and setter, with no checks or
 * derived values. Boxed fields are null until set, while the primitive fields default to 0, apart
 * from isComplexPassword, which starts at 1.
 */
package com.tencent.game.entity.limit;

import java.io.Serializable;

public class RegisterLimit implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after the class changes; altering it makes
     * older serialized forms fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3075621606307802999L;
    /**
     * 微信奖励金额
     */
    private Double wechatBonus;

    /**
     * 微信流水
     */
    private Double wechatBonusDml;

    /**
     * 微信占位符
     */
    private String wechatPlaceholder;

    /**
     * 赠送彩金
     */
    private Double sendMenoy;

    /**
     * 赠送流水
     */
    private Double dmlMenoy;
    /**
     * 居住地
     */
    private Integer register;

    /**
     * 真实姓名
     */
    private Integer fullName;

    /**
     * email
     */
    private Integer email;

    /**
     * phone
     */
    private Integer phone;

    /**
     * 邀请码必填
     */
    private Integer intrCode;

    /**
     * Unlike the boxed flags beside it, this is a primitive int, so it can never be null and reads
     * 0 when never set.
     */
    private int intrMobileCode;

    /**
     * 微信
     */
    private Integer weixin;

    /**
     * qq
     */
    private Integer qq;

    /**
     * Like the other Integer flags, this is null until set; unboxing it into an int throws
     * NullPointerException, so callers comparing it to a number must check for null first.
     */
    private Integer birthday;

    /**
     * Also a nullable Integer; its getter hands back null rather than 0 when no value was stored.
     */
    private Integer onlyfullName;

    /**
     * A nullable count with no range or sign enforced here, so its setter accepts any Integer,
     * including negatives or null.
     */
    private Integer ipCount;
    /**
     * 免费试玩额度
     */
    private Double freeAccountBalance;

    /**
     * 资金密码
     */
    private Integer fundPwd;

    /**
     * 是否支持银行卡
     */
    private Integer onlyBankCard;

    /**
     * 开关，能否只验证电话
     */
    private Integer onlyfullPhone;

    /**
     * 是否开启复杂密码 默认开启0 1
     */
    private int isComplexPassword = 1;

    /**
     * QQ占位符
     */
    private String qqPlaceholder;

    /**
     * 电话占位符
     */
    private String phonePlaceholder;

    /**
     * 邮箱占位符
     */
    private String mailPlaceHolder;

    /**
     * 提示用户注册
     */
    private String userAccountMessage;

    /**
     * 试玩账号在线人数限制
     */
    private Integer trailUserValidCode;

    /**
     * 优惠提示
     */
    private String promotionalReminder;

    /**
     * The accessors for registerPhone sit above its declaration, which Java allows; the field is a
     * primitive int, so this getter returns 0 on a fresh instance.
     */
    public int getRegisterPhone() {
        return registerPhone;
    }

    public void setRegisterPhone(int registerPhone) {
        this.registerPhone = registerPhone;
    }

    /**
     * 注册是需要手机号验证码
     */
    private int registerPhone;

    /**
     * 用户注册banner
     */
    private String registerBanner;

    public String getUserAccountMessage() {
        return userAccountMessage;
    }

    public void setUserAccountMessage(String userAccountMessage) {
        this.userAccountMessage = userAccountMessage;
    }

    public Integer getTrailUserValidCode() {
        return trailUserValidCode;
    }

    public void setTrailUserValidCode(Integer trailUserValidCode) {
        this.trailUserValidCode = trailUserValidCode;
    }

    public Integer getRegister() {
        return register;
    }

    public void setRegister(Integer register) {
        this.register = register;
    }

    public Integer getFullName() {
        return fullName;
    }

    public void setFullName(Integer fullName) {
        this.fullName = fullName;
    }

    public Integer getEmail() {
        return email;
    }

    public void setEmail(Integer email) {
        this.email = email;
    }

    public Integer getPhone() {
        return phone;
    }

    public void setPhone(Integer phone) {
        this.phone = phone;
    }

    public Integer getIntrCode() {
        return intrCode;
    }

    public void setIntrCode(Integer intrCode) {
        this.intrCode = intrCode;
    }

    /**
     * Returns a primitive int, so unlike getIntrCode above it can never hand back null.
     */
    public int getIntrMobileCode() {
        return intrMobileCode;
    }

    public void setIntrMobileCode(int intrMobileCode) {
        this.intrMobileCode = intrMobileCode;
    }

    public Integer getQq() {
        return qq;
    }

    public void setQq(Integer qq) {
        this.qq = qq;
    }

    public Integer getBirthday() {
        return birthday;
    }

    public void setBirthday(Integer birthday) {
        this.birthday = birthday;
    }

    public Integer getOnlyfullName() {
        return onlyfullName;
    }

    public void setOnlyfullName(Integer onlyfullName) {
        this.onlyfullName = onlyfullName;
    }

    public Integer getIpCount() {
        return ipCount;
    }

    public void setIpCount(Integer ipCount) {
        this.ipCount = ipCount;
    }

    /**
     * sendMenoy and dmlMenoy are boxed Doubles, so these accessors pass null through when no
     * amount is set; arithmetic on the unboxed value would then throw.
     */
    public Double getSendMenoy() {
        return sendMenoy;
    }

    public void setSendMenoy(Double sendMenoy) {
        this.sendMenoy = sendMenoy;
    }

    public Double getDmlMenoy() {
        return dmlMenoy;
    }

    public void setDmlMenoy(Double dmlMenoy) {
        this.dmlMenoy = dmlMenoy;
    }

    public Integer getWeixin() {
        return weixin;
    }

    public void setWeixin(Integer weixin) {
        this.weixin = weixin;
    }

    public Double getWechatBonus() {
        return wechatBonus;
    }

    public void setWechatBonus(Double wechatBonus) {
        this.wechatBonus = wechatBonus;
    }

    public Double getWechatBonusDml() {
        return wechatBonusDml;
    }

    public void setWechatBonusDml(Double wechatBonusDml) {
        this.wechatBonusDml = wechatBonusDml;
    }

    /**
     * A null free balance means no value was supplied and is not the same as 0.0; the getter does
     * not convert one into the other.
     */
    public Double getFreeAccountBalance() {
        return freeAccountBalance;
    }

    public void setFreeAccountBalance(Double freeAccountBalance) {
        this.freeAccountBalance = freeAccountBalance;
    }

    public Integer getFundPwd() {
        return fundPwd;
    }

    public void setFundPwd(Integer fundPwd) {
        this.fundPwd = fundPwd;
    }

    public String getWechatPlaceholder() {
        return wechatPlaceholder;
    }

    public void setWechatPlaceholder(String wechatPlaceholder) {
        this.wechatPlaceholder = wechatPlaceholder;
    }

    public Integer getOnlyBankCard() {
        return onlyBankCard;
    }

    public void setOnlyBankCard(Integer onlyBankCard) {
        this.onlyBankCard = onlyBankCard;
    }

    public Integer getOnlyfullPhone() {
        return onlyfullPhone;
    }

    public void setOnlyfullPhone(Integer onlyfullPhone) {
        this.onlyfullPhone = onlyfullPhone;
    }

    /**
     * The accessors for userNameRegisterMessage precede its declaration below; the stored string
     * is returned unchanged, null included.
     */
    public String getUserNameRegisterMessage() {
        return userNameRegisterMessage;
    }

    public void setUserNameRegisterMessage(String userNameRegisterMessage) {
        this.userNameRegisterMessage = userNameRegisterMessage;
    }

    /**
     * 用户注册提示消息
     */
    private String userNameRegisterMessage;

    /**
     * A new instance reports 1 here because of the field initializer; it changes only when the
     * setter is called, and the setter accepts any int without a range check.
     */
    public int getIsComplexPassword() {
        return isComplexPassword;
    }

    public void setIsComplexPassword(int isComplexPassword) {
        this.isComplexPassword = isComplexPassword;
    }

    public String getQqPlaceholder() {
        return qqPlaceholder;
    }

    public void setQqPlaceholder(String qqPlaceholder) {
        this.qqPlaceholder = qqPlaceholder;
    }

    public String getPhonePlaceholder() {
        return phonePlaceholder;
    }

    public void setPhonePlaceholder(String phonePlaceholder) {
        this.phonePlaceholder = phonePlaceholder;
    }

    public String getMailPlaceHolder() {
        return mailPlaceHolder;
    }

    public void setMailPlaceHolder(String mailPlaceHolder) {
        this.mailPlaceHolder = mailPlaceHolder;
    }

    public String getPromotionalReminder() {
        return promotionalReminder;
    }

    public void setPromotionalReminder(String promotionalReminder) {
        this.promotionalReminder = promotionalReminder;
    }

    public String getRegisterBanner() {
        return registerBanner;
    }

    public void setRegisterBanner(String registerBanner) {
        this.registerBanner = registerBanner;
    }
}
