/*
 * Builds server-relative URL paths for book details, follow, unfollow and chapter bookmark sync by
 * plain string concatenation, with no encoding applied.
 */
package com.solviro.reader.util;

public class NetUtil {
    
    public static String getBookRelUrl(int bookId) {
        return "/book/" + bookId;
    }
    
    public static String getBookFollowRelUrl(int bookId, String sourceFrom) {
        return "/book/follow/" + bookId + "?sourceFrom=" + sourceFrom;
    }
    
    public static String getBookUnFollowRelUrl(int bookId, String sourceFrom) {
        // For example, (12, "shelf") gives "/book/follow/12?add=false&sourceFrom=shelf".
        return "/book/follow/" + bookId + "?add=false" + "&sourceFrom=" + sourceFrom;
    }
    
    public static String getBookMarkSyncUrl(int bookId, int chapterId, int bookMark) {
        return "/chapter/" + bookId + "/" + chapterId + "?appBookmark=" + bookMark;
    }
    
}
