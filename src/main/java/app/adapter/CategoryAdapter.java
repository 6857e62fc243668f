/*
 * Feeds a RecyclerView with one row per Category, showing only its name in bold black text, and
 * reports row taps through the nested OnItemClickListener. The adapter keeps the caller's list by
 * reference, so a caller that changes that list must also notify the adapter. Each view holder
 * tints its row background with AppConfig.themeColor once, when it is created.
 * setOnItemClickListener must be called before any row is tapped, because the click handler calls
 * that listener directly.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.dadjokes.R;

import com.etc.util.AppConfig;

import app.model.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    private ArrayList<Category> categories;
    private OnItemClickListener clickListener;

    public CategoryAdapter(Context context, ArrayList<Category> arr) {
        this.categories = arr;
    }

    public int getItemCount() {
        return this.categories.size();
    }

    /**
     * Returns the position itself as the row id.
     */
    public long getItemId(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alllist_item, viewGroup, false));
    }

    /**
     * Reads the name at this position and sets it on the title. A fresh click handler is attached
     * on every rebind and replaces the one left from the holder's previous row.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        String category = this.categories.get(position).getCategoryName();
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.titleView.setText(category);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position handed on is holder.getAdapterPosition() read at tap time, not the position this row
                // was bound with.
                CategoryAdapter.this.clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.clickListener = mClickListener;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder  {
        TextView titleView;
        LinearLayout itemLayout;

        CategoryViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.text_dis);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(Color.BLACK);

            itemLayout = v.findViewById(R.id.Linear1);

            // setTint exists from API 21. Older versions get a mutated copy of the background with
            // an SRC_IN color filter, so the tint does not spread to other views that share the
            // same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemLayout.getBackground().setTint(AppConfig.themeColor);
            } else{
                itemLayout.getBackground().mutate().setColorFilter(AppConfig.themeColor,
                        PorterDuff.Mode.SRC_IN);
            }
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
