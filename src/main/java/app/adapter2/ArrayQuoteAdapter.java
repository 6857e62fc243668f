/*
 * Feeds list rows from an ArrayList of quotes: getView inflates the given layout only when no view
 * is recycled, keeps a ViewHolder in the view's tag, and sets the text_dis view to the part of the
 * quote before the first <REVEAL> marker.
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

import java.util.ArrayList;

public class ArrayQuoteAdapter extends ArrayAdapter<Quote> {

    private ArrayList<Quote> quotes;
    private Activity activity;
    private int layoutResId;

    public class ViewHolder {
        TextView textView;
    }

    public ArrayQuoteAdapter(Activity act, int layoutResourceId, ArrayList<Quote> data)
    {
        super(act, layoutResourceId, data);
        activity = act;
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
        // The check position + 1 <= size is the same as position < size; with a null list or an
        // out-of-range position, the row keeps whatever text it had when inflated or recycled.
        if (quotes != null && (position + 1) <= quotes.size()) {
            holder.textView = view.findViewById(R.id.text_dis);
            // For example, "Setup<REVEAL>Punch" gives parts[0] = "Setup", and a quote with no
            // marker shows its whole text.
            String[] parts = quotes.get(position).getQuote().split("<REVEAL>");
            holder.textView.setText(parts[0]);
        }

        return view;
    }

}
