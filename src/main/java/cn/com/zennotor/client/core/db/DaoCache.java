/*
 * Lazily created, process-wide singleton cache of RbDao objects keyed by string, holding each
 * value through a soft reference in a HashMap.
 */
package cn.com.zennotor.client.core.db;

import cn.com.zennotor.client.core.cache.AbstractCache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class DaoCache extends AbstractCache<String, RbDao> {

	private static DaoCache daoCache;

	private DaoCache(){}

	public static synchronized DaoCache get(){
		if(daoCache==null){
			daoCache=new DaoCache();
		}
		return daoCache;
	}

	@Override
	protected Map<String, SoftReference<RbDao>> getCacheMap() {
		// Builds a new empty map on every call.
		return new HashMap<String, SoftReference<RbDao>>();
	}
}
