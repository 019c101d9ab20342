/*
 * Finds the first file in a folder whose name contains ".sys" and reads it as Shift_JIS text in an
 * INI-like format. Each "[section]" line opens a new Bundle stored in the result under the section
 * name. Later "key=value" lines add string entries to that Bundle, and lines starting with ';' are
 * skipped. Missing folders or files yield an empty Bundle, and read errors yield whatever was
 * parsed before the error.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public final class SysFileLoader {

	
	/**
	 * Log entries from this class use the tag "JsonBundleLoader".
	 */
	private final static String tag = JsonBundleLoader.class.getSimpleName();
	
	/**
	 * Anchored at the line start with a greedy group: "[a]b]" gives "a]b", "[Main] ;x" gives
	 * "Main", and an indented "[Main]" is not a section.
	 */
	private final static Pattern sectionPattern = Pattern
			.compile("^\\[(.+)\\]");
	/**
	 * Unanchored and greedy, so "a=b=c" gives key "a=b" and value "c". Spaces are kept, so "k = v"
	 * gives "k " and " v", and "a=" with an empty value is ignored.
	 */
	private final static Pattern keyValuePattern = Pattern
			.compile("(.+)=(.+)");
	
	/**
	 * 指定フォルダ内のsysファイルからBundleオブジェクトを読み込む。
	 * @param folderPath sysファイルがあるフォルダへのパス
	 * @return sysファイルから取得しBundleオブジェクトに格納した情報を返す。
	 * 		   	[セクション名:{ [キー名:値]、[キー名:値]・・・}][セクション名:{ [キー名:値]、[キー名:値]・・・}]・・・・ 
	 */
	public static Bundle loadSysFile(String folderPath) {
		
		DebugLog.eLogKind eLogKind_val = DebugLog.eLogKind.S;
		
		//  結果を格納するBundleオブジェクト
		Bundle resultBundle = new Bundle();
		BufferedReader br = null;
		
		//  folderPathNoneチェック
		if( null == folderPath || folderPath.isEmpty()) {
			OgscLog.logDebug(tag, DebugLog.eLogKind.M, "folderPath is none.");
			return resultBundle;
		}
		//  filePathNoneチェック
		//  フォルダからサフィックス.sysをContainするサブファイルのファイル名を"/"で連結し、
		//  folderPathと連結して、sysファイルのパスを作成する。
		String filePath = findSysFilePath(folderPath);
		if (null == filePath || filePath.isEmpty()) {
			OgscLog.logDebug(tag, DebugLog.eLogKind.M, "filePath is none.");
			return resultBundle;
		}
		
		try {
			//  セクション用のBundleオブジェクト。
			Bundle nowSectionBundle = new Bundle();
			String line = null;
			Matcher matcher = null;
			br = new BufferedReader(new InputStreamReader(
					new FileInputStream(filePath), "SJIS"));

			while ((line = br.readLine()) != null) {
				// Only a ';' in the first column marks a comment; an indented ';' line can still
				// match a pattern.
				if (line.startsWith(";")){
					continue;
				}
				
				matcher = sectionPattern.matcher(line);
				if( matcher.find()) {
					String sectionName = matcher.group(1);
					nowSectionBundle = new Bundle();
					// A repeated section name replaces the earlier section's Bundle, and within a
					// section a repeated key keeps its last value.
					resultBundle.putBundle(sectionName, nowSectionBundle);
					continue;
				}
				
				matcher = keyValuePattern.matcher(line);
				if (matcher.find()) {
					nowSectionBundle.putString(matcher.group(1), matcher.group(2));
				}
			}
		} catch (FileNotFoundException e) {
			// Errors are only logged; the Bundle built up to that point is still returned.
			OgscLog.logDebug(tag, DebugLog.eLogKind.M, "FileNotFoundException:", e.getMessage());
		} catch (IOException e) {
			OgscLog.logDebug(tag, DebugLog.eLogKind.M, "IOException:", e.getMessage());
		} finally {
			if(br != null)
			{
				try {
					br.close();
				} catch (IOException e) {
					OgscLog.logDebug(tag, DebugLog.eLogKind.M, "close:", e.getMessage());
				}
			}
		}
		
		DebugLog.eLogKind eLogKind_val1 = DebugLog.eLogKind.E;
		return resultBundle;
	}
	
	private static String findSysFilePath(String folderPath) {
		
		DebugLog.eLogKind eLogKind_val = DebugLog.eLogKind.S;
		
		File folder = new File(folderPath);
		// listFiles returns null when the path is not a readable directory, which leads to a null
		// result.
		File[] files = folder.listFiles();
		String fileName = null;

		//  フォルダ内のファイル群の中から*.sysファイルを探す。
		if (files != null) {
			for (File temp : files) {
				//  ファイルなら == ディレクトリでない
				if (temp.isFile()) {
					//  *.sysを含むなら
					if (temp.getName().contains(".sys")) {
						fileName = temp.getName();
						break;
					}
				}
			}
		}

		// ファイルが見つからなかった場合はnullを返す。
		String jsonPath = null;
		if (null != fileName){
			jsonPath = folderPath + "/" + fileName;
		}

		DebugLog.eLogKind eLogKind_val1 = DebugLog.eLogKind.E;
		return jsonPath;
	}
}
