/*
 * Reads two bundled asset files: tags.txt as one string per line, and sound.json as an array of
 * objects turned into SoundBean records. Any read or parse error is printed and the list built so
 * far is returned, so both methods return a list even when reading fails.
 */
package com.melderen.tangshi.util;

import android.content.Context;

import com.melderen.tangshi.bean.SoundBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssertFileManage {

	public static ArrayList<String> getTags(Context context){
		// Every line is kept as read, including empty ones, with no trimming or de-duplication.
		ArrayList<String> m_arTags = new ArrayList<String>();
		
		InputStream is = null;  
		BufferedReader br=null;
		try {  
			is = context.getAssets().open("tags.txt");
	        br= new BufferedReader(new InputStreamReader(is));  
	        String line = null;  
	        while ((line = br.readLine()) != null) {  
	        		m_arTags.add(line);
	        }
		} catch (Exception e) {  
	        e.printStackTrace();  
	    }finally {  
	        // Each close has its own try, so a failure closing the reader still lets the stream
	        // close. If open failed, br and is are null and the resulting exceptions are caught
	        // here.
	        try {
	        	br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	        try {  
	            is.close();  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	    }
		
		return m_arTags;
	}
	
	public static ArrayList<SoundBean> getSounds(Context context){
		ArrayList<SoundBean> m_arSounds = new ArrayList<SoundBean>();
		
        StringBuilder jsonString = new StringBuilder();
		
		InputStream is = null;  
		BufferedReader br=null;
		try {  
			is = context.getAssets().open("sound.json");
	        br= new BufferedReader(new InputStreamReader(is));  
	        String line = null;  
	        while ((line = br.readLine()) != null) {  
	        	// Lines are joined with no separator, so the parser sees the whole file as one
	        	// string.
	        	jsonString.append(line);
	        }
		} catch (Exception e) {  
	        e.printStackTrace();  
	    }finally {  
	        try {
	        	br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	        try {  
	            is.close();  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	    }
		
		try {
			JSONArray arrData;

			// The file must hold a top-level JSON array. If reading failed, the parse throws and
			// the empty list is returned.
			arrData = new JSONArray(jsonString.toString());
			
			for (int i = 0; i<arrData.length(); i++){
				JSONObject jsonObject = arrData.getJSONObject(i);
				
				SoundBean soundBean = new SoundBean();
				// optString yields an empty string for an absent key, so missing fields do not
				// stop the record being added.
				soundBean.setAuthor(jsonObject.optString("author"));
				soundBean.setChaodai(jsonObject.optString("chaodai"));
				soundBean.setSound(jsonObject.optString("sound"));
				soundBean.setTitle(jsonObject.optString("title"));
				
				m_arSounds.add(soundBean);
			}
		} catch (Exception e) {
			// A bad element ends the loop, but records already added are kept in the returned
			// list.
			e.printStackTrace();
		}
		
		return m_arSounds;
	}
}
