/*
 * Finds the external storage root and writes text files into its gaea folder. getSDPath and
 * getGaeaPath return null when storage is not mounted, and getGaeaPath also creates the folder.
 * saveCatchInfo2File writes a string to a new file named after the current time in milliseconds.
 * It logs and swallows any error, and always closes the stream it opened.
 */
package com.quadatix.android.gatasdkbase.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GATASdcardUtil {
	/**
	 * 获取SD卡路径
	 * @return
	 */
	public static String getSDPath(){ 
        File sdDir = null; 
        boolean sdCardExist = Environment.getExternalStorageState().equals( 
                                              Environment.MEDIA_MOUNTED);   //Get SD
        if (sdCardExist)   
        {                               
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录 
            return sdDir.getPath();
         }   
        // Callers must handle null, which means external storage is not mounted.
        return null; 
    }
	/**
	 * 创建SDCARD下的gaea文件夹
	 * @return
	 */
	public static String getGaeaPath(){
		File sdDir = null; 
        boolean sdCardExist = Environment.getExternalStorageState().equals( 
                                              Environment.MEDIA_MOUNTED);   //Get SD
        String gaeapath =null;
        if (sdCardExist){                   
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录 
            File gaea = new File(sdDir.getPath(), "gaea");
            if(!gaea.exists()){
            	// mkdirs also creates any missing parent folders; its result is not checked, so
            	// getPath is returned even if creation failed.
            	gaea.mkdirs();
            }
            gaeapath = gaea.getPath();
         } 
        return gaeapath;
	}
	
	/**
	 * 数据存入SDCARD下的gaea文件夹里
	 * @param context
	 */
	public static void saveCatchInfo2File(String context) {
        //先确定SD卡是否可用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	GATALogUtil.d("SD card is not avaiable/writeable right now.");
    		return;
        }
    	FileOutputStream stream = null;
    	try{
    		String pathName = GATASdcardUtil.getSDPath()+"/gaea/";
    		// Two calls in the same millisecond open the same file, and the second replaces the
    		// first because FileOutputStream truncates the file.
    		String fileName = System.currentTimeMillis() +".txt";
    		File path = new File(pathName);
    		File file = new File(pathName + fileName);
    		if( !path.exists()) {
    			GATALogUtil.d("Create the path:" + pathName);
    			// mkdir creates only the final gaea folder, so the storage root must already
    			// exist.
    			path.mkdir();
    		}
    		if( !file.exists()) {
    			GATALogUtil.d("Create the file:" + fileName);
    			file.createNewFile();
    		}
    		stream = new FileOutputStream(file);
                String content = context ;
    		// getBytes encodes with the platform default charset.
    		byte[] buf = content.getBytes();
    		stream.write(buf);
                } catch(Exception e){
                	GATALogUtil.e("Error on writeFilToSD.");
                    e.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
    }

}
