/*
 * Generic data-access base for RbBean tables. A subclass binds the bean type, the constructor
 * fetches the matching OrmLite Dao from the shared ORMDatabaseHelper, and each method forwards one
 * create, update, delete or query call to it. Each caught SQLException is printed and turned into
 * a neutral result, such as a 0 count, a null status or an empty list, so callers must check
 * return values rather than catch errors. save with a unique key and querySingle build on the
 * equality query, and rows are identified by the long _id column.
 */
package cn.com.zennotor.client.core.db;

import android.content.Context;
import android.os.Bundle;

import cn.com.zennotor.client.core.model.RbBean;
import cn.com.zennotor.client.core.tool.LogUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RbDao<M extends RbBean> {

	/**
	 * Static and shared by every DAO, so it holds the simple class name of the most recently
	 * constructed one.
	 */
	public static String TAG=null;
    public static final String KEY_ID="_id";

	protected Context mContext;
	protected Dao<M, Long> dao;

    public RbDao(Context context){
        TAG=getClass().getSimpleName();
        ORMDatabaseHelper dbHelper = ORMDatabaseHelper.getHelper(context);
        mContext=context;
        try {
            // The bean class comes from the subclass's generic argument, so the helper's DAO cache
            // gives every instance of one subclass the same Dao.
            dao=dbHelper.getDao(getClassByGenericArgument());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    protected Class<M> getClassByGenericArgument(){
        // Requires the direct superclass to be a parameterized RbDao, as in a class declared
        // extends RbDao<SomeBean>; otherwise there is no ParameterizedType and the cast throws.
        Type mySuperClass = this.getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];
        return (Class) type;
    }

	/**
	 * 新增数据
	 * @return 返回值为1，新增成功
	 */
	public int create(final M m) {
        int result=0;
        try {
            result=dao.create(m);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
	}

    /**
     * 批量新增数据
     * @return 返回值为1，新增成功
     */
    public int create(final List<M> list){
        int result=0;
        // Inserts one at a time and stops at the first element not reporting 1. For example, with
        // three beans where the second fails, the third is never tried, the first stays inserted,
        // and 0 is returned. An empty list returns 0.
        for(M m:list){
            result=create(m);
            if(result!=1){
                break;
            }
        }
        return result;
    }

	/**
	 * 更新数据
	 * @return 返回值为1：更新成功，0表示失败...
	 */
	public int update(M m) {
        int result=0;
        try {
            result= dao.update(m);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
	}

    /**
     * 保存对象
     */
	public Dao.CreateOrUpdateStatus save(M m){
        Dao.CreateOrUpdateStatus result=null;
        try {
            result= dao.createOrUpdate(m);
        } catch (SQLException e) {
            e.printStackTrace();
        }
		return result;
	}

    public Dao.CreateOrUpdateStatus save(M m,String uniqueKey){
        // Finds a stored row with the same value in the uniqueKey column and copies its _id onto
        // m, so createOrUpdate updates that row instead of inserting a duplicate. When several
        // rows match, the first one returned is used.
        M exist=querySingle(uniqueKey,m.getValue(uniqueKey));
        if(exist!=null){
            m.set_id(exist.get_id());
        }
        return save(m);
    }

    /**
     * 删除对象
     */
	public void delete(Collection<M> m){
        try {
            dao.delete(m);
        } catch (SQLException e) {
            e.printStackTrace();
        }
	}

    public int delete(M m){
        int result=0;
        try {
            result=dao.delete(m);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int delete(long id){
        int result=0;
        try {
            result=dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据字段值查询单个对象
     * @param key 属性字段
     * @param value 字段的值
     */
    public M querySingle(String key, Object value){
        M result=null;
        List<M> list=query(key, value);
        // Returns the first match in the order the query gives, or null when nothing matches or
        // the query failed.
        if(list.size()>0){
            result =list.get(0);
        }
        return result;

    }

    /**
     * 根据字段值查询对象
     * @param key 属性字段
     * @param value 字段的值
     */
    public List<M> query(String key,Object value){
        List<M> list = new ArrayList<M>();
        try {
            list=dao.queryForEq(key, value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

	/**
	 * 根据组合条件查询对象
	 * @param bundle 组合条件
	 */
	public List<M> query(Bundle bundle){
		List<M> beans = new ArrayList<M>();
		Set<String> keys=bundle.keySet();
		QueryBuilder<M, Long> builder= dao.queryBuilder();
		// 无条件时不建where，查询全部
		Where<M, Long> where= keys.isEmpty() ? null : builder.where();
		Iterator<String> iterator=keys.iterator();
		try {
			// Each bundle entry becomes an equality condition joined by AND in the bundle's key
			// order; for example, {type=2, read=0} yields type = 2 AND read = 0. and() is added
			// only when another key follows, so the clause never ends with a dangling AND.
			while(iterator.hasNext()) {
				String key = iterator.next();
				Object value=bundle.get(key);
				LogUtils.v("dao.query","key: "+key+", value: "+value);
				where.eq(key, value);
				if(iterator.hasNext()){
					where.and();
				}
			}
			PreparedQuery<M> query=builder.prepare();
			beans= dao.query(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return beans;
	}

    /**
     * 根据预编译查询语句查询对象
     * @param query sql语句
     */
    public List<M> query(PreparedQuery<M> query){
        List<M> beans = new ArrayList<M>();
        try {
            beans= dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * 查询所有对象，按_id排序
     */
    public List<M> queryAll(boolean asc){
        List<M> list = new ArrayList<M>();
        try {
            QueryBuilder<M,Long> builder=dao.queryBuilder();
            // Sorted by _id, ascending when asc is true and descending otherwise.
            builder.orderBy(KEY_ID,asc);
            list=dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
