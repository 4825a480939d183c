/*
 * Pairs a book id with a shelf position in a mutable bean with getters and setters.
 */
package com.solviro.reader.model.domain;

public class BookShelf {
    public long position;
    public int bookId;

    @Override
    public String toString() {
        return "BookShelf{" +
                "position=" + position +
                ", bookId=" + bookId +
                '}';
    }

    public BookShelf() {
    }

    /**
     * Takes position as an int and widens it to the long field, so positions beyond int range can
     * only be set through setPosition.
     */
    public BookShelf(int position, int bookId) {
        this.position = position;
        this.bookId = bookId;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public long getPosition() {
        return position;
    }

    public int getBookId() {
        return bookId;
    }
}
