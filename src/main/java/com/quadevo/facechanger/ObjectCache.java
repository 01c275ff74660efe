/*
 * A process-wide key-value store. getInstance lazily builds one shared instance with
 * double-checked locking. get, put and remove pass straight to a ConcurrentHashMap, which rejects
 * null keys and values.
 */
package com.quadevo.facechanger;

import java.util.concurrent.ConcurrentHashMap;

public class ObjectCache {

	/**
	 * Volatile is needed for the double-checked locking, so that no thread sees a partly built
	 * instance.
	 */
	private static volatile ObjectCache instance = null;
	
	public ConcurrentHashMap<String,Object> cache = new ConcurrentHashMap<String,Object>(); 

	 private ObjectCache(){
	}
	
	/**
	 * 获取单例对象实例
	 */
	public static ObjectCache getInstance(){
	   	if(instance==null){
	    		synchronized (ObjectCache.class){
		    		if(instance==null)
		    			instance = new ObjectCache();
	    		}
	    	}
	    	return instance;
	}

	public Object get(String key){
		return cache.get(key);
	}

	public Object remove(String key){
		return cache.remove(key);
	}
	
	public void put(String key, Object o){
		cache.put(key, o);
	}
}
