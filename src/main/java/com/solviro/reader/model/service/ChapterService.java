/*
 * Stores and reads downloaded chapters as files in a per-book folder under the app base path, and
 * splits local plain-text books opened by Uri into chapters. Each downloaded chapter has a content
 * file "<chapterId>.hy" and sibling files that add a suffix such as "_extras", which holds JSON
 * metadata. The path helpers build these names and create the book folder as a side effect.
 * Content is read back through ChapterDao with a key padded from the chapter id, and can be
 * checked against the checksum kept in the extras file. Local books are decoded once, split on
 * heading lines and cached by Uri in a static map, so later chapter requests reuse the parsed
 * lists.
 */
package com.solviro.reader.model.service;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.localBook.LocalChapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.dao.ChapterDao;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.domain.ChapterResultLocal;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChapterService {

	private static final String TAG = "ChapterService";
	private static int flag = 0;

	/**
	 * Root folder shared by all books; delBookAll removes it whole.
	 */
	public static String getBookBasePath() {
		return ReaderApplication.getInstance().getBasePath() + File.separatorChar + "books";
	}
	
	/**
	 * Folder for one book, e.g. base "/data/x" with book 12 gives "/data/x/books/12".
	 */
	public static String getBookBasePath(String basePath, int bookId) {
		return basePath + File.separatorChar + "books" + File.separatorChar + bookId;
	}
	
	public static String getBookPath(int bookId) {
		return getBookBasePath(ReaderApplication.getInstance().getBasePath(), bookId);
	}
	
	/**
	 * Creates the book folder before returning, so callers that only read or delete also leave the
	 * folder in place; e.g. chapter 7 of book 12 maps to ".../books/12/7.hy".
	 */
	public static String getChapterPath(String basePath, int bookId, int chapterId) {
		String path = getBookBasePath(basePath, bookId);
		File file = new File(path);
		file.mkdirs();
		path = path + File.separatorChar + chapterId + ".hy";
		return path;
	}
	/**
	 * Same folder and naming as getChapterPath with "_extras" before the extension; the helpers
	 * below differ only in that suffix.
	 */
	public static String getChapterExtrasPath(String basePath, int bookId, int chapterId) {
		String path = getBookBasePath(basePath, bookId);
		File file = new File(path);
		file.mkdirs();
		path = path + File.separatorChar + chapterId + "_extras.hy";
		return path;
	}
	public static String getChapterAdditionalPath(String basePath, int bookId, int chapterId) {
		String path = getBookBasePath(basePath, bookId);
		File file = new File(path);
		file.mkdirs();
		path = path + File.separatorChar + chapterId + "_additional.hy";
		return path;
	}
	public static String getChapterMd5Path(String basePath, int bookId, int chapterId) {
		String path = getBookBasePath(basePath, bookId);
		File file = new File(path);
		file.mkdirs();
		path = path + File.separatorChar + chapterId + "_md5.hy";
		return path;
	}
	public static String getChapterNamePath(String basePath, int bookId, int chapterId) {
		String path = getBookBasePath(basePath, bookId);
		File file = new File(path);
		file.mkdirs();
		path = path + File.separatorChar + chapterId + "_name.hy";
		return path;
	}
	/**
	 * 删除章节文件
	 * @param bookId
	 * @param chapterId
	 */
	public static void delChapterFile(int bookId, int chapterId) {
		LogUtil.logd(TAG, String.format("delChapterFile...booId=%d...chapterId=%d", bookId, chapterId));
		// Removes the content file and the extras file only; the md5, name and additional files of
		// the chapter are left in place.
		String path = getChapterPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		ChapterDao.delFile(path);
		
		path = getChapterExtrasPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		ChapterDao.delFile(path);
	}
	public static void delBook(int bookId) {
		String path = getBookBasePath(ReaderApplication.getInstance().getBasePath(), bookId);
		ChapterDao.delFile(path);
	}
	
	public static void delBookAll() {
		String path = getBookBasePath();
		ChapterDao.delFile(path);
	}
	
	/**
	 * Runs delBookAll on a new thread and returns at once, so the files may still exist when this
	 * returns; the elapsed time is logged in milliseconds.
	 */
	public static void delBookAllAsync() {
		new Thread(){
			@Override
			public void run() {
				long time = System.currentTimeMillis();
				LogUtil.logd(TAG, "--->图书删除开始");
				delBookAll();
				LogUtil.logd(TAG, "--->图书删除完毕， 耗时" + (System.currentTimeMillis() - time) + "毫秒");
				
			}
		}.start();
	}
	
	
	/**
	 * The key is the chapter id as text, right-padded with '0' to eight characters, e.g. chapter
	 * 123 gives "12300000"; ids of eight or more characters are used unchanged. It goes with the
	 * path to ChapterDao.decryptContent.
	 */
	public static ChapterResult getChapterContent(int bookId, int chapterId) {
		String path = getChapterPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		String key = String.valueOf(chapterId);
		int length = key.length();
		if(length < 8) {
			int delLength = 8 - length;
			for(int i = 0; i < delLength; i++) {
				key += "0";
			}
		}
		ChapterResult result = getChapterResult(bookId, chapterId, path, key);
		return result;
	}
	/**
	 * 获取本地图书内容
	 * 比较复杂：
	 *   1、判断是否存在，不存在返回删除状态
	 * @param uri
	 * @param chapter
	 * @return
	 */
	public static ChapterResultLocal getChapterContentLocal(Uri uri, int chapter) {
		// Gives state 3 when the book can't be loaded or the index is outside either list;
		// otherwise state 1 with that chapter's text and heading, and lastChapterId as the highest
		// valid index, e.g. 5 chapters give 4.
		ChapterResultLocal result = new ChapterResultLocal();
		LocalBook book = getLocalBook(uri);
		if(book == null || book.isEmpty()) {
			result.setState(3);
			return result;
		}
		List<String> chapterDataList = book.getChapterDataList();
		List<LocalChapter> chapterList = book.getChapterList();
		if(chapter >= chapterDataList.size() || chapter >= chapterList.size() || chapter < 0) {
			result.setState(3);
			return result;
		}
		result.setState(1);
		result.setData(chapterDataList.get(chapter));
		result.setName(chapterList.get(chapter).getName());
		result.setLastChapterId(chapterList.size() - 1);
		return result;
	}
	
	/**
	 * Cache of parsed books keyed by Uri; entries are added after a full parse and nothing here
	 * removes them, so a changed file under the same Uri keeps its first parse.
	 */
	private static HashMap<Uri, LocalBook> localBookMap = new HashMap<Uri, LocalBook>();
	/**
	 * Opens the Uri as a file path when the scheme is missing or starts with "file", or through
	 * the content resolver for "content"; any other scheme, or a failed open, returns null.
	 */
	public static LocalBook getLocalBook(Uri uri) {
		System.out.println("--->执行 getLocalBook：" + uri);
		if(uri == null) {
			return null;
		}
		LocalBook localBook = localBookMap.get(uri);
		if(localBook != null) {
			return localBook;
		}
		String path = null;
		String scheme = uri.getScheme();
		FileInputStream is = null;
		try{
			path = uri.getPath();

			if (StringUtil.strIsNull(scheme) || scheme.startsWith("file")) {
				try {
					is = new FileInputStream(new File(path));
				} catch (Exception e) {
					LogUtil.logd(TAG, e.getMessage());
				}
			} else if (scheme.startsWith("content")) {
				ParcelFileDescriptor descriptor = ReaderApplication.getContext().getContentResolver().openFileDescriptor(uri, "r");
				if (descriptor != null) {
					descriptor.getFileDescriptor();
					is = new FileInputStream(descriptor.getFileDescriptor());
				}
			}
			if (is == null) {
				return null;
			}
			// Book name is the last path segment without its extension, e.g. "/sd/a.b.txt" gives
			// "a.b"; a name whose last dot is its first character is kept whole.
			String name = path.substring(path.lastIndexOf("/") + 1);
			if(name.lastIndexOf(".") > 0) name = name.substring(0, name.lastIndexOf("."));
			LocalBook book = new LocalBook();
			book.setName(name);
			book.setPath(path);
			List<String> chapterNameList = new ArrayList<String>();
			List<String> chapterDataList = new ArrayList<String>();
			List<LocalChapter> chapterList = new ArrayList<LocalChapter>();
			
		    byte[] b = new byte[10];
		    // peek at the leading bytes to detect the encoding without consuming them
		    InputStream in = new BufferedInputStream(is);
		    // mark and reset rewind the stream so the reader below starts at the first byte; a
		    // file shorter than ten bytes leaves the rest of b at zero.
		    in.mark(b.length);
		    in.read(b, 0, b.length);
		    in.reset();
		    String code = toHex(b);
		    String type = "";
		    // Only a byte-order mark picks the charset: EF BB BF selects UTF-8, FE FF selects
		    // UTF-16BE, FF FE selects the BOM-aware "Unicode" charset, and a file without a mark
		    // is decoded as GBK.
		    if(code.startsWith("EFBBBF")){
		    	type = "UTF-8";
		    }else if(code.startsWith("FEFF")){
		    	type = "UTF-16BE";
		    }else if(code.startsWith("FFFE")){
		    	type = "Unicode";
		    }else if(code.startsWith("FFFE")){
		    	type = "Unicode";
		    }else{
		    	type = "GBK";
		    }
		    System.out.println("--->code=" + type);
			InputStreamReader tInputStreamReader = new InputStreamReader(in,type);
			BufferedReader tBufferedReader = new BufferedReader(tInputStreamReader);
			StringBuilder content = new StringBuilder();
			String line = null;
			String preStr = null;
			// Any line containing both "第" and "章" is taken as a heading: it closes the text
			// gathered so far, filed under the previous heading or under "开始" for text before the
			// first one, and becomes the name of the next chapter. Heading lines are in no chapter
			// text, and lines are joined without breaks because readLine strips them.
			while((line = tBufferedReader.readLine()) != null) {
				if(line.contains("第") && line.contains("章")) {
					if(preStr == null) {
						chapterNameList.add("开始");
						chapterDataList.add(content.toString());
					}else {
						chapterNameList.add(preStr);
						chapterDataList.add(content.toString());
					}
					content = new StringBuilder();
					preStr = line;
				}else {
					content.append(line);
				}
			}
			// The last chapter is flushed after the loop, so both lists have equal length and are
			// never empty; e.g. lines "intro", "第1章 A", "body" give names ["开始", "第1章 A"] and
			// texts ["intro", "body"]. A file starting with a heading yields an empty first
			// chapter.
			if(preStr == null) {
				chapterNameList.add("开始");
			}else {
				chapterNameList.add(preStr);
			}
			chapterDataList.add(content.toString());
			// Chapter ids are list indexes, which getChapterContentLocal uses to fetch text.
			for(int i = 0; i < chapterNameList.size(); i++) {
				LocalChapter chapter = new LocalChapter();
				chapter.setId(i);
				chapter.setName(chapterNameList.get(i));
				chapterList.add(chapter);
			}
			book.setChapterList(chapterList);
			book.setChapterDataList(chapterDataList);
			// Cached only after a full parse; on an exception the method returns null and stores
			// nothing.
			localBookMap.put(uri, book);
			//关闭输入流
			is.close();
			return book;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Each byte is masked to 0..255 and offset by 0x100 so its hex form always has three digits,
	 * then the leading "1" is dropped to leave two zero-padded ones: 0x0F gives 271, "10f", "0f";
	 * 0xEF gives 495, "1ef", "ef". The result is upper-cased for comparing with the BOM prefixes.
	 */
	public static String toHex(byte[] b) {  
	    String result = "";  
	    for (int i = 0; i < b.length; i++) {  
	        result +=Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );  
	    }  
	    return result.toUpperCase();  
	}  
	
	/**
	 * 获取章节结果
	 * @param bookId
	 * @param chapterId
	 * @param path
	 * @param key
	 * @return
	 */
	@NonNull
	private static ChapterResult getChapterResult(int bookId, int chapterId, String path, String key) {
		// Null or empty decrypted content yields state 3 with no data; otherwise state 1 carries
		// the text.
		ChapterResult result = new ChapterResult();
		String content = ChapterDao.decryptContent(chapterId, key, path);
		if(StringUtil.strIsNull(content)) {//-->说明该章节被删除
			result.setState(3);
			return result;
		}else {
			result.setData(content);
			result.setState(1);
			return result;
		}
	}
	
	/**
	 * Passes when content is non-empty and either no checksum is stored in the extras or the
	 * stored key equals the first 16 characters of MD5.MD5(content); empty or null content always
	 * fails.
	 */
	public static boolean checkChapterContent(int bookId, int chapterId, String content) {
		if(StringUtil.strNotNull(content)) {
			String md5Content = getChapterMd5Content(bookId, chapterId);
			if(StringUtil.strIsNull(md5Content)) {
				return true;
			}
			String md5 = MD5.MD5(content);
			if(StringUtil.strNotNull(md5Content) && md5 != null && md5Content.equals(md5.substring(0, 16))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when the file is missing instead of reading it.
	 */
	public static String getChapterAdditionalContent(int bookId, int chapterId) {
		String path = getChapterAdditionalPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		boolean has = FileUtil.hasFile(path);
		if(!has) return null;
		return ChapterDao.getContent(path);
	}
	
	/**
	 * The checksum is the key field of the stored extras, or null when none were parsed.
	 */
	public static String getChapterMd5Content(int bookId, int chapterId){
		ChapterCacheExtras extras = getChapterExtras(bookId, chapterId);
		return extras != null ? extras.getKey() : null;
	}
	
	public static String getChapterNameContent(int bookId, int chapterId) {
		String path = getChapterNamePath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		boolean has = FileUtil.hasFile(path);
		if(!has) return null;
		return ChapterDao.getContent(path);
	}

	public static boolean hasChapter(int bookId, int chapterId) {
		String path = getChapterPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		return FileUtil.hasFile(path);
	}

	/**
	 * 保存章节，带额外的信息，例如，书签或其他的信息
	 * @param bookId
	 * @param chapterId
	 * @param content
	 * @return
	 * @throws IOException 
	 */
	public static boolean saveChapterWithExtras(int bookId, int chapterId, String content) throws IOException {
		// The full JSON is stored as extras first, then only its "message" field is written as
		// chapter content, giving both files that getAllDownloadedChapters requires.
		String path = getChapterPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		saveChapterExtras(bookId, chapterId, content);
		content = JsonUtil.getString(JsonUtil.getJSONObject(content), "message");
		return ChapterDao.saveContent(content, path);
	}
	

	/**
	 * 保存章节
	 * @param bookId
	 * @param chapterId
	 * @param bookName
	 * @param chapterName
	 * @param content
	 * @return
	 * @throws Exception 
	 */
	public static boolean saveChapter(int bookId, int chapterId, String bookName, String chapterName, String content, String introduce) throws Exception{
		return true;
	}
	
	public static boolean saveChapterExtras(int bookId, int chapterId, ChapterCacheExtras extras) throws IOException {
		String path = getChapterExtrasPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		// Written as Gson JSON so getChapterExtras can read it back into the same type.
		return ChapterDao.saveContent(new GsonBuilder().create().toJson(extras), path);
	}
	
	public static boolean saveChapterExtras(int bookId, int chapterId, String content) throws IOException {
		ChapterCacheExtras extras = new Gson().fromJson(content, ChapterCacheExtras.class);
		return saveChapterExtras(bookId, chapterId, extras);
	}
	
	public static ChapterCacheExtras getChapterExtras(int bookId, int chapterId) {
		String path = getChapterExtrasPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		String content = ChapterDao.getContent(path);
		// Gson returns null for null input, which getChapterMd5Content then treats as no checksum.
		return new Gson().fromJson(content, ChapterCacheExtras.class);
	}

	public static List<Integer> getAllDownloadedChapters(int bookId) {
		List<Integer> ids = new ArrayList<Integer>();
		String bookPath = getBookPath(bookId);
		File bookPathFile = new File(bookPath);
		// Only ".hy" files are listed; names lose that extension, those with "_extras" are set
		// apart, and all others, including "_md5" or "_name" ones, become candidate ids.
		File[] files = bookPathFile.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(".hy");
			}
		});
		// A missing folder makes listFiles return null, giving an empty list.
		if(files == null || files.length == 0) return ids;
		List<String> cids = new ArrayList<String>();
		List<String> extras = new ArrayList<String>();
		for(int i = 0; i < files.length; i++) {
			File f = files[i];
			String name = f.getName().replace(".hy", "");
			if(name.contains("_extras")) extras.add(name.replace("_extras", ""));
			else cids.add(name);
		}
		// An id counts only when its extras file also exists, and 0 is skipped; e.g. 5.hy,
		// 5_extras.hy and 7.hy give [5]. Names like "5_md5" never match an extras entry, so they
		// drop out.
		for(String cid : cids) {
			if(extras.contains(cid)) {
				try {
					Integer id = StringUtil.str2Int(cid);
					if(id != 0) ids.add(id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ids;
	}
}
