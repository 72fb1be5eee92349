/*
 * Serializable carrier of string-valued order fields (role, server, amount, notify URL, sign, game
 * and goods identifiers, two extension slots) that can be handed between components. Every field
 * is public, so callers may assign it directly or through the matching getter and setter, and both
 * routes reach the same field. Only getLaAmount does any work, turning the amount text into a
 * number.
 */
package com.prinovan.sdk.bean;

import java.io.Serializable;

public class EraPsyBean implements Serializable {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverName;
    public String serverId;
    public String appUserId;
    /**
     * Kept as text; getLaAmount converts it on demand instead of storing a number.
     */
    public String amount;
    public String notifyUrl;
    public String sign;
    public String zfType;
    public String gameId;
    public String gameOrderId;
    public String goodsId;
    public String purchaseSerial;
    public String timeStamp;
    public String appExt1;
    public String appExt2;
    public String description;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
    public String getGoodsId() {
        return goodsId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    public String getRoleName() {
        return roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
    public String getServerName() {
        return serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
    public String getServerId() {
        return serverId;
    }

    /**
     * The parameter is spelled timestamp, but it writes the timeStamp field.
     */
    public void setTimeStamp(String timestamp) {
        this.timeStamp = timestamp;
    }
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setPurchaseSerial(String purchaseSerial) {
        this.purchaseSerial = purchaseSerial;
    }
    public String getPurchaseSerial() {
        return purchaseSerial;
    }

    public String getAppUserId() {
        return appUserId;
    }
    /**
     * The parameter is called userId, but it fills appUserId.
     */
    public void setAppUserId(String userId) {
        this.appUserId = userId;
    }

    public String getAppExt2() {
        return appExt2;
    }
    /**
     * Writes appExt2; the ext2 parameter name is only local.
     */
    public void setAppExt2(String ext2) {
        this.appExt2 = ext2;
    }

    public String getAppExt1() {
        return appExt1;
    }
    public void setAppExt1(String ext1) {
        this.appExt1 = ext1;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }
    /**
     * Parses amount on every call. For example, "9.99" gives 9.99f. A null amount throws
     * NullPointerException, and text such as "9,99" throws NumberFormatException, so set a plain
     * decimal string before calling this.
     */
    public float getLaAmount() {
        return Float.parseFloat(amount);
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getSign() {
        return sign;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getZfType() {
        return zfType;
    }
    public void setZfType(String zfType) {
        this.zfType = zfType;
    }

    public String getGameId() {
        return gameId;
    }
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }
    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }
}
