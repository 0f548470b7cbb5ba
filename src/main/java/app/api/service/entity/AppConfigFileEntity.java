/*
 * Holds configuration values and is Serializable; the six strings start empty and whiteList starts
 * as an empty ArrayList, so none of them reads null unless null is assigned.
 */
package app.api.service.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppConfigFileEntity implements Serializable {

    public String isShowPublishUserInfo = "";

    public String infoFormsMaxSelectCount = "";
    public String infoTagsMaxSelectCount = "";
    public String infoTagsTimestamp = "";
    public String policyShow = "";
    public List<String> whiteList = new ArrayList<>();
    public String mailAddress = "";

}
