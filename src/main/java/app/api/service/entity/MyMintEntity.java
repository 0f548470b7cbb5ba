/*
 * Six public strings that the constructor sets to empty, so reads start as "" instead of null;
 * amounts and balances are held as text.
 */
package app.api.service.entity;

public class MyMintEntity {

    public String created;
    public String flowtype;
    public String integraltype;
    public String integralbalance;
    public String amount;
    public String businesstype;

    public MyMintEntity() {

        created = "";
        flowtype = "";
        integraltype = "";
        integralbalance = "";
        amount = "";
        businesstype = "";
    }
}
