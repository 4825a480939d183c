/*
 * Shows scanned text files as rows with their name, path, size and modified date. Rows whose path
 * is in a separate list of shelf paths get a visible marker. The book list is shared with the
 * caller by reference. Shelf paths are replaced by setLocalBooks or setLocalBookUrls, or appended
 * by addLocalBooks, and each of these redraws every row. A tap on a row is passed to
 * OnItemClickListener with that row's LocalBook.
 */
package com.solviro.reader.activity.localBook;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterLocalBook extends RecyclerView.Adapter{
    /**
     * Held by reference: the owner changes this list in place and then notifies, and the rows
     * follow its contents.
     */
    private List<LocalBook> bookList;
    /**
     * Paths of books already on the shelf. Each bind checks the row's path against this list with
     * a linear contains.
     */
    private List<String> localBooks = new ArrayList<>();
    private Context context;
    OnItemClickListener itemClickListener;


    public AdapterLocalBook(Context context, List<LocalBook> books){
        this.bookList = books;
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null list is ignored and the current shelf paths are kept. Otherwise the stored paths are
     * replaced with each book's path, in order.
     */
    public void setLocalBooks(List<LocalBook> localBooks) {

        if(localBooks == null){
            return;
        }
        this.localBooks.clear();
        for (int i = 0; i < localBooks.size(); i++) {
            this.localBooks.add(localBooks.get(i).getPath());
        }
        notifyDataSetChanged();
    }

    /**
     * Same contract as setLocalBooks, but takes the paths directly.
     */
    public void setLocalBookUrls(List<String> localBookUrls){
        if(localBookUrls == null){
            return;
        }
        this.localBooks.clear();
        this.localBooks.addAll(localBookUrls);
        notifyDataSetChanged();
    }

    /**
     * Appends without checking for duplicates. The fragment checks the shelf before it calls this.
     */
    public void addLocalBooks(LocalBook localBook){
        this.localBooks.add(localBook.getPath());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_local_book, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final LocalBook localBook = bookList.get(position);
        if(localBook == null){
            return;
        }
        viewHolder.nameView.setText(localBook.getName());
        // Removes the primary external-storage prefix, so "/storage/emulated/0/Books/a.txt" shows
        // as "/Books/a.txt". Paths without the prefix are shown unchanged.
        viewHolder.pathView.setText(localBook.getPath().replace("/storage/emulated/0", ""));
        // The stored date is in seconds. The 1000L literal keeps the millisecond product in long
        // arithmetic.
        long time = localBook.getDate() * 1000L;
        viewHolder.infoView.setText(convertSize(localBook.getSize())+" | "+ DateUtils.getDate(new Date(time)));
        if(localBooks.contains(localBook.getPath())){
            viewHolder.inShelfView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so rows with and without it
            // line up.
            viewHolder.inShelfView.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on each bind, capturing this position's book, so a recycled view
        // reports the book it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(localBook);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    /**
     * Integer arithmetic throughout. 500 gives "500B". 5000 becomes 4 KB and gives "4KB". 1572864
     * becomes 1536 KB, and then 1536/1024 = 1 and 512*10/1024 = 5, giving "1.5MB".
     */
    private String convertSize(long size){
        if(size < 1024){
            return size + "B";
        } else {
            size /= 1024;
            if(size > 1024){
                // One truncated decimal comes from the KB remainder, so 3 MB shows as
                // "3.0MB".
                return size / 1024 + "." + (size % 1024) * 10 / 1024 + "MB";
            } else {
                return size + "KB";
            }
        }
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView pathView;
        TextView infoView;
        TextView inShelfView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.textView_local_book_name);
            pathView = (TextView)itemView.findViewById(R.id.textView_local_book_path);
            infoView = (TextView)itemView.findViewById(R.id.textView_local_book_info);
            inShelfView = (TextView)itemView.findViewById(R.id.textView_local_book_in_shelf);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(LocalBook localBook);
    }
}
