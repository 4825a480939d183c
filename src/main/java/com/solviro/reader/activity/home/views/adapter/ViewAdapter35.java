/*
 * Shows a shelf's books as a vertical list of rows with a cover, name, introduction text, sort
 * label, discount number and both prices. The constructor parses the book list from the BaseShelf.
 * setData refills that same list in place and notifies the adapter. Each row's click listener is
 * set once when the row is created and reads the Book from the tag that binding stores on the row,
 * so a recycled row reports its current book.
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.view.SlantedTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class ViewAdapter35 extends  DelegateAdapter.Adapter<RecyclerView.ViewHolder>  {

    private Context context;
    OnShelfViewClickListener onShelfViewClickListener;

    private BaseShelf baseShelf;
    private List<Book> bookList;


    public ViewAdapter35(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf baseShelf){
        this.baseShelf = baseShelf;
        // The list is refilled in place so the adapter keeps reading one list object; a null parse
        // result leaves no rows.
        bookList.clear();
        List<Book> epiList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (epiList != null) {
            bookList.addAll(epiList);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper gridLayoutHelper = new LinearLayoutHelper();
        // A one-pixel divider separates consecutive rows.
        gridLayoutHelper.setDividerHeight(1);
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_35, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onShelfViewClickListener != null){
                    // Reads the tag written in onBindViewHolder, so a recycled row reports the
                    // book it currently shows.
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

        // Each of these views is hidden when its value is zero, so rows for books without a
        // discount or price omit those parts.
        viewHolder.discount.setVisibility(book.saleDiscount == 0 ? View.GONE : View.VISIBLE);
        viewHolder.oldPrice.setVisibility(book.totalPrice == 0 ? View.GONE : View.VISIBLE);
        viewHolder.newPrice.setVisibility(book.salePrice == 0 ? View.GONE : View.VISIBLE);

        // The Book is stored on the row so the listener attached at creation can find it at click
        // time.
        viewHolder.itemView.setTag(book);

        viewHolder.bookName.setText(book.bookName);
        viewHolder.introduce.setText(book.content);
        viewHolder.label.setText(book.sort);
        // Shows the discount times ten exactly as string concatenation renders the number, with no
        // suffix or rounding.
        viewHolder.discount.setText(book.saleDiscount * 10 + "");

        viewHolder.oldPrice.setText(book.totalPrice+ "岩币");
        viewHolder.newPrice.setText( book.salePrice + "岩币");

        // setFlags overwrites every paint flag with strike-through alone, which is why
        // anti-aliasing is set again right after it.
        viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.oldPrice.getPaint().setAntiAlias(true);//抗锯齿


        ImageLoader.getInstance().displayImage(book.iconUrlSmall, viewHolder.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView bookName;
        TextView discount;
        TextView label;
        TextView introduce;
        TextView oldPrice;
        TextView newPrice;


        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            discount = (TextView) itemView.findViewById(R.id.tv_discount);
            label  = (TextView) itemView.findViewById(R.id.tv_lable);
            introduce = (TextView) itemView.findViewById(R.id.introduce);
            newPrice = (TextView) itemView.findViewById(R.id.money_new);
            oldPrice = (TextView) itemView.findViewById(R.id.money_old);
        }
    }

    private void setTextChange(SlantedTextView discountLabel, double salePrice){

        DecimalFormat df = new DecimalFormat("#0.0");
        String discount = df.format(salePrice);

        String finalRet =  "";
        //小数位为0时只显示第一位
        String discountone = discount.substring(0,1);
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
        // A fixed view type for every row keeps this list's holders from being handed to other
        // sections, which the ViewHolder cast depends on.
        return 35;
    }
}
