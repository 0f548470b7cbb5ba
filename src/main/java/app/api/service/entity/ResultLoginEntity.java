/*
 * Public string fields in two groups: the first seven start as "", while userState, userNick,
 * privateSecret, token and uid start null. A check for absence must therefore treat the two groups
 * differently.
 */
package app.api.service.entity;

public class ResultLoginEntity {
    public String serverTime = "";
    public String userTimeOut= "";
    public String cookieId= "";
    public String cookieSign= "";
    public String password= "";
    public String userLoginSign= "";
    public String userEmail= "";
    public String userState;
    public String userNick;
    public String privateSecret;

    public String token;
    public String uid;
}
