/*
 * Lists .txt files found through MediaStore and lets a tap add one to the shelf. onCreateView
 * wires the adapter to localBooks, shows the loading view and starts loadLocalBook. That query and
 * the shelf lookup run on the io scheduler. The result is delivered on the main thread, where
 * localBooks is refilled, the shelf paths are given to the adapter and loading is hidden. A tap
 * adds a book that is not yet on the shelf, marks its row and broadcasts "local_notify" with the
 * reload-shelf type.
 */
package com.solviro.reader.activity.localBook;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.service.LocalBookService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LocalBookFragment extends BaseFragment implements AdapterLocalBook.OnItemClickListener{
    private RecyclerView recyclerView;
    private View rootView;
    AdapterLocalBook adapterLocalBook;
    /**
     * Written on the io thread inside subscribe and read on the main thread in onNext, after the
     * emission.
     */
    List<String> shelfLocalBooks = new ArrayList<>();
    /**
     * The same list instance the adapter reads. It must be changed in place, not reassigned, or
     * the adapter keeps showing the old list.
     */
    List<LocalBook> localBooks = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_book, container, false);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView_local);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_recycler_divider_1px));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapterLocalBook = new AdapterLocalBook(getContext(), localBooks);
        adapterLocalBook.setItemClickListener(this);
        recyclerView.setAdapter(adapterLocalBook);
        setLoadingView(rootView);
        // Loading is shown before the scan starts. Only onNext hides it.
        loading();
        loadLocalBook();
        return rootView;
    }

    @Override
    public void onItemClick(LocalBook localBook) {
        if(localBook == null){
            return;
        }
        // Duplicates are judged by path. A book already on the shelf shows a toast and returns
        // early, so neither the service nor the adapter gets a second entry.
        if(LocalBookService.getBook(localBook.getPath()) != null){
            showToast("该书已经加入书架");
            return;
        }
        LocalBookService.addBookToShelf(localBook);
        adapterLocalBook.addLocalBooks(localBook);
        Intent intent = new Intent("local_notify");
        intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
        // getActivity is null when the fragment is detached. In that case the broadcast is
        // skipped, though the book is already saved.
        if(isAdded()) {
            getActivity().sendBroadcast(intent);
        }
    }

    private void loadLocalBook(){
        Observable.create(new ObservableOnSubscribe<List<LocalBook>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<LocalBook>> e) throws Exception {
                List<LocalBook> localBooks = new ArrayList<>();
                String[] proj = { MediaStore.Files.FileColumns._ID,MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED};
                // The LIKE pattern "%.txt" matches paths ending in .txt. SQLite LIKE ignores ASCII
                // case, so ".TXT" matches as well.
                Cursor cursor = getActivity().getContentResolver().query(Uri.parse("content://media/external/file"),
                        proj, MediaStore.Files.FileColumns.DATA + " like ?", new String[]{"%.txt"}, null);
                if(cursor!=null){
                    if(cursor.moveToFirst()){
                        // Column indexes are resolved once, before the loop, rather than on each
                        // row.
                        int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                        int dataIndex=cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        int sizeIndex=cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                        int dateIndex=cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                        do{
                            int id = cursor.getInt(idIndex);
                            long size = cursor.getLong(sizeIndex);
                            String path = cursor.getString(dataIndex);
                            // The name is the part after the last slash. The extension is stripped
                            // only when the dot is past index 0: "/sdcard/novel.txt" gives
                            // "novel", while a file named ".txt" keeps its full name.
                            String name = path.substring(path.lastIndexOf("/")+1);
                            if(name.lastIndexOf(".") > 0){
                                name = name.substring(0, name.lastIndexOf("."));
                            }
                            // MediaStore stores DATE_MODIFIED in seconds. The adapter scales it to
                            // milliseconds.
                            long date = cursor.getLong(dateIndex);

                            LocalBook book = new LocalBook();
                            book.setId(id);
                            book.setName(name);
                            book.setPath(path);
                            book.setDate(date);
                            book.setSize(size);
                            localBooks.add(book);
                        }while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                List<LocalBook> localBooks1 = LocalBookService.listBookShelf();
                    // Cleared before refilling, so a repeated load does not duplicate paths. A
                    // null shelf leaves the list empty.
                    shelfLocalBooks.clear();
                if(localBooks1 != null){
                    for (int i = 0; i < localBooks1.size(); i++) {
                        shelfLocalBooks.add(localBooks1.get(i).getPath());
                    }
                }

                // The whole result is emitted once, in a single onNext.
                e.onNext(localBooks);
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<LocalBook>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<LocalBook> localBooks) {
                // Refilled in place because the adapter holds this exact list.
                LocalBookFragment.this.localBooks.clear();
                if (localBooks != null) {
                    LocalBookFragment.this.localBooks.addAll(localBooks);
                }
                // Passes the shelf paths collected on the io thread so that rows for books already
                // on the shelf show the marker.
                adapterLocalBook.setLocalBookUrls(shelfLocalBooks);
                adapterLocalBook.notifyDataSetChanged();
                disLoading();
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }
}
