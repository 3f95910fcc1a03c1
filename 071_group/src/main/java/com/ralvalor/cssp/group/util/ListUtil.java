/*
 * Removes repeated account strings from a list in place, keeping the first occurrence of each.
 */
package com.ralvalor.cssp.group.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListUtil {

	/**
	 * 
	 * <p>Description: 创建群组时 ，对账户列表中的重复people进行一次过滤 </p> 
	 * @param listStr
	 * @return 
	 */
	public static List<String> clearRepeat(List<String> listStr){
		// Records values already seen; contains scans it linearly, so the work grows with the
		// square of the list length.
		List<String> listTemp = new ArrayList<String>();
		
        String str = "";
        Iterator<String> it = listStr.iterator();
        while(it.hasNext()){
           str = it.next();
           if(listTemp.contains(str)){
              // Removal goes through the iterator, so the list must support remove. Example: [a,
              // b, a, c, b] becomes [a, b, c].
              it.remove();
           }else{
        	   listTemp.add(str);
           }
        }
        
        // Returns the same list it was given, now modified, not a copy.
        return listStr;
		
	}
}
