/*
 * Collects ORDER BY entries in call order. orderColumn keeps the column names and orderParams maps
 * each column to its direction. A null or empty column is ignored, and addOrder returns this for
 * chaining.
 */
package com.elnodex.ark.jdbc;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {
	
	public List<String> orderColumn = new ArrayList<String>();
	public JSONObject orderParams = new JSONObject();
	
	public QueryBuilder addOrder(String column,String order){
		if(column!=null&&column.length()>0){
			this.orderColumn.add(column);
			this.orderParams.put(column, order);
		}
		return this;
	}
	protected List<String> getOrderColumn(){
		return this.orderColumn;
	}
	protected JSONObject getOrderParams(){
		return this.orderParams;
	}
	
}
