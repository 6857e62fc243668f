/*
 * Binds quotes to RecyclerView rows inflated from alllist_item, showing the text before the first
 * <REVEAL> marker and tinting each row's Linear1 background with AppConfig.themeColor. Row taps go
 * to the listener registered with setOnItemClickListener, which must be set before the first tap
 * because onClick calls it without a null check.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Quote;

import com.lorsavio.dadjokes.R;
import com.etc.util.AppConfig;

import java.util.ArrayList;

public class QuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Quote> quotes;
    /**
     * Shared by all holders and overwritten by each new QuoteViewHolder, so it refers to the
     * layout of the most recently created row.
     */
    LinearLayout itemLayout;

    // Define listener member variable
    private OnItemClickListener clickListener;

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public QuoteAdapter(Context context, ArrayList<Quote> arrayList) {
        this.quotes = arrayList;
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        QuoteViewHolder quoteViewHolder = (QuoteViewHolder) holder;

        Quote quote = quotes.get(position);
        String[] parts = quote.getQuote().split("<REVEAL>");
        quoteViewHolder.textView.setText(parts[0]);

        quoteViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's adapter position at click time rather than the bound
                // position, which can be stale after items move.
                clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.alllist_item, parent, false);
        return new QuoteViewHolder(v);
    }

    public class QuoteViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout layout;

        QuoteViewHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.text_dis);

            itemLayout = view.findViewById(R.id.Linear1);
            layout = itemLayout;

            // API 21 and later tint the background directly; older versions mutate it first so the
            // color filter does not reach other views sharing the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemLayout.getBackground().setTint(AppConfig.themeColor);
            } else {
                itemLayout.getBackground().mutate().setColorFilter(AppConfig.themeColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    // Assigns the listener passed into the adapter
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
}
