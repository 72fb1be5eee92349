/*
 * Plain holder pairing a googleSku string with an sdkOrderId string.
 */
package com.prinovan.sdk.bean;

public class EraOrderBean {
    public String googleSku;
    public String sdkOrderId;
}
