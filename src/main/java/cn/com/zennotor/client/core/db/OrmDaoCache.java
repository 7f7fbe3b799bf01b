/*
 * Package-private, lazily created singleton holding OrmLite Dao objects keyed by string through
 * soft references; ORMDatabaseHelper keys it by bean class name.
 */
package cn.com.zennotor.client.core.db;

import cn.com.zennotor.client.core.cache.AbstractCache;

import com.j256.ormlite.dao.Dao;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

class OrmDaoCache extends AbstractCache<String, Dao> {

	private static OrmDaoCache ormDaoCache;

	private OrmDaoCache(){}

	public static synchronized OrmDaoCache get(){
		if(ormDaoCache==null){
			ormDaoCache=new OrmDaoCache();
		}
		return ormDaoCache;
	}

	@Override
	protected Map<String, SoftReference<Dao>> getCacheMap() {
		// Builds a new empty map on each call.
		return new HashMap<>();
	}

}
