/*
 * Stores server messages through ServerMsgDao and skips any whose id is already present.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.ServerMsgDao;
import com.solviro.reader.model.domain.ServerMsg;

import java.util.List;

/**
 * 服务器消息
 * 
 */
public class ServerMsgService {

	public static void add(List<ServerMsg> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		for (ServerMsg msg : list) {
			// Each message is looked up by id first, so a message delivered again is not inserted
			// twice.
			if (ServerMsgDao.getServerMsg(msg.getId()) == null) {
				ServerMsgDao.add(msg);
			}
		}
	}

	public static List<ServerMsg> list(int cnt) {
		return ServerMsgDao.list(cnt);
	}

	public static void del(int msgId) {
		ServerMsgDao.del(msgId);
	}
}
