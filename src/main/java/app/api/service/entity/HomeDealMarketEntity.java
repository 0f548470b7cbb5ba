/*
 * Eight public String fields with no initial values, so each reads null until assigned, unlike the
 * neighbouring entities that start at empty strings.
 */
package app.api.service.entity;

public class HomeDealMarketEntity {
    public String lowprice;
    public String name;
    public String maxisltereward;
    public String externalurl;
    public String qty;
    public String salingcount;
    public String id;
    public String intro;

}
