/*
 * Holds one paragraph queued for text-to-speech along with its reading progress: a single
 * last-read offset for the whole paragraph, plus per-index offsets and finished flags keyed by an
 * integer id. addLastWord records an offset and makes that id the current lastIndex.
 * getLastWord(id) and isLast(id) return 0 and false for ids never recorded.
 */
package com.solviro.reader.page;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 朗读段落
 */
public class TTSParagraph {
	
    // 段落内容
    private String content;
    // 是否已朗读完成
    private boolean isLast;
	// 是否是全段落，全段落才记录最后阅读位移
	private boolean isFullParagraph;
    // 最后阅读位移
    private int lastWord;
    // 每个index内的读取进度
    private HashMap<Integer,Integer> lastWordMap= new HashMap<Integer,Integer>();
    /**
     * Ids marked finished. addLast skips duplicates, and lookups scan the list linearly.
     */
    private ArrayList<Integer> isLastList = new ArrayList<Integer>();
    
    // 段落最后是否还有一个带序号的段落
    private boolean hasParaInLastIndex;
    /**
     * Id from the most recent addLastWord call, unless it is set directly.
     */
    private int lastIndex;
    
    
	public boolean isFullParagraph() {
		return isFullParagraph;
	}

	public void setFullParagraph(boolean isFullParagraph) {
		this.isFullParagraph = isFullParagraph;
	}

	@Override
	public String toString() {
		return "TTSParagraph{content='" + content + "', isLast=" + isLast + 
				", isFullParagraph=" + isFullParagraph +
				", lastWord=" + lastWord + ", lastWordMap=" + lastWordMap
				+ "}";
	}

	public int getLastWord() {
		return lastWord;
	}

	public void setLastWord(int lastWord) {
		this.lastWord = lastWord;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Null content counts as length 0.
	 */
	public int getCountentLength(){
		if(content == null){
			return 0;
		}
		return content.length();
	}

	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}

	/**
	 * A repeated id overwrites its earlier offset.
	 */
	public void addLastWord(int id,int last){
        lastWordMap.put(id, last);
        lastIndex = id;
    }
    
    public int getLastWord(int id){
        if(!lastWordMap.containsKey(id)){
            return 0;
        }
        return lastWordMap.get(id);
    }
    
    public void addLast(int id){
        if(!isLastList.contains(id)){
            isLastList.add(id);
        }
    }
    
    public boolean isLast(int id){
        if(!isLastList.contains(id)){
            return false;
        }
        return true;
    }
    
    public void setLastIndex(int lastIndex){
        this.lastIndex = lastIndex;
    }
    
    public int getLastIndex() {
        return lastIndex;
    }

	public boolean hasParaInLastIndex() {
		return hasParaInLastIndex;
	}

	public void setHasParaInLastIndex(boolean hasParaInLastIndex) {
		this.hasParaInLastIndex = hasParaInLastIndex;
	}
	 
}
