/*
 * Keeps one shared, lazily created map from string keys to any object, so that screens can pass
 * values to one another outside an Intent. Callers store a value with save, read it with get and
 * clear it with remove.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：数据落地类<br>
 */

public class DataHolder {

    public static final String ACTIVITY_TAG = "activity_tag";

    private static DataHolder mInstance;

    private Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance(){
        if(mInstance == null){
            mInstance = new DataHolder();
        }
        return mInstance;
    }

    private DataHolder(){}

    public void save(String keyString, Object obj){
        if(data != null){
            data.put(keyString, obj);
        }
    }

    public Object get(String keyString){
        // An absent key and an empty map both give null, so a stored null cannot be told apart
        // from a missing key.
        if(data != null && !data.isEmpty()){
            return data.get(keyString);
        }
        return null;
    }

    public void remove(String keyString){
        if(data != null && !data.isEmpty()){
            data.remove(keyString);
        }
    }
}
