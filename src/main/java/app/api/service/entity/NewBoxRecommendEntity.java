/*
 * Eight public string fields, all null until assigned, including numeric-looking ones such as
 * price and opuscount.
 */
package app.api.service.entity;

public class NewBoxRecommendEntity {

    public String coverimg;
    public String id;
    public String intro;
    public String level;
    public String name;
    public String opuscount;
    public String price;
    public String startwaittime;
}
