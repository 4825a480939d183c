/*
 * Stores and reads each book's shelf position through BookShelfDao, keyed by bookId, with every
 * method delegating directly. The overloads that take a BookShelf unpack its bookId and position,
 * so their argument must be non-null.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.BookShelfDao;
import com.solviro.reader.model.domain.BookShelf;

import java.util.List;

public class BookShelfService {

    private static final String TAG = "BookShelfService";
    
    public static void updateBookShelf(int bookId,long position){
    	BookShelfDao.updateBookShelf(bookId , position);
    }
    
	public static void updateBookShelf(BookShelf bookShelf) {
		updateBookShelf(bookShelf.getBookId() , bookShelf.getPosition());
	}

	public static List<BookShelf> getBookShelfList(){
		return BookShelfDao.getBookShelfList();
	}

	public static void addBookShelf(BookShelf bookShelf) {
		addBookShelf(bookShelf.getBookId(), bookShelf.getPosition());		
	}

	public static void delBookShelfAll() {
		BookShelfDao.delBookShelfAll();		
	}
	
	public static BookShelf getBookShelf(int bookId){
		return BookShelfDao.getBookShelf(bookId);
	}

	public static void delBookShelf(int bookId) {
		BookShelfDao.delBookShelf(bookId);		
	}

	/**
	 * The position is passed to the DAO as given; it is not checked here.
	 */
	public static void addBookShelf(int bookId, long position) {
		BookShelfDao.addToBookShelf(bookId , position);		
	}
}
