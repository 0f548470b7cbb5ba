/*
 * Holds a contact's name, number, pinyin, and the number stripped of hyphens and whitespace.
 */
package art.mintstech.bohe.view.uiview;

public  class ContactBase {
	public String name, number, digits, pinyin;
	public ContactBase(String name, String number, String pinyin) {
		this.name = name;
		this.number = number;
		this.pinyin = pinyin;
		// A null number leaves digits null.
		if(number!=null) {
			this.digits = number.replaceAll("\\-|\\s", "");
		}
	}
}
