/*
 * Converts the JSON array in a BaseShelf's list field into a Java list of Book objects, Comic
 * objects or raw JSONObjects. Each method returns an empty, non-null list when the shelf is null
 * or its array is null or empty. Otherwise it returns one element per array entry, in array order.
 */
package com.solviro.reader.activity.home;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.Comic;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookUtils {

	public static List<Book> ParseBookListFromJsonArray(BaseShelf shelf){
		List<Book> bookList = new ArrayList<>();
		if(shelf == null){
			return bookList;
		}
		JSONArray array = shelf.list;
		if(array == null || array.length() == 0){
			return bookList;
		}
		// Each entry becomes one Book, so a three-entry array gives three Books.
		for(int i = 0 ,length = array.length() ; i< length ; i++){
			JSONObject object = JsonUtil.getJSONObject(array, i);
			Book book = new Book(object);
			bookList.add(book);
		}
		return bookList;
	}

	public static List<Comic> ParseComicListFromJsonArray(BaseShelf shelf){
		List<Comic> bookList = new ArrayList<>();
		if(shelf == null){
			return bookList;
		}
		JSONArray array = shelf.list;
		if(array == null || array.length() == 0){
			return bookList;
		}
		for(int i = 0 ,length = array.length() ; i< length ; i++){
			JSONObject object = JsonUtil.getJSONObject(array, i);
			Comic book = new Comic(object);
			bookList.add(book);
		}
		return bookList;
	}

	public static List<JSONObject> ParseObjectListFromJsonArray(BaseShelf shelf){
		List<JSONObject> list = new ArrayList<>();
		if(shelf == null){
			return list;
		}
		JSONArray array = shelf.list;
		if(array == null || array.length() == 0){
			return list;
		}
		for(int i = 0 ,length = array.length() ; i< length ; i++){
			JSONObject object = JsonUtil.getJSONObject(array, i);
			// Entries are added exactly as JsonUtil returns them, with no conversion.
			list.add(object);
		}
		return list;
	}
}
