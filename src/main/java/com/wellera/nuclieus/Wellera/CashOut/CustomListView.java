/*
 * Turns three parallel arrays into list rows: each position gets its image from img_id, its title
 * from red_names and its subtitle from red_desc, inflated from R.layout.list. Row views are reused
 * through a ViewHolder kept in the view's tag, so the lookups and font changes run once per
 * inflated row.
 */
package com.wellera.nuclieus.Wellera.CashOut;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellera.nuclieus.Wellera.General.ChangeFonts;
import com.wellera.nuclieus.Wellera.R;

public class CustomListView extends ArrayAdapter<String>{

    private String[] red_names;
    private String[]  red_desc;
    private Integer[] img_id;
    private Activity context;

    public CustomListView(Activity context, String[] red_names, String[] red_desc, Integer[] img_id) {
        // The superclass only sees red_names, so the row count comes from that array; red_desc and
        // img_id must be at least as long, or getView indexes past their ends.
        super(context, R.layout.list, red_names);

        this.context=context;
        this.red_names=red_names;
        this.red_desc=red_desc;
        this.img_id=img_id;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View r = convertView;
        ViewHolder viewHolder = null;
        if(r==null){
            LayoutInflater layoutInflater = context.getLayoutInflater();
            r = layoutInflater.inflate(R.layout.list, null, true);
            viewHolder = new ViewHolder(r);
            r.setTag(viewHolder);
        }
        else{
            viewHolder = (CustomListView.ViewHolder) r.getTag();
        }

        viewHolder.iv1.setImageResource(img_id[position]);
        viewHolder.tv1.setText(red_names[position]);
        viewHolder.tv2.setText(red_desc[position]);

        return  r;
    }

    /**
     * Inner rather than static so its ChangeFonts can use the adapter's context; the font is set
     * on both text views once, when the holder is built.
     */
    class ViewHolder{
        ChangeFonts ch = new ChangeFonts(context);
        TextView tv1; //red names
        TextView tv2; //red descriptions
        ImageView iv1; //  image


        ViewHolder(View v){
            tv1 = v.findViewById(R.id.red_name);
            ch.Change(tv1);

            tv2 = v.findViewById(R.id.red_desc);
            ch.Change(tv2);

            iv1 = v.findViewById(R.id.imgview);
        }
    }

}
