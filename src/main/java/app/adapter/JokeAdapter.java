/*
 * Lists Quote items in a RecyclerView, with each row showing only the setup part of the joke text.
 * Row taps go to the nested OnItemClickListener, which must be set before a row is tapped. It uses
 * the same row layout and background tinting as the category list, and holds the caller's list by
 * reference rather than a copy.
 */
package app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.dadjokes.R;

import com.etc.util.AppConfig;

import app.model.Quote;

import java.util.ArrayList;

public class JokeAdapter extends RecyclerView.Adapter {
    private ArrayList<Quote> jokes;
    private OnItemClickListener clickListener;

    public JokeAdapter(Context context, ArrayList<Quote> arr) {
        this.jokes = arr;
    }

    @Override
    public int getItemCount() {
        return this.jokes.size();
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new JokeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alllist_item, viewGroup, false));
    }

    /**
     * split takes a regex, and the marker has no special characters. For "Why? <REVEAL>Because."
     * parts[0] is "Why? ". Text with no marker is shown whole, and text that starts with the
     * marker gives an empty first part, which shows as a blank row.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        String joke = this.jokes.get(position).getQuote();
        // only the part before the reveal marker is listed
        String[] parts = joke.split("<REVEAL>");
        JokeViewHolder viewHolder = (JokeViewHolder) holder;
        viewHolder.titleView.setText(parts[0]);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position handed on is holder.getAdapterPosition() read at tap time, not the position this row
                // was bound with.
                JokeAdapter.this.clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.clickListener = mClickListener;
    }

    public class JokeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout itemLayout;

        public JokeViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.text_dis);

            itemLayout = v.findViewById(R.id.Linear1);

            // Tints the row background with AppConfig.themeColor, using setTint from API 21 and
            // otherwise a mutated copy with an SRC_IN filter so that shared drawable state is left
            // alone.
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
