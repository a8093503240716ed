/*
 * Keeps a process-wide registry of HTTP sessions keyed by id in one static list. Every method is
 * synchronized on the class, so lookups and edits never interleave.
 */
package com.yy.web.session;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

public class SessionList {

	private static List<SessionStruct> list = new ArrayList<SessionStruct>();
	
	public static synchronized void add(String id,HttpSession session){
		// Duplicate ids are ignored, keeping at most one entry per id.
		if(!has(id)){
			SessionStruct sp = new SessionStruct();
			sp.setId(id);
			sp.setSession(session);
			list.add(sp);
		}
	}
	
	/**
	 * Returns null when no entry matches.
	 */
	public static synchronized HttpSession get(String id){
		for(int i=(list.size()-1);i>=0;i--){
			SessionStruct item = list.get(i);
			if(item.getId().equals(id)){
				return item.getSession();
			}
		}
		return null;
	}
	
	public static synchronized void remove(String id){
		for(int i=(list.size()-1);i>=0;i--){
			SessionStruct item = list.get(i);
			if(item.getId().equals(id)){
				list.remove(i);
				break;
			}
		}
	}
	
	public static synchronized boolean has(String id){
		for(SessionStruct item : list){
			if(item.getId().equals(id)){
				return true;
			}
		}
		return false;
	}
}
