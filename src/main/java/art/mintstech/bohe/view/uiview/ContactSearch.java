/*
 * Finds contacts that match a query, and derives the index letter for a name. search picks a mode
 * from the query's first character. A leading digit, '/' or '+' compares the query against the
 * stripped phone digits and the raw name. Any other query compares case-insensitively against the
 * name, the pinyin with spaces removed, the remark and the tag. Matches keep the order of the
 * input list.
 */
package art.mintstech.bohe.view.uiview;

import art.mintstech.bohe.utils.AppInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactSearch {

    public ContactSearch() {
        AppInitializer.init();
    }

    /**
     * Returns the uppercased first character if it is A–Z, "#" for any other character such as a
     * Chinese one, and null for a null or blank name.
     */
    public String getIndexLetter(String name) {
        if (name != null && !"".equals(name.trim())) {
            String word = name.trim().substring(0,1).toUpperCase(Locale.CHINESE);
            if(word.matches("[A-Z]")){
                return word.toUpperCase(Locale.CHINESE);
            }
            return "#";
        }
        return null;
    }

    public List<IndexedContact> search(String query, List<IndexedContact> contacts) {
        List<IndexedContact> result = new ArrayList<>();

        // by number
        if (query.matches("^([0-9]|[/+]).*")) {
            // Hyphens and spaces are removed, so "138-0000" finds the stored digits "1380000".
            String digits = query.replaceAll("\\-|\\s","");

            for (IndexedContact contact :  contacts) {
                if (contact.name != null && contact.digits != null &&
                        (contact.digits.contains(digits) || contact.name.contains(query))) {
                    if (!result.contains(contact)) {
                        result.add(contact);
                    }
                }
            }

        }
        else { // then by name, pinyin, remark, tag
            for (IndexedContact contact : contacts) {
                if (contact.number != null && contact.name != null &&
                        ( contact.name.toLowerCase(Locale.CHINESE).contains(query.toLowerCase(Locale.CHINESE))
                                || contact.pinyin.toLowerCase(Locale.CHINESE).replace(" ", "").contains(query.toLowerCase(Locale.CHINESE))
                                || (contact.details.remark.toLowerCase(Locale.CHINESE)).contains(query.toLowerCase(Locale.CHINESE))
                                || (contact.details.tag.toLowerCase(Locale.CHINESE)).contains(query.toLowerCase(Locale.CHINESE)))) {
                    if (!result.contains(contact)) {
                        result.add(contact);
                    }
                }
            }
        }

        return result;
    }
}
