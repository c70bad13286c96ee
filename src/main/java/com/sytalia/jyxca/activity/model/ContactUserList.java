/*
 * Wraps an ArrayList of ContactUser objects; toJson serializes only that list with Gson, so the
 * output is a JSON array rather than an object.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ContactUserList implements NoProguard {

	private ArrayList<ContactUser> JsonStr;
	public ContactUserList(ArrayList<ContactUser> jsonStr) {
		super();
		JsonStr = jsonStr;
	}
	public ArrayList<ContactUser> getJsonStr() {
		return JsonStr;
	}
	public void setJsonStr(ArrayList<ContactUser> jsonStr) {
		JsonStr = jsonStr;
	}
	public String toJson(){
		// A new Gson instance is built on each call.
		Gson gson = new Gson();
		return gson.toJson(JsonStr);
	}
}
