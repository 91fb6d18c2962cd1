/*
 * Holds a WeakHashMap, whose entries disappear once their keys are otherwise unreachable.
 */
package app.table;

import java.util.Map;
import java.util.WeakHashMap;

class WeakCache {
	
	private WeakHashMap cache = new WeakHashMap();
	
	private WeakCache(){}
	
	public Map getCache(){
		return cache;
	}
	
}
