/*
 * Singleton OrmLite SQLite helper whose database file is named after the app package and whose
 * schema is the set of bean classes registered through addTable. The constructor passes the static
 * version to SQLite, so setVersion must run before the first getHelper call. onCreate and
 * onUpgrade iterate the registered classes, so tables must be added before the database is first
 * opened. getDao routes every lookup through the shared OrmDaoCache, and close empties that cache.
 */
package cn.com.zennotor.client.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.zennotor.client.core.model.RbBean;
import cn.com.zennotor.client.core.model.StoreClearable;
import cn.com.zennotor.client.core.tool.LogUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ORMDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static ORMDatabaseHelper instance;
    /**
     * Static so it can be raised before the helper exists; when it exceeds the stored version,
     * SQLite calls onUpgrade.
     */
    private static int dataBaseVersion=1;
    private OrmDaoCache daoCache= OrmDaoCache.get();
    /**
     * Maps each registered table class to true when an upgrade drops and recreates it, or false
     * when an upgrade only creates it if absent.
     */
    private Map<Class<? extends RbBean>,Boolean> tableClasses=new HashMap<>();

	public ORMDatabaseHelper(Context context) {
		super(context, context.getPackageName() + ".db", null, dataBaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// 创建表
		try {
            for(Class<? extends RbBean> clz:tableClasses.keySet()){
                TableUtils.createTable(connectionSource, clz);
            }
		} catch (SQLException e) {
			e.printStackTrace();
			// 抛出使建库回滚，下次打开时重新建表
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if(oldVersion!=newVersion) {
            try {
                for (Class<? extends RbBean> clz : tableClasses.keySet()) {
                    // Example: when the version rises from 1 to 2, a class registered true loses
                    // all rows and gets a fresh table, while a class registered false keeps its
                    // data and is created only if missing.
                    boolean isUpgrade=tableClasses.get(clz);
                    if(isUpgrade) {
                        // 删除表
                        TableUtils.dropTable(connectionSource, clz, true);
                        // 新建表
                        TableUtils.createTable(connectionSource, clz);
                    }else{
                        TableUtils.createTableIfNotExists(connectionSource,clz);
                    }

                }
            } catch (SQLException e) {
                e.printStackTrace();
                // 抛出使升级回滚，版本号不变，下次打开时重新升级
                throw new RuntimeException(e);
            }
        }
	}

	/**
	 * The first caller's context is kept for the life of the process, and later contexts are
	 * ignored.
	 */
	public static synchronized ORMDatabaseHelper getHelper(Context context) {
		if (instance == null) {
			instance = new ORMDatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * 获取Dao，优先从缓存中取
	 *
	 * @param clazz para class
	 * @return Dao
	 */
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		String className = clazz.getName();
		// Keyed by class name, so each bean class shares one DAO until close clears the cache.
		Dao dao = daoCache.get(className);
		if (dao == null) {
			dao = super.getDao(clazz);
			daoCache.put(className, dao);
		}
		return dao;
	}

    public static void setVersion(int version){
        // Only ever raises the version: from 1, setVersion(3) gives 3, and a later setVersion(2)
        // leaves it at 3.
        if(version>dataBaseVersion) {
            dataBaseVersion = version;
        }
    }

    public void addTable(Class<? extends RbBean> tableClz,boolean isUpgrade){
        tableClasses.put(tableClz,isUpgrade);
    }

    @Override
    public void close() {
        super.close();
        // Emptying the cache after closing makes later getDao calls ask OrmLite again instead of
        // reusing DAOs from before the close.
        daoCache.onClear();
    }

    public void clearSystemCache(){
        for(Class<? extends RbBean> clz:tableClasses.keySet()){
            // Only tables whose bean class implements StoreClearable are emptied; other registered
            // tables keep their rows.
            if(StoreClearable.class.isAssignableFrom(clz)){
                clearTable(clz);
            }
        }
    }

    public void clearTable(Class<? extends RbBean> tableClz){
        LogUtils.v("ORMDatabaseHelper","clear table: "+tableClz.getSimpleName());
        try {
            Dao dao=getDao(tableClz);
            DeleteBuilder builder=dao.deleteBuilder();
            // Assumes every table has an _id column; the condition matches every row whose id is
            // at least -1, so rows are deleted while the table stays in place, and errors are
            // printed and swallowed.
            builder.where().ge("_id",-1);
            dao.delete(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
