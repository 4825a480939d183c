/*
 * Dialog that posts a book to Sina Weibo as a status update. Callers give the book data, an OAuth2
 * access token and a request listener before the view is created. onCreateView fills the views
 * from that data. When a Book was set, its fields replace the ones passed separately. Share hides
 * the keyboard and builds the status from the displayed name and intro, the user's words and a
 * share link. It sends the status through StatusesAPI when the network is connected and then
 * dismisses. Close only hides the keyboard and dismisses.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.SiteTypeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblaren.reader.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

public class SinaWeiboShareBookDialog extends BaseDialog implements View.OnClickListener {

    private EditText sayEditText;

    private int bookId;
    private String bookName;
    private String authorName;
    private String intro;
    private String iconUrl;

    private Book book;

    private InputMethodManager imm;

    private Oauth2AccessToken mAccessToken;

    private RequestListener mRequestListener;

    private TextView bookNameTextView;
    private TextView bookIntroTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = inflater.inflate(R.layout.dialog_share, null);
        view.findViewById(R.id.close_btn).setOnClickListener(this);
        view.findViewById(R.id.share_btn).setOnClickListener(this);
        sayEditText = (EditText) view.findViewById(R.id.say_words);
        ImageView image = (ImageView) view.findViewById(R.id.img);
        // A Book passed through setData(Book) takes priority: its values overwrite any stored by
        // the five-argument setData.
        if (book != null) {
            bookId = book.getBookId();
            bookName = book.getBookName();
            authorName = book.getAuthorName();
            intro = book.getIntroduce();
            iconUrl = book.getIconUrlSmall();
        }
        // If neither setData was called, iconUrl is still null when it is handed to the image
        // loader.
        ImageLoader.getInstance().displayImage(iconUrl, image);
        bookNameTextView = (TextView) view.findViewById(R.id.text_book_name);
        TextView bookAutherTextView = (TextView) view.findViewById(R.id.text_book_auther);
        bookIntroTextView = (TextView) view.findViewById(R.id.text_book_intro);
        // String.format turns a null name into "null", so with no data this shows 《null》.
        bookNameTextView.setText(String.format("《%s》", bookName));
        bookAutherTextView.setText(authorName);
        bookIntroTextView.setText(intro);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            hideIMM();
            dismiss();
        } else if (v.getId() == R.id.share_btn) {
            hideIMM();
            sendUrl();
            // Dismisses even when sendUrl only showed the offline toast.
            dismiss();
        }
    }

    /**
     * Only stores the reference. Its fields are read in onCreateView, so call this before the view
     * is created.
     */
    public void setData(Book book) {
        this.book = book;
    }

    public void setData(int bookId, String bookName, String authorName, String intro, String iconUrl) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.authorName = authorName;
        this.intro = intro;
        this.iconUrl = iconUrl;
    }

    public void setRequestListener(RequestListener listener) {
        this.mRequestListener = listener;
    }

    public void setOauth2AccessToken(Oauth2AccessToken accessToken) {
        this.mAccessToken = accessToken;
    }

    private void sendUrl() {
        if (ReaderApplication.getInstance().isNetworkConnected()) {

            String content = getSayWords();
            StatusesAPI statusesAPI = new StatusesAPI(mAccessToken);
            // The "0.0" strings go to update as latitude and longitude. The request's result is
            // reported to mRequestListener, which can be null if setRequestListener was never
            // called.
            statusesAPI.update(content, "0.0", "0.0", mRequestListener);
            // The text is cleared as soon as the request is issued, not after it succeeds.
            clearWords();

        } else {
            Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private String getSayWords() {
        // bookId is appended straight to the base URL; for example, base plus 123 ends in "123".
        String url = SiteTypeUtil.getShareBaseUrl() + bookId;
        String sayWords = sayEditText.getText().toString().trim();
        // This reads the displayed name, so it includes the 《》 marks.
        String bookName = bookNameTextView.getText().toString().trim();
        String bookIntor = bookIntroTextView.getText().toString().trim();
        // Length is counted in UTF-16 chars. A 45-char intro keeps its first 30 chars and gets
        // "... " appended.
        if (bookIntor.length() > 30)
            bookIntor = bookIntor.substring(0, 30) + "... ";
        // The name and intro are joined with no separator, for example "《A》Intro-- hi <url>".
        return String.format("%s%s-- %s %s", bookName, bookIntor, sayWords, url);
    }

    private void clearWords() {
        sayEditText.setText("");
    }

    /**
     * Depends on imm and sayEditText, which are set in onCreateView, so it only works after the
     * view exists.
     */
    public void hideIMM() {
        (imm).hideSoftInputFromWindow(sayEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
