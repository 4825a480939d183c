/*
 * Dialog that shows one book's name in title brackets and, when its cancel_text view is tapped,
 * hands that book to the listener's delFollow.
 */
package com.solviro.reader.activity.home.shelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.model.domain.Book;

/**
 * 书架dialog
 *
 */
public class ShelfDialog extends BaseDialog implements View.OnClickListener {

	private TextView bookNameTxt;
	private ToggleButton toggleButton;
	private Book book;

    private IShelfDialogListener listener;


	/**
	 * setBook must be called before the view is built, because the name is read from the book
	 * here.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container, final Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.dialog_shelf, null);

		bookNameTxt = (TextView) result.findViewById(R.id.book_name);
		bookNameTxt.setText("《"+book.getBookName()+"》");

		result.findViewById(R.id.cancel_text).setOnClickListener(this);

		return result;
	}

	public TextView getBookNameTxt() {
		return bookNameTxt;
	}

	public ToggleButton getToggleButton() {
		return toggleButton;
	}

	@Override
	public void onClick(View view) {
        // Only the cancel_text view is wired to this handler, and setListener must have been
        // called before it is tapped.
        if(view.getId() == R.id.cancel_text) {
            listener.delFollow(book);
        }


	}

    public void setListener(IShelfDialogListener listener) {
        this.listener = listener;
    }

    public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	/**
	 * Callback that receives the book whose cancel_text view was tapped.
	 */
	public interface IShelfDialogListener {
		void delFollow(Book book);
	}
}
