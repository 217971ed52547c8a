/*
 * Deserializes JSON text with Gson, either into one bean or into a list built from a top-level
 * JSON array. The list methods differ only in container and order: the ArrayList and LinkedList
 * versions keep array order, while the message version reverses it.
 */
package com.aldano.library.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class GsonUtils {
	
	
	
	public static <T> T json2Bean(String json, Class<T> cls) {
		Gson gson = new Gson();
		// A new Gson is built per call; null or empty json makes fromJson return null.
		return gson.fromJson(json, cls);// Gson包含的方法
	}
	
	public static<T> ArrayList<T> jsonToList(String json,Class<T> cls){
		ArrayList<T> mList=new ArrayList<T>();
		Gson gson=new Gson();
		JsonParser parser = new JsonParser(); 
		JsonElement el=parser.parse(json); 
        JsonObject jsonObject = null; 
        JsonArray jsonArray=null;
        if (el.isJsonObject()) { 
                     jsonObject = el.getAsJsonObject(); 
        } else if(el.isJsonArray()){ 
        	jsonArray=el.getAsJsonArray(); 
        }
        // Each element is mapped separately with cls, in array order; an empty array gives an
        // empty list.
        Iterator it=jsonArray.iterator();
        while(it.hasNext()){
        	JsonElement e=(JsonElement) it.next();
        	mList.add(gson.fromJson(e, cls));
        }
		return mList;
	}
	/**
	 * 链表Linked
	 * @param json
	 * @param cls
	 * @return
	 */
	public static<T> LinkedList<T> jsonToLinkedList(String json,Class<T> cls){
		LinkedList<T> mList=new LinkedList<T>();
		Gson gson=new Gson();
		JsonParser parser = new JsonParser();
		JsonElement el=parser.parse(json);
		JsonObject jsonObject = null;
		JsonArray jsonArray=null;
		if (el.isJsonObject()) {
			jsonObject = el.getAsJsonObject();
		} else if(el.isJsonArray()){
			jsonArray=el.getAsJsonArray();
		}
		Iterator it=jsonArray.iterator();
		while(it.hasNext()){
			JsonElement e=(JsonElement) it.next();
			mList.add(gson.fromJson(e, cls));
		}
		return mList;
	}
	/**
	 * Parses like jsonToLinkedList but inserts each element at the head, so [a, b, c] comes back
	 * as c, b, a.
	 */
	public static<T> LinkedList<T> jsonToMsgLinkedList(String json,Class<T> cls){
		LinkedList<T> mList=new LinkedList<T>();
		Gson gson=new Gson();
		JsonParser parser = new JsonParser();
		JsonElement el=parser.parse(json);
		JsonObject jsonObject = null;
		JsonArray jsonArray=null;
		if (el.isJsonObject()) {
			jsonObject = el.getAsJsonObject();
		} else if(el.isJsonArray()){
			jsonArray=el.getAsJsonArray();
		}
		Iterator it=jsonArray.iterator();
		while(it.hasNext()){
			JsonElement e=(JsonElement) it.next();
			mList.addFirst(gson.fromJson(e, cls));
		}
		return mList;
	}
}
