/*
 * Base entity with a generated _id column, plus reflection-based read and write of any field by
 * name, walking up from the concrete class. toString writes the whole object as JSON with Gson.
 */
package cn.com.zennotor.client.core.model;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;

import java.lang.reflect.Field;

/**
 * 所有实体及数据表的基类
 * _id 为自增主键；getValue/setValue 按字段名读写本类及子类的字段
 */
public class RbBean {

    @DatabaseField(generatedId = true, columnName = "_id")
    private long _id;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * 按字段名取值，字段不存在或值为空时返回null
     */
    public String getValue(String key) {
        Field field = findField(key);
        try {
            // Non-string values are turned into text, e.g. an _id of 5 gives "5".
            Object value = field == null ? null : field.get(this);
            return value == null ? null : String.valueOf(value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按字段名赋值，数值字段由字符串转换
     */
    public void setValue(String key, String value) {
        Field field = findField(key);
        if (field == null) {
            return;
        }
        try {
            Class<?> type = field.getType();
            // Only int/Integer and long/Long are converted; a non-numeric value makes valueOf
            // throw NumberFormatException, which is not caught here.
            if (type == int.class || type == Integer.class) {
                field.set(this, Integer.valueOf(value));
            } else if (type == long.class || type == Long.class) {
                field.set(this, Long.valueOf(value));
            } else {
                // Any other field type receives the string as given.
                field.set(this, value);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private Field findField(String key) {
        // Starts at the runtime class, so a subclass field hides a same-named one higher up; the
        // search ends after Object.
        for (Class<?> clz = getClass(); clz != null; clz = clz.getSuperclass()) {
            try {
                Field field = clz.getDeclaredField(key);
                // Lets private fields such as _id be read and written.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 继续在父类中查找
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
