/*
 * Flat holder of string fields, each starting as an empty string so reads see null only if a
 * caller assigns it. Implementing Serializable lets it be written through Java object
 * serialization.
 */
package app.api.service.entity;

import java.io.Serializable;

/**
 * 活动 广告实体
 */
public class HomeAdverEntity implements Serializable {
    public String infoTitle = "";
    public String adImg = "";
    public String adImgLong = "";
    public String adType = "";
    public String partyType = "";
    public String infoId36 = "";
    public String infoDistrict = "";
    public String infoDate = "";
    public String infoIsPay = "";
    public String infoPrice = "";
    public String infoCoupon = "";
    public String clickLink = "";
    public String adId = "";
    public String adTitle = "";
    public String adDesc = "";
    public String appUrl = "";
    public String adIcon = "";

    public String joinLimitDesc = "";
}
