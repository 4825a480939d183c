/*
 * Keeps each book's chapter catalog, stored through BookContentDao as a serialized ChapterProto
 * byte array, and builds, edits and reads it. Parsers turn server JSON into volumes of chapters:
 * either a flat array where volume entries start a group, or nested volume objects that each carry
 * a "list" of chapters. Update methods load the stored bytes, parse them, rebuild or change the
 * volumes, serialize with toByteArray and write the whole catalog back. Several paths also record
 * notify flags or the book's last chapter through BookService, and delete cached chapter files
 * through ChapterService. Read helpers flatten the bytes into lists or id maps and find the first
 * chapter that is not of the THANKS type.
 */
package com.solviro.reader.model.service;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.solviro.reader.dic.EnumChapterType;
import com.solviro.reader.model.dao.BookContentDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookContentService {

	private static final String TAG = "BookContentService";

	public static BookContent getBookContent(int bookId) {
		return BookContentDao.getBookContent(bookId);
	}

	public static void setBookContent(BookContent bookContent) {
		BookContentDao.setBookContent(bookContent);
	}

	/**
	 * Each call starts its own thread, so two async saves for the same book run with no ordering,
	 * and the caller gets no signal when the write has finished.
	 */
	public static void setBookContentAsync(BookContent bookContent) {
		new SaveChapterThread(bookContent).start();
	}

	static class SaveChapterThread extends Thread {

		BookContent bookContent;

		SaveChapterThread(BookContent bookContent) {
			this.bookContent = bookContent;
		}

		@Override
		public void run() {
			BookContentDao.setBookContent(bookContent);
		}

	}

	public static void delBookContentAll() {
		BookContentDao.delBookContentAll();
	}

	/**
	 * Parses a flat array in which an entry with "volume" true opens a new volume and each later
	 * entry is a chapter of it. A volume is added to the result only when the next volume starts
	 * or the loop ends. Chapters that come before the first volume entry are dropped, because
	 * there is no volume to hold them. Returns null for an empty or unreadable array or on any
	 * JSONException, including a missing required field such as "price".
	 */
	public static ChapterProto parseContent(String json) {
		try {
			JSONArray jsonArray = JsonUtil.getJSONArray(json);
			if (jsonArray == null || jsonArray.length() == 0) {
				return null;
			}

			ChapterProto cpBuilder = ChapterProto.newBuilder();
			int vid = 0;
			ChapterProto.Volume volumeBuilder = null;

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				int id = jsonObj.getInt("id");
				String name = jsonObj.getString("name");
				boolean free = jsonObj.getBoolean("free");
				boolean volume = jsonObj.getBoolean("volume");

				// Example: entries V1, c1, c2, V2, c3 give two volumes, [c1, c2] under V1 and [c3]
				// under V2; V1 is pushed when V2 is seen, and V2 after the loop.
				if (volume) {
					if (volumeBuilder != null) {
						cpBuilder.addVolume(volumeBuilder);
					}
					vid = id;
					volumeBuilder = ChapterProto.Volume.newBuilder();
					volumeBuilder.setVolumeId(vid);
					volumeBuilder.setTitle(name);

					continue;
				}

				ChapterProto.Chapter cBuilder = ChapterProto.Chapter.newBuilder();
				cBuilder.setChapterId(id);
				cBuilder.setName(name);
				cBuilder.setFree(free);
				cBuilder.setPrice(jsonObj.getInt("price"));
				cBuilder.setExtName(jsonObj.getString("extName"));
				cBuilder.setType(JsonUtil.getInt(jsonObj, "type"));
				cBuilder.setHongBao(JsonUtil.getInt(jsonObj, "hongbao"));
				cBuilder.setShowTime(JsonUtil.getString(jsonObj, "showTime"));

				if (volumeBuilder != null) {
					volumeBuilder.addChapter(cBuilder);
				}
			}
			// Pushes the last open volume, which no later volume entry would flush.
			if (volumeBuilder != null) {
				cpBuilder.addVolume(volumeBuilder);
			}

			return cpBuilder.build();

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds a download list that ignores the server's volumes and regroups the chapters into
	 * blocks of 20 in their array order. Each block's volume id is the id of its first chapter,
	 * and its title is built from the running chapter count.
	 */
	public static ChapterProto parseContentDownloadList(String json) {
		try {
			JSONArray jsonArray = JsonUtil.getJSONArray(json);
			if (jsonArray == null || jsonArray.length() == 0) {
				return null;
			}

			ChapterProto cpBuilder = ChapterProto.newBuilder();
			int vid = 0;
			ChapterProto.Volume volumeBuilder = null;

			int index = 0;

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				boolean volume = jsonObj.getBoolean("volume");

				// Volume entries are skipped before index is touched, so they do not count toward
				// the 20-chapter blocks.
				if (volume) {
					continue;
				}

				int id = jsonObj.getInt("id");
				String name = jsonObj.getString("name");
				boolean free = jsonObj.getBoolean("free");

				// group the chapters into pseudo volumes of 20 chapters each
				if (index % 20 == 0) {
					if (volumeBuilder != null) {
						cpBuilder.addVolume(volumeBuilder);
					}
					vid = id;
					volumeBuilder = ChapterProto.Volume.newBuilder();
					volumeBuilder.setVolumeId(vid);
					// Trace: index 0 gives titles for 1 to 20, index 20 gives 21 to 40. With 45
					// chapters the third block starts at index 40 and holds 5 chapters, but its
					// title still reads 41 to 60, since the upper bound is always index + 20.
					volumeBuilder.setTitle("第" + (index + 1) + "章-" + "第" + (index + 20) + "章");
				}

				ChapterProto.Chapter cBuilder = ChapterProto.Chapter.newBuilder();
				cBuilder.setChapterId(id);
				cBuilder.setName(name);
				cBuilder.setFree(free);
				cBuilder.setPrice(jsonObj.getInt("price"));
				cBuilder.setExtName(jsonObj.getString("extName"));
				cBuilder.setType(JsonUtil.getInt(jsonObj, "type"));
				cBuilder.setHongBao(JsonUtil.getInt(jsonObj, "hongbao"));
				cBuilder.setShowTime(JsonUtil.getString(jsonObj, "showTime"));

				if (volumeBuilder != null) {
					volumeBuilder.addChapter(cBuilder);
				}

				// index counts only chapter entries; blocks begin where it is a multiple of 20.
				index++;
			}
			if (volumeBuilder != null) {
				cpBuilder.addVolume(volumeBuilder);
			}

			return cpBuilder.build();

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds a full catalog from nested JSON, where each element is a volume with a "list" of
	 * chapters. It saves that catalog as the book's content, replacing what was stored, and
	 * returns it. Returns null for empty input, and on any JSONException before the save, in which
	 * case nothing is written.
	 */
	public static ChapterProto catalogAppend(int bookId, JSONArray json) {
		try {
			if (json == null || json.length() == 0) {
				return null;
			}

			ChapterProto cpBuilder = ChapterProto.newBuilder();
			int count = json.length();
			for (int i = 0; i < count; i++) {
				ChapterProto.Volume vBuilder = ChapterProto.Volume.newBuilder();
				JSONObject volumeJsonObj = json.getJSONObject(i);

				int volumeId = volumeJsonObj.getInt("id");
				String volumeName = volumeJsonObj.getString("name");
				// The value is discarded, but the strict getter still throws when "free" is
				// missing or not a boolean, which makes the whole method return null.
				volumeJsonObj.getBoolean("free");

				vBuilder.setVolumeId(volumeId);
				vBuilder.setTitle(volumeName);

				JSONArray volumeArray = volumeJsonObj.getJSONArray("list");
				int chapterCount = volumeArray.length();
				LogUtil.logd("updateCatalog", "chapterCount=" + chapterCount);

				for (int j = 0; j < chapterCount; j++) {
					JSONObject chapterJsonObj = volumeArray.getJSONObject(j);
					int chapterId = chapterJsonObj.getInt("id");
					String chapterName = chapterJsonObj.getString("name");
					boolean free = chapterJsonObj.getBoolean("free");
					String extName = chapterJsonObj.getString("extName");
					int type = chapterJsonObj.getInt("type");

					ChapterProto.Chapter cBuilder = ChapterProto.Chapter.newBuilder();
					cBuilder.setChapterId(chapterId);
					cBuilder.setName(chapterName);
					cBuilder.setFree(free);
					cBuilder.setExtName(extName);
					cBuilder.setType(type);

					vBuilder.addChapter(cBuilder);
				}
				cpBuilder.addVolume(vBuilder);
			}

			ChapterProto chapterProto = cpBuilder.build();

			BookContent bookContent = new BookContent();
			bookContent.setBookId(bookId);
			bookContent.setContent(chapterProto.toByteArray());
			BookContentDao.setBookContent(bookContent);

			return chapterProto;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads and parses the stored catalog afresh on every call, then scans every chapter of every
	 * volume. Within a loop the answer therefore reflects what was last saved, not in-memory
	 * changes that have not yet been written. Returns false when nothing is stored or the bytes do
	 * not parse.
	 */
	private static boolean isChpaterInLocal(int bookId, int currentChapterId) {
		BookContent bookContent = BookContentDao.getBookContent(bookId);

		if (bookContent == null || bookContent.getContent() == null) {
			return false;
		}

		ChapterProto chapterProto = ChapterProto.parseFrom(bookContent.getContent());
		if (chapterProto == null) {
			return false;
		}

		for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
			for (int j = 0; j < chapterProto.getVolume(i).getChapterCount(); j++) {
				ChapterProto.Volume volume = chapterProto.getVolume(i);
				if (volume == null) {
					continue;
				}

				ChapterProto.Chapter chapter = volume.getChapter(j);
				if (chapter == null) {
					continue;
				}

				if (chapter.getChapterId() == currentChapterId) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Merges newly published chapters into the stored catalog. Returns without change when the
	 * input is empty or no catalog is stored. New volumes and chapters are added to the parsed
	 * proto's lists, and the proto is serialized and saved once, after the loop.
	 */
	public static void appendToCatalog(int bookId, JSONArray json) {
		try {

			if (json == null || json.length() == 0) {
				return;
			}

			BookContent bookContent = BookContentDao.getBookContent(bookId);

			if (bookContent == null || bookContent.getContent() == null) {
				return;
			}

			ChapterProto proto = ChapterProto.parseFrom(bookContent.getContent());

			if (proto == null) {
				return;
			}

			int volumeCount = json.length();
			LogUtil.logd("appendToCatalog", "volumeCount=" + volumeCount);

			for (int i = 0; i < volumeCount; i++) {
				LogUtil.logd("appendToCatalog", "volume=" + i);
				JSONObject volumeJsonObj = json.getJSONObject(i);
				int volumeId = JsonUtil.getInt(volumeJsonObj, "id");
				String volumeName = JsonUtil.getString(volumeJsonObj, "name");

				// 创建卷
				ChapterProto.Volume volum = ChapterProto.Volume.newBuilder();
				volum.setVolumeId(volumeId);
				volum.setTitle(volumeName);

				// The first JSON volume may continue the last stored volume. It is added only when
				// its id differs from the last stored volume's id; otherwise its chapters merge
				// into that existing volume. Later JSON volumes are always appended.
				if (i == 0) {
					int lastVolumeId = proto.getVolume(proto.getVolumeCount() - 1).getVolumeId();
					if (lastVolumeId != volumeId) {
						proto.getVolumeList().add(volum);
					}
				} else {
					proto.getVolumeList().add(volum);
				}

				int volumeSize = proto.getVolumeCount();
				JSONArray volumeArray = volumeJsonObj.getJSONArray("list");

				int chapterCount = volumeArray.length();

				// 获取卷
				for (int j = 0; j < volumeSize; j++) {
					ChapterProto.Volume volumes = proto.getVolume(j);
					if (volumes.getVolumeId() == volumeId) {
						for (int k = 0; k < chapterCount; k++) {
							JSONObject chapterJsonObj = volumeArray.getJSONObject(k);
							LogUtil.logd("updateCatalog", "chapter=" + chapterJsonObj.getString("name"));
							int chapterId = chapterJsonObj.getInt("id");
							String chapterName = chapterJsonObj.getString("name");
							boolean free = chapterJsonObj.getBoolean("free");
							String extName = chapterJsonObj.getString("extName");
							int type = chapterJsonObj.getInt("type");

							ChapterProto.Chapter chapter = ChapterProto.Chapter.newBuilder();
							chapter.setChapterId(chapterId);
							chapter.setName(chapterName);
							chapter.setFree(free);
							chapter.setExtName(extName);
							chapter.setType(type);

							int notifyFlag = 0;
							// Nothing is saved until the loop finishes, so this flags chapters
							// missing from the catalog as it was before this append. A notify flag
							// of 1 marks a chapter that is new to the device; only such a chapter
							// is added, so one already in the catalog is not listed twice.
							if (!isChpaterInLocal(bookId, chapterId)) {
								LogUtil.logd("BookService", "addBookNotify...chapterName=" + chapterName);
								notifyFlag = 1;
								volumes.getChapterList().add(chapter.build());
							}
							// A notify record is written for every incoming chapter, with flag 0
							// or 1, whether or not the chapter was added.
							BookService.addBookNotify(bookId, chapterId, notifyFlag);
						}
					}
				}

			}

			// Saving only after the loop also keeps isChpaterInLocal comparing against the catalog
			// as it stood before this call.
			bookContent.setContent(proto.toByteArray());
			BookContentDao.setBookContent(bookContent);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized on the class, so concurrent catalog updates through this entry point run one at
	 * a time. The two methods it dispatches to are public and not synchronized, so calling them
	 * directly bypasses this lock.
	 */
	public static synchronized void updateCatalog(int bookId, JSONArray json, boolean byChapterFlg) {
		if (byChapterFlg) {
			updateCatalogByChapter(bookId, json);
		} else {
			insertCatalogByVolumeChapter(bookId, json);
		}
	}

	/**
	 * Edits entries that are already stored and adds nothing. The id of each JSON object is
	 * compared with both volume ids and chapter ids. A matching volume gets the new title; a
	 * matching chapter gets its name, extName, free and type updated, and its cached chapter file
	 * is deleted. The parsed proto is then serialized and saved.
	 */
	public static void updateCatalogByChapter(int bookId, JSONArray json) {
		LogUtil.logd(TAG, "updateCatalogByChapter...bookId=" + bookId);
		if (json == null || json.length() == 0) {
			return;
		}

		BookContent bookContent = getBookContent(bookId);
		if (bookContent == null) {
			return;
		}

		ChapterProto proto = ChapterProto.parseFrom(bookContent.getContent());

		if (proto == null) {
			return;
		}

		List<ChapterProto.Volume> volumes = proto.getVolumeList();

		for (int i = 0; i < json.length(); i++) {
			JSONObject volumeJsonObj = JsonUtil.getJSONObject(json, i);
			for (ChapterProto.Volume volume : volumes) {
				LogUtil.logd(TAG, "updateCatalogByChapter...checkVolumeName=" + volume.getTitle());
				if (volume.getVolumeId() == JsonUtil.getInt(volumeJsonObj, "id")) {
					volume.setTitle(JsonUtil.getString(volumeJsonObj, "name"));
					LogUtil.logd(TAG, "updateCatalogByChapter...updateVolumeName=" + volume.getTitle());
				}
				for (ChapterProto.Chapter chapter : volume.getChapterList()) {
					LogUtil.logd(TAG, "updateCatalogByChapter...checkchapterName=" + chapter.getName());
					if (chapter.getChapterId() == JsonUtil.getInt(volumeJsonObj, "id")) {
						LogUtil.logd(TAG, "updateCatalogByChapter...updatechapterName=" + chapter.getName());
						chapter.setName(JsonUtil.getString(volumeJsonObj, "name"));
						chapter.setExtName(JsonUtil.getString(volumeJsonObj, "extName"));
						chapter.setFree(JsonUtil.getBoolean(volumeJsonObj, "free"));
						chapter.setType(JsonUtil.getInt(volumeJsonObj, "type"));
						ChapterService.delChapterFile(bookId, chapter.getChapterId());
						// Stops scanning this volume's chapters after the first match; the outer
						// loop still goes on to the remaining volumes.
						break;
					}
				}

			}
		}

		bookContent.setContent(proto.toByteArray());
		BookContentDao.setBookContent(bookContent);

	}

	/**
	 * Rebuilds the whole catalog from nested volume JSON and replaces the stored one with it.
	 * While building, it records a notify flag for each chapter: 1 when the chapter is missing
	 * from the catalog as stored before this call, else 0. On a JSONException part-way through,
	 * notify records already written stay, but the catalog is not saved.
	 */
	public static void insertCatalogByVolumeChapter(int bookId, JSONArray json) {

		try {
			if (json == null || json.length() == 0) {
				return;
			}

			ChapterProto cpBuilder = ChapterProto.newBuilder();
			int count = json.length();
			for (int i = 0; i < count; i++) {
				ChapterProto.Volume vBuilder = ChapterProto.Volume.newBuilder();
				JSONObject volumeJsonObj = json.getJSONObject(i);

				int volumeId = JsonUtil.getInt(volumeJsonObj, "id");
				String volumeName = JsonUtil.getString(volumeJsonObj, "name");

				vBuilder.setVolumeId(volumeId);
				vBuilder.setTitle(volumeName);

				JSONArray volumeArray = volumeJsonObj.getJSONArray("list");

				for (int j = 0, chapterCount = volumeArray.length(); j < chapterCount; j++) {
					JSONObject chapterJsonObj = volumeArray.getJSONObject(j);
					int chapterId = JsonUtil.getInt(chapterJsonObj, "id");
					String chapterName = JsonUtil.getString(chapterJsonObj, "name");
					boolean free = JsonUtil.getBoolean(chapterJsonObj, "free");
					String extName = JsonUtil.getString(chapterJsonObj, "extName");
					int type = JsonUtil.getInt(chapterJsonObj, "type");

					ChapterProto.Chapter cBuilder = ChapterProto.Chapter.newBuilder();
					cBuilder.setChapterId(chapterId);
					cBuilder.setName(chapterName);
					cBuilder.setFree(free);
					cBuilder.setExtName(extName);
					cBuilder.setType(type);

					vBuilder.addChapter(cBuilder);

					int notifyFlag = 0;
					// The check reads stored data, and the new catalog is saved only after the
					// loop, so each chapter is compared with the old catalog, not with chapters
					// added earlier in this same call.
					if (!isChpaterInLocal(bookId, chapterId)) {
						notifyFlag = 1;
					}
					BookService.addBookNotify(bookId, chapterId, notifyFlag);
				}
				cpBuilder.addVolume(vBuilder);
			}

			ChapterProto chapterProto = cpBuilder.build();

			BookContent bookContent = new BookContent();
			bookContent.setBookId(bookId);
			bookContent.setContent(chapterProto.toByteArray());
			BookContentDao.setBookContent(bookContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a flat catalog with parseContent and stores it as the book's content. Returns the
	 * proto, or null when parsing fails, when its string form fails StringUtil.strNotNull, or on
	 * any exception.
	 */
	public static ChapterProto updateChapterList(String json, int bookId) {
		try {
			ChapterProto chapterProto = parseContent(json);
			if (chapterProto == null || !StringUtil.strNotNull(chapterProto.toString())) {
				return null;
			}
			BookContent bookContent = new BookContent();
			bookContent.setBookId(bookId);
			bookContent.setContent(chapterProto.toByteArray());

			BookContentDao.setBookContent(bookContent);
			return chapterProto;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns an empty list when the bytes do not parse; otherwise two elements. Element 0 is a
	 * SparseIntArray from reading position to chapter id, and element 1 is a SparseArray from
	 * chapter id to the string triple. Example: volume A with chapters 101 and 102, then volume B
	 * with 201, gives positions 0, 1, 2 mapped to 101, 102, 201. Position 2 maps to 201, whose
	 * triple holds B's title.
	 */
	public static List<Object> getChapterArrayList(byte[] bytes) {
		List<Object> data = new ArrayList<Object>(2);
		SparseIntArray chapterIds = new SparseIntArray();
		// [0]: volume title, [1]: chapter name, [2]: chapter ext name
		SparseArray<String[]> chapterNames = new SparseArray<String[]>();
		ChapterProto chapterProto = ChapterProto.parseFrom(bytes);
		int i = 0;
		if (chapterProto != null) {
			for (ChapterProto.Volume volume : chapterProto.getVolumeList()) {
				for (ChapterProto.Chapter chapter : volume.getChapterList()) {
					chapterIds.put(i, chapter.getChapterId());
					String[] values = { volume.getTitle(), chapter.getName(), chapter.getExtName() };
					chapterNames.put(chapter.getChapterId(), values);
					i++;
				}
			}
			data.add(chapterIds);
			data.add(chapterNames);
		}

		return data;
	}

	/**
	 * Linear scan; false for a null or empty list, and for an id that is absent.
	 */
	public static boolean hasChapter(List<ChapterProto.Chapter> chapters, int chapterId) {

		if (chapters == null || chapters.size() == 0) {
			return false;
		}

		boolean hasChapter = false;
		for (ChapterProto.Chapter chapter : chapters) {
			if (chapter.getChapterId() == chapterId) {
				hasChapter = true;
				break;
			}
		}
		return hasChapter;
	}

	/**
	 * Returns the id of the first chapter in list order whose type is not THANKS. Returns 0 for a
	 * null or empty list, or when every chapter is of type THANKS.
	 */
	public static int getFirstChapterId(List<ChapterProto.Chapter> chapterList) {
		if (chapterList == null || chapterList.size() == 0) {
			return 0;
		}

		for (ChapterProto.Chapter chapter : chapterList) {
			if (chapter.getType() == EnumChapterType.THANKS.getValue()) {
				continue;
			} else {
				return chapter.getChapterId();
			}
		}

		return 0;
	}

	public static int getBookFirstChapterId(int bookId) {
		BookContent bookContent = getBookContent(bookId);
		if (bookContent != null) {
			List<ChapterProto.Chapter> chapters = getChapterListOnly(bookContent.getContent());
			return getFirstChapterId(chapters);
		}

		return 0;
	}

	/**
	 * Reads the catalog string at body.list.content, parses it as a flat catalog, then reads it
	 * back through a serialize-and-parse round trip to get a flat chapter list. Returns 0 when any
	 * step yields nothing.
	 */
	public static int getBookFirstChapterId(String json) {
		JSONObject jsonBody = JsonUtil.getJSONObject(json);
		JSONObject jsonList = JsonUtil.getJSONObject(jsonBody, "list");
		String catalog = JsonUtil.getString(jsonList, "content");
		ChapterProto chapterProto = BookContentService.parseContent(catalog);
		if (chapterProto != null) {
			List<ChapterProto.Chapter> chapters = getChapterListOnly(chapterProto.toByteArray());
			return getFirstChapterId(chapters);
		}

		return 0;
	}

	/**
	 * Same selection as getFirstChapterId, but returns the chapter object, and null where that
	 * returns 0.
	 */
	public static ChapterProto.Chapter getFirstChapterObj(List<ChapterProto.Chapter> chapterList) {
		if (chapterList == null || chapterList.size() == 0) {
			return null;
		}

		for (ChapterProto.Chapter chapter : chapterList) {
			if (chapter.getType() == EnumChapterType.THANKS.getValue()) {
				continue;
			} else {
				return chapter;
			}
		}

		return null;
	}

	/**
	 * Returns the chapter whose id equals chapterId, or null when none matches. An id of 0 returns
	 * null before the list is touched; a null list is not checked.
	 */
	public static ChapterProto.Chapter getFirstChapter(List<ChapterProto.Chapter> chapterList, int chapterId) {
		if (chapterId == 0) {
			return null;
		}

		for (ChapterProto.Chapter chapter : chapterList) {
			if (chapter.getChapterId() != chapterId) {
				continue;
			}

			return chapter;
		}

		return null;
	}

	/**
	 * Walks volumes and chapters in order, skipping null entries and THANKS chapters, and returns
	 * the first other chapter id; 0 when there is none.
	 */
	public static int getBookFirstChapterId(ChapterProto chapterProto) {

		if (chapterProto == null || chapterProto.getVolumeCount() == 0) {
			return 0;
		}

		for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
			ChapterProto.Volume volume = chapterProto.getVolume(i);

			if (volume == null) {
				continue;
			}

			for (int j = 0; j < volume.getChapterCount(); j++) {
				ChapterProto.Chapter chapter = volume.getChapter(j);

				if (chapter == null) {
					continue;
				}

				if (chapter.getType() != EnumChapterType.THANKS.getValue()) {
					return chapter.getChapterId();
				}
			}
		}

		return 0;
	}

	/**
	 * Flattens the catalog into one mixed list: each volume, followed by its chapters. Callers
	 * tell the two apart with instanceof. Unparsable bytes give an empty list.
	 */
	public static List<Object> getChapterList(byte[] bytes) {
		List<Object> mContentData = new ArrayList<Object>();

		ChapterProto chapterProto = ChapterProto.parseFrom(bytes);
		if (chapterProto != null) {
			for (ChapterProto.Volume volume : chapterProto.getVolumeList()) {
				mContentData.add(volume);
				for (ChapterProto.Chapter chapter : volume.getChapterList()) {
					mContentData.add(chapter);
				}
			}

		}

		return mContentData;
	}

	public static List<ChapterProto.Chapter> getChapterListOnly(byte[] bytes) {
		List<ChapterProto.Chapter> mContentData = new ArrayList<ChapterProto.Chapter>();

		ChapterProto chapterProto = ChapterProto.parseFrom(bytes);
		if (chapterProto != null) {
			for (ChapterProto.Volume volume : chapterProto.getVolumeList()) {
				for (ChapterProto.Chapter chapter : volume.getChapterList()) {
					mContentData.add(chapter);
				}
			}

		}

		return mContentData;
	}

	/**
	 * Keeps only chapters whose free flag is set, in catalog order.
	 */
	public static List<ChapterProto.Chapter> getChapterFreeListOnly(byte[] bytes) {
		List<ChapterProto.Chapter> mContentData = new ArrayList<ChapterProto.Chapter>();

		ChapterProto chapterProto = ChapterProto.parseFrom(bytes);
		if (chapterProto != null) {
			for (ChapterProto.Volume volume : chapterProto.getVolumeList()) {
				for (ChapterProto.Chapter chapter : volume.getChapterList()) {
					if (chapter.getFree()) {
						mContentData.add(chapter);
					}
				}
			}

		}

		return mContentData;
	}

	/**
	 * Keys are positions among free chapters only. With chapters 1 (free), 2 (paid), 3 (free), the
	 * map is 0 to 1 and 1 to 3, so a key is not a position in the full catalog.
	 */
	public static SparseIntArray getChapterListFreeArray(byte[] bytes) {
		SparseIntArray mContentData = new SparseIntArray(10);

		ChapterProto chapterProto = ChapterProto.parseFrom(bytes);
		if (chapterProto != null) {
			int i = 0;
			for (ChapterProto.Volume volume : chapterProto.getVolumeList()) {
				for (ChapterProto.Chapter chapter : volume.getChapterList()) {
					if (chapter.getFree()) {
						mContentData.put(i++, chapter.getChapterId());
					}
				}
			}

		}

		return mContentData;
	}

	/**
	 * Removes a volume only when its id matches and it has no chapters; a volume that still holds
	 * chapters is copied back unchanged. A volumeId of 0 or a missing catalog returns with nothing
	 * written.
	 */
	public static void delVolume(int bookId, JSONObject jsonObj) {

		BookContent bookContent = BookContentDao.getBookContent(bookId);

		int volumeId = JsonUtil.getInt(jsonObj, "volumeId");

		if (volumeId == 0) {
			return;
		}

		if (bookContent == null) {
			return;
		}

		ChapterProto cpBuilder = ChapterProto.newBuilder();

		ChapterProto chapterProto = ChapterProto.parseFrom(bookContent.getContent());
		if (chapterProto == null) {
			return;
		}

		// only empty volumes are removed
		for (ChapterProto.Volume volume : chapterProto.getVolumeList()) {
			if (volume.getVolumeId() == volumeId && volume.getChapterCount() == 0) {
				continue;
			}

			cpBuilder.addVolume(volume);
		}

		bookContent.setContent(cpBuilder.build().toByteArray());
		BookContentDao.setBookContent(bookContent);
	}

	/**
	 * For each volume in "list", renames the stored volume with that id, or appends a new empty
	 * one, then applies its chapters through addOrUpdateChapter. An id of 0 returns at once, so
	 * later volumes in the list are not processed. A JSONException ends processing, but iterations
	 * already saved stay.
	 */
	public static void addOrUpdateVolume(int bookId, JSONObject jsonObj) {
		BookContent bookContent = BookContentDao.getBookContent(bookId);
		if (bookContent == null) {
			LogUtil.logd("addOrUpdateVolume", String.format("%d content is null", bookId));
			return;
		}
		try {
			JSONArray jsonArray = JsonUtil.getJSONArray(jsonObj, "list");
			if (jsonArray == null) {
				return;
			}
			int length = jsonArray.length();

			for (int k = 0; k < length; k++) {
				JSONObject volumeObj = jsonArray.getJSONObject(k);

				int volumeId = volumeObj.getInt("id");
				if (volumeId == 0) {
					return;
				}

				String volumeTitle = volumeObj.getString("name");

				ChapterProto cpBuilder = ChapterProto.newBuilder();

				// Re-parsed on each iteration, so every volume starts from the content set by the
				// previous iteration.
				ChapterProto chapterProto = ChapterProto.parseFrom(bookContent.getContent());

				if (chapterProto == null) {
					continue;
				}

				ChapterProto.Volume volumeBuilder = ChapterProto.Volume.newBuilder();
				volumeBuilder.setVolumeId(volumeId);
				volumeBuilder.setTitle(volumeTitle);

				// 卷表中已存在
				if (hasVolume(bookContent.getContent(), volumeId)) {
					for (ChapterProto.Volume volume : chapterProto.getVolumeList()) {
						if (volume.getVolumeId() == volumeId) {
							cpBuilder.addVolume(volumeBuilder);
							// keep the chapters of the existing volume
							for (ChapterProto.Chapter chapter : volume.getChapterList()) {
								volumeBuilder.addChapter(chapter);
							}
						} else {
							cpBuilder.addVolume(volume);
						}

					}
				} else {
					for (ChapterProto.Volume volume : chapterProto.getVolumeList()) {
						cpBuilder.addVolume(volume);
					}
					cpBuilder.addVolume(volumeBuilder);
				}

				JSONArray chapters = volumeObj.getJSONArray("list");
				int len = chapters.length();
				for (int i = 0; i < len; i++) {
					// updateBook is false here, so addOrUpdateChapter changes the book record only
					// when this chapter is the book's current last chapter.
					addOrUpdateChapter(bookId, false, chapters.getJSONObject(i));
				}

				bookContent.setContent(cpBuilder.build().toByteArray());
				BookContentDao.setBookContent(bookContent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private static boolean hasVolume(byte[] chapterList, int volumeId) {
		boolean hasVolume = false;
		List<Object> volumes = getChapterList(chapterList);
		for (Object volume : volumes) {
			if (volume instanceof ChapterProto.Volume) {
				ChapterProto.Volume v = (ChapterProto.Volume) volume;
				if (v.getVolumeId() == volumeId) {
					hasVolume = true;
					break;
				}
			}
		}
		return hasVolume;
	}

	public static void delBookContent(int bookId) {
		BookContentDao.delBookContent(bookId);
	}

	/**
	 * Removes one chapter from the catalog, saves it, and deletes that chapter's cached file.
	 * Returns false for id 0, an unknown book, a missing or unparsable catalog, or an exception.
	 * When the deleted id is the book's last chapter, the book is first moved to the
	 * lastChapterId, name and updateTime given in the JSON. That step runs before the catalog is
	 * checked, so it happens even when false is returned later.
	 */
	public static boolean delChapter(int bookId, JSONObject jsonObj) {
		int chapterId = JsonUtil.getInt(jsonObj, "chapterId");

		if (chapterId == 0) {
			return false;
		}

		Book book = BookService.getBook(bookId);
		if (book == null) {
			return false;
		}

		// 最后一章删除更新
		if (book.getLastChapterId() == chapterId) {
			int lastChapterId = JsonUtil.getInt(jsonObj, "lastChapterId");
			String lastChapterName = JsonUtil.getString(jsonObj, "lastChapterName");
			long updateTime = JsonUtil.getLong(jsonObj, "updateTime");
			BookService.updateBook(bookId, lastChapterId, lastChapterName, updateTime);
		}

		BookContent bookContent = BookContentDao.getBookContent(bookId);
		if (bookContent == null) {
			return false;
		}

		try {
			ChapterProto cpBuilder = ChapterProto.newBuilder();

			ChapterProto chapterProto = ChapterProto.parseFrom(bookContent.getContent());
			if (chapterProto == null) {
				return false;
			}

			// Only a volume holding the chapter is rebuilt without it, and it is kept even if that
			// leaves it empty; other volumes are copied as they are.
			for (ChapterProto.Volume volume : chapterProto.getVolumeList()) {

				boolean match = false;

				for (ChapterProto.Chapter chapter : volume.getChapterList()) {
					if (chapter.getChapterId() == chapterId) {
						match = true;
					}
				}

				if (match) {
					ChapterProto.Volume volumeBuilder = ChapterProto.Volume.newBuilder();
					volumeBuilder.setTitle(volume.getTitle());
					volumeBuilder.setVolumeId(volume.getVolumeId());

					for (ChapterProto.Chapter chapter : volume.getChapterList()) {
						if (chapter.getChapterId() == chapterId) {
							continue;
						}
						volumeBuilder.addChapter(chapter);
					}
					cpBuilder.addVolume(volumeBuilder);
				} else {
					cpBuilder.addVolume(volume);
				}
			}

			bookContent.setContent(cpBuilder.build().toByteArray());
			BookContentDao.setBookContent(bookContent);
			ChapterService.delChapterFile(bookId, chapterId);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Adds a chapter to the last volume, or rewrites an existing one in place. It may also move
	 * the book's last chapter. Returns false on every path shown.
	 */
	public static boolean addOrUpdateChapter(int bookId, boolean updateBook, JSONObject jsonObj) {

		BookContent bookContent = BookContentDao.getBookContent(bookId);

		int chapterId = JsonUtil.getInt(jsonObj, "id");
		if (chapterId == 0) {
			return false;
		}

		String chapterName = JsonUtil.getString(jsonObj, "name");
		boolean free = JsonUtil.getBoolean(jsonObj, "free");
		String extName = JsonUtil.getString(jsonObj, "extName");
		String publishDate = JsonUtil.getString(jsonObj, "publishDate");
		// publishDate later goes through Long.parseLong, so an empty value is replaced by "0" here
		// rather than throwing NumberFormatException.
		if (StringUtil.strIsNull(publishDate)) {
			publishDate = "0";
		}
		int type = JsonUtil.getInt(jsonObj, "type");

		// With no catalog stored, only the book record can change. When updateBook is true the
		// chapter is recorded as a notification and becomes the last chapter. Otherwise the book
		// is touched only if this id is already its last chapter.
		if (bookContent == null) {
			LogUtil.logd("addOrUpdateChapter", "没有章节目录");

			if (updateBook) {
				BookService.addBookNotify(bookId, chapterId);
				BookService.updateBook(bookId, chapterId, chapterName, Long.parseLong(publishDate));
			} else {
				Book book = BookService.getBook(bookId);
				if (book != null && book.getLastChapterId() == chapterId) {
					BookService.updateBook(bookId, chapterId, chapterName, Long.parseLong(publishDate));
				}
			}
			return false;
		}

		try {
			ChapterProto cpBuilder = ChapterProto.newBuilder();

			ChapterProto chapterProto = ChapterProto.parseFrom(bookContent.getContent());
			if (chapterProto == null) {
				return false;
			}

			// Membership is checked against the stored bytes, which are the same content that was
			// just parsed into chapterProto.
			boolean find = hasChapter(bookContent.getContent(), chapterId);
			if (!find) {
				LogUtil.logd("addOrUpdateChapter", "章节目录添加");
				// All volumes but the last are copied unchanged; the new chapter goes into the
				// last volume.
				int vc = chapterProto.getVolumeCount();

				for (int i = 0; i < vc - 1; i++) {
					cpBuilder.addVolume(chapterProto.getVolume(i));
				}

				ChapterProto.Volume volume = chapterProto.getVolume(vc - 1);

				ChapterProto.Volume volumeBuilder = ChapterProto.Volume.newBuilder();
				volumeBuilder.setVolumeId(volume.getVolumeId());
				volumeBuilder.setTitle(volume.getTitle());

				ChapterProto.Chapter chapterBuilder = ChapterProto.Chapter.newBuilder();
				chapterBuilder.setChapterId(chapterId);
				chapterBuilder.setName(chapterName);
				chapterBuilder.setFree(free);
				chapterBuilder.setExtName(extName);
				chapterBuilder.setType(type);

				volumeBuilder.addChapter(chapterBuilder);

				cpBuilder.addVolume(volumeBuilder);

				bookContent.setContent(cpBuilder.build().toByteArray());
				BookContentDao.setBookContent(bookContent);

				// A newly added chapter always becomes the book's last chapter.
				BookService.updateBook(bookId, chapterId, chapterName, Long.parseLong(publishDate == null ? "0" : publishDate));

			} else {
				LogUtil.logd("addOrUpdateChapter", "存在章节修改");
				for (ChapterProto.Volume volume : chapterProto.getVolumeList()) {

					boolean match = false;

					for (ChapterProto.Chapter chapter : volume.getChapterList()) {
						if (chapter.getChapterId() == chapterId) {
							match = true;
						}
					}

					if (match) {
						ChapterProto.Volume volumeBuilder = ChapterProto.Volume.newBuilder();
						volumeBuilder.setTitle(volume.getTitle());
						volumeBuilder.setVolumeId(volume.getVolumeId());

						for (ChapterProto.Chapter chapter : volume.getChapterList()) {
							if (chapter.getChapterId() == chapterId) {
								ChapterProto.Chapter chapterBuilder = ChapterProto.Chapter.newBuilder();
								chapterBuilder.setChapterId(chapterId);
								chapterBuilder.setName(chapterName);
								chapterBuilder.setFree(free);
								chapterBuilder.setExtName(extName);
								chapterBuilder.setType(type);
								volumeBuilder.addChapter(chapterBuilder);
							} else {
								volumeBuilder.addChapter(chapter);
							}
						}
						cpBuilder.addVolume(volumeBuilder);

					} else {
						cpBuilder.addVolume(volume);
					}

					// Runs once per volume, so when this chapter is the book's last one the same
					// book update repeats for each volume.
					Book book = BookService.getBook(bookId);
					if (book != null && book.getLastChapterId() == chapterId) {
						BookService.updateBook(bookId, chapterId, chapterName, Long.parseLong(publishDate));
					}

				}

				bookContent.setContent(cpBuilder.build().toByteArray());
				BookContentDao.setBookContent(bookContent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

	/**
	 * Private byte-array overload of hasChapter. It walks the flattened mixed list and ignores the
	 * volume entries.
	 */
	private static boolean hasChapter(byte[] chapterList, int chapterId) {
		boolean hasChapter = false;
		List<Object> chapters = getChapterList(chapterList);
		for (Object chapter : chapters) {
			if (chapter instanceof ChapterProto.Chapter) {
				ChapterProto.Chapter ch = (ChapterProto.Chapter) chapter;
				if (ch.getChapterId() == chapterId) {
					hasChapter = true;
					break;
				}
			}
		}
		return hasChapter;
	}

}
