/*
 * Builds list rows from any List of quotes the same way as ArrayQuoteAdapter: a view is inflated
 * only when none is recycled, its tag carries the ViewHolder, and text_dis receives only the text
 * before the first <REVEAL> marker.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.Quote;

import com.lorsavio.dadjokes.R;

import java.util.List;

public class ListQuoteAdapter extends ArrayAdapter<Quote> {

    private List<Quote> quotes;
    private Activity activity;
    private int layoutResId;

    public ListQuoteAdapter(Activity activity, int layoutResourceId, List<Quote> data)
    {
        super(activity, layoutResourceId, data);
        this.activity = activity;
        layoutResId = layoutResourceId;
        quotes = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutResId, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        // Guards the get call: rows at or past quotes.size(), or rows built while the list is
        // null, keep their previous text.
        if (quotes != null && (position + 1) <= quotes.size()) {
            Quote quote = quotes.get(position);
            holder.textView = view.findViewById(R.id.text_dis);
            // split takes a regular expression, but "<REVEAL>" has no special characters, so it
            // matches literally; "A<REVEAL>B" shows "A".
            String[] parts = quote.getQuote().split("<REVEAL>");
            holder.textView.setText(parts[0]);
        }

        return view;
    }

    public class ViewHolder {
        TextView textView;
    }

}
