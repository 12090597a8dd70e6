/*
 * Stores and reads app settings in one private SharedPreferences file through static helpers. The
 * file is opened once and cached. putData and getData pick the typed setter or getter from the
 * value's runtime type. Every write goes through SharedPreferencesCompat, which uses the editor's
 * apply when that method is found and commit otherwise. The string constants are the file name and
 * the keys other code uses.
 */
package cn.selbelor.carebedmanage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public final class SpUtils  {

    public static final String FILE_NAME = "blue_tooth_fileneme";
    public static final String USER_ID = "user_id";
    public static final String Access_TOKEN = "access_TOKEN";
    public static final String NOTICE_PROTOCOL = "notice_protocol";
    public static final String isTools = "isTools";
    public static final String avatar = "avatar";
    public static final String workerSn = "workerSn";
    public static final String userName = "userName";
    public static final String mobile = "mobile";
    public static final String  roleType = "roleType";
    /**
     * Cached after the first call; later calls ignore their context, so the first caller's Context
     * opens the file.
     */
    private static SharedPreferences sharedPreferences;

    public static SharedPreferences getDefaultSharedPreferences(Context context){
        if (sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }



    /**
     * 保存数据，根据值的类型调用对应的方法
     *
     * @param context
     * @param key
     * @param object
     */

    public static void putData(Context context, String key, Object object) {

        SharedPreferences sp = getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sp.edit();

        // Only String, Integer, Boolean, Float and Long keep their type; anything else is saved as
        // its toString text, e.g. a Double 1.5 becomes the string "1.5". A null object reaches the
        // last branch, where toString throws NullPointerException.
        if (object instanceof String) {

            editor.putString(key, (String) object);

        } else if (object instanceof Integer) {

            editor.putInt(key, (Integer) object);

        } else if (object instanceof Boolean) {

            editor.putBoolean(key, (Boolean) object);

        } else if (object instanceof Float) {

            editor.putFloat(key, (Float) object);

        } else if (object instanceof Long) {

            editor.putLong(key, (Long) object);

        } else {

            editor.putString(key, object.toString());

        }

        SharedPreferencesCompat.apply(editor);

    }



    /**
     * 得到保存数据的方法，我们根据默认值得到对应的数据

     *

     * @param context

     * @param key

     * @param defaultObject

     * @return

     */

    public static Object getData(Context context, String key, Object defaultObject) {

        SharedPreferences sp = getDefaultSharedPreferences(context);



        // The default's type chooses the getter, so it must match the stored type: getData(ctx,
        // USER_ID, 0) calls getInt, and SharedPreferences throws ClassCastException if that key
        // holds a String.
        if (defaultObject instanceof String) {

            return sp.getString(key, (String) defaultObject);

        } else if (defaultObject instanceof Integer) {

            return sp.getInt(key, (Integer) defaultObject);

        } else if (defaultObject instanceof Boolean) {

            return sp.getBoolean(key, (Boolean) defaultObject);

        } else if (defaultObject instanceof Float) {

            return sp.getFloat(key, (Float) defaultObject);

        } else if (defaultObject instanceof Long) {

            return sp.getLong(key, (Long) defaultObject);

        }



        // A null default or one of any other type returns null without reading the file, even for
        // values that putData stored as text.
        return null;

    }




    /**
     * Typed form of getData for String values; a missing key yields defaultObject.
     */
    public static String getString(Context context,String key,String defaultObject){
        SharedPreferences sp = getDefaultSharedPreferences(context);
        return   sp.getString(key,defaultObject);
    }




    /**
     * 清除所有数据
     */

    public static void clearData(Context context) {

        SharedPreferences sp = getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sp.edit();

        editor.clear();

        SharedPreferencesCompat.apply(editor);

    }



    /**
     * 清除某条数据

     *

     * @param context

     * @param key

     */

    public static void removeValue(Context context, String key) {

        SharedPreferences sp = getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sp.edit();

        editor.remove(key);

        SharedPreferencesCompat.apply(editor);

    }



    /**
     * 查询某个key是否存在
     *
     * @param context
     * @param key
     * @return
     */

    public static boolean containsKey(Context context, String key) {

        SharedPreferences sp = getDefaultSharedPreferences(context);

        return sp.contains(key);

    }



    /**
     * 返回所有的键值对

     *

     * @param context

     * @return

     */

    public static Map<String, ?> getAll(Context context) {

        SharedPreferences sp = getDefaultSharedPreferences(context);

        return sp.getAll();

    }



    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类

     */

    private static class SharedPreferencesCompat {

        /**
         * Looked up once when the nested class loads; it is null if Editor has no apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();



        private static Method findApplyMethod() {
            Method method = null;
            try {
                Class clz = SharedPreferences.Editor.class;

                method = clz.getMethod("apply");

            } catch (NoSuchMethodException e) {
            }

            return method;

        }



        /**
         * apply writes asynchronously; commit writes synchronously and is used when apply is
         * missing or the reflective call throws, since those exceptions are swallowed.
         */
        public static void apply(SharedPreferences.Editor editor) {

            try {

                if (sApplyMethod != null) {

                    sApplyMethod.invoke(editor);

                    return;

                }

            } catch (IllegalArgumentException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }

            editor.commit();

        }

    }
}
