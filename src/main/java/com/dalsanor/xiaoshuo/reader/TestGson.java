/*
 * Console check that Gson turns the json string into a TestBean and that an enum prints its name.
 */
package com.dalsanor.xiaoshuo.reader;

import com.google.gson.Gson;

public class TestGson {
	
	public static String json = "{\n" +
			 "    \"code\":0,\n" +
			 "    \"msg\":\"success\",\n" +
			 "    \"data\":{\n" +
			 "        \"id\":\"123\",\n" +
			 "        \"name\":\"aldkf\",\n" +
			 "        \"content\":\"dlajfljaflfjlajldfjlasglajldfjafl\"\n" +
			 "    }\n" +
			 "}";
	public static void main(String[] args) {
		
		Gson gson = new Gson();
		
		TestBean testBean = gson.fromJson(json, TestBean.class);
		
		// The printed text comes from TestBean's toString.
		System.out.println("testBean:" + testBean.toString());
		
		Method method = Method.GET;
		// Enum toString returns the constant's name, so this prints GET.
		System.out.println(method.toString());
	}

}
