/*
 * Renders each page of a PdfRenderer into its own RecyclerView row, using the row position as the
 * page index. Pages are drawn only when a row is bound. A renderer passed to refreshAdapter
 * replaces the old one and redraws all rows, and this adapter never closes a renderer itself.
 */
package com.chat.selfmsxflib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.selfmsxflib.R;

/**
 * PDF页面展示
 */
public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.MyViewHolder> {


    private Context      mContext;
    private PdfRenderer  mRenderer;

    public PdfAdapter(Context context, PdfRenderer pdfRenderer) {
        mContext = context;
        mRenderer = pdfRenderer;
    }

    public void refreshAdapter(PdfRenderer pdfRenderer) {
        mRenderer = pdfRenderer;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PdfAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sel_rec_item_pdf, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PdfAdapter.MyViewHolder holder, int position) {
        // The page is opened, rendered and closed within this call because PdfRenderer allows only
        // one open page at a time; a page left open would make the next openPage throw.
        PdfRenderer.Page currentPage = mRenderer.openPage(position);
        // The bitmap matches the page size in points at 4 bytes per pixel, so a 612 by 792 page
        // takes about 1.9 MB on every bind.
        Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        holder.imageView.setImageBitmap(bitmap);
        currentPage.close();
    }

    @Override
    public int getItemCount() {
        if (mRenderer == null) {
            return 0;
        }
        return mRenderer.getPageCount();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pdf);
        }
    }

}
