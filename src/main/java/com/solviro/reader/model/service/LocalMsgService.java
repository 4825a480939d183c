/*
 * Records local system messages through LocalMsgDao. Each message holds its type's numeric value,
 * an object id, optional text and the current time.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.model.dao.LocalMsgDao;
import com.solviro.reader.model.domain.LocalMsg;

import java.util.Date;
import java.util.List;

/**
 * 本地系统消息
 * 
 */
public class LocalMsgService {

	public static void add(EnumMQTTType type, int objectId) {
		// The text defaults to an empty string.
		add(type, objectId, "");
	}
	
	public static void add(EnumMQTTType type, int objectId, String str) {
		LocalMsg m = new LocalMsg();
		m.setType(type.getValue());
		m.setObjectId(objectId);
		// The time is stored as epoch milliseconds at insertion.
		m.setTime(new Date().getTime());
		m.setStr(str);
		LocalMsgDao.add(m);
	}
	
	public static List<LocalMsg> list(int cnt) {
		return LocalMsgDao.list(cnt);
	}
	
	public static void delGEMsgId(int gt) {
		LocalMsgDao.delGEMsgId(gt);
	}
}
