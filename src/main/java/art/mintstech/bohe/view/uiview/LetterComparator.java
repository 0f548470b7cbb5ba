package art.mintstech.bohe.view.uiview;

import java.util.Comparator;

public class LetterComparator implements Comparator<IndexedContact>{  

    @Override
    public int compare(IndexedContact object1, IndexedContact object2) {  
      
		// Equal keys are equal; "@" always sorts first and "#" always last; other keys use plain
		// String order.
		if (object1.sortKey.equals(object2.sortKey))
			{
				return 0;
			}
		else if (object1.sortKey.equals("@") || object2.sortKey.equals("#"))
			{
				return -1;
			} 
		else if(object1.sortKey.equals("#") || object2.sortKey.equals("@"))
			{
				return 1;
			} 
		else
		return object1.sortKey.compareTo(object2.sortKey);  
    }  
}
