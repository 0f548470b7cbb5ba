/*
 * Remark and tag start as empty strings, so search can lowercase them directly.
 */
package art.mintstech.bohe.view.uiview;

public class ContactExtra {
    public String remark = "";
    public String tag = "";
}
