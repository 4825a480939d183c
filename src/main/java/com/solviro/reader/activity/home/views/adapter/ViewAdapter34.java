/*
 * Shows a shelf's books as a three-column grid of cards, each with a cover, name, struck-through
 * list price, sale price and a slanted discount badge. The constructor parses the book list from
 * the BaseShelf. setData empties and refills that same list, then notifies the adapter.
 * onBindViewHolder reads the list by position. Each card's click listener is attached once in
 * onCreateViewHolder and reads the Book from the view tag written during binding, so a recycled
 * card reports the book it currently shows.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.view.SlantedTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class ViewAdapter34 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    OnShelfViewClickListener onShelfViewClickListener;

    private BaseShelf baseShelf;
    private List<Book> bookList;


    public ViewAdapter34(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf baseShelf){
        this.baseShelf = baseShelf;
        // The list is cleared and refilled in place rather than replaced, so getItemCount and
        // onBindViewHolder keep reading the same object; a null parse result leaves the grid
        // empty.
        bookList.clear();
        List<Book> epiList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (epiList != null) {
            bookList.addAll(epiList);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three spans per row; with auto-expand off, a short last row keeps normal card widths
        // instead of stretching to fill the width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        // Margins are given in dp (18 left, 9 right, 18 bottom) and converted to pixels for the
        // current screen density.
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 18));
        gridLayoutHelper.setMarginRight(DensityUtil.dip2px(context, 9));
        gridLayoutHelper.setMarginBottom(DensityUtil.dip2px(context, 18.0F));
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_34, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onShelfViewClickListener != null){
                    // The tag is written on every bind, so this reads whatever book the card was
                    // last bound to, not the book it was created for.
                    onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
                }
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Book book = bookList.get(position);
        if (book == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;

        // A zero value hides its view: a book with no discount shows no badge, and a zero price
        // hides that price line.
        viewHolder.discountLabel.setVisibility(book.saleDiscount == 0 ? View.GONE : View.VISIBLE);
        viewHolder.oldPrice.setVisibility(book.totalPrice == 0 ? View.GONE : View.VISIBLE);
        viewHolder.newPrice.setVisibility(book.salePrice == 0 ? View.GONE : View.VISIBLE);

        // The discount is multiplied by ten before formatting; a product of 8.5 becomes the badge
        // text 8.5折 and 8.0 becomes 8折.
        setTextChange(viewHolder.discountLabel,book.saleDiscount * 10);

        viewHolder.itemView.setTag(book);

        viewHolder.bookName.setText(book.bookName);
        viewHolder.oldPrice.setText(book.totalPrice + "岩币");
        viewHolder.newPrice.setText(book.salePrice + "岩币");

        // setFlags replaces the paint's whole flag set with strike-through alone, so anti-aliasing
        // has to be switched back on afterwards or the old price would draw jagged.
        viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.oldPrice.getPaint().setAntiAlias(true);


        // The cover loads asynchronously through the shared ImageLoader instance into the bound
        // ImageView, using the common book-cover display options.
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, viewHolder.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView bookName;
        TextView oldPrice;
        TextView newPrice;
        SlantedTextView discountLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.comic_cover);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            oldPrice = (TextView) itemView.findViewById(R.id.money_old);
            newPrice = (TextView) itemView.findViewById(R.id.money_new);
            discountLabel = (SlantedTextView) itemView.findViewById(R.id.stv_tv);

        }
    }

    /**
     * Formats the value with exactly one decimal and drops a zero decimal before appending 折. For
     * example, 7.0 formats as "7.0", whose third character is "0", giving 7折; 7.5 gives 7.5折.
     */
    private void setTextChange(SlantedTextView discountLabel, double salePrice){

        DecimalFormat df = new DecimalFormat("#0.0");
        String discount = df.format(salePrice);

        String finalRet =  "";
        //小数位为0时只显示第一位
        String discountone = discount.substring(0,1);
        // Index 2 is the tenths digit only when the integer part has one digit, because "#0.0"
        // always writes a single digit after the point.
        String discountTwo = discount.substring(2,3);
        if (discountTwo.equals("0")){
            finalRet += discountone;
            finalRet += "折";
        }else{
            finalRet += discount;
            finalRet += "折";
        }
        discountLabel.setText(finalRet);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item of this adapter has the same fixed view type, so holders for this grid are
        // kept apart from other sections' holders and the cast in onBindViewHolder gets a holder
        // built here.
        return 34;
    }
}
