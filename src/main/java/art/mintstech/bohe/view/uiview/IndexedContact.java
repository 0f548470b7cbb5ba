/*
 * Contact extended with a sort key and with remark and tag details for search.
 */
package art.mintstech.bohe.view.uiview;

public class IndexedContact extends ContactBase {

	public String sortKey;
	public ContactExtra details = new ContactExtra();

	public IndexedContact(String name, String number, String pinyin) {
		super(name, number, pinyin);
	}

}
