/*
 * Feeds a list of button labels into a list widget: each position inflates the item_card_button
 * layout and writes the label at that index into its tv_button view. The row count follows the
 * size of the list passed to the constructor, which is kept by reference.
 */
package com.example.mowan.agora.voice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mowan.R;

import java.util.List;

public class RoomCardButtonAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private TextView tv_button;

    private List<String> buttonNameList;

    public RoomCardButtonAdapter(Context context, List<String> buttonNameList) {
        inflater = LayoutInflater.from(context);
        this.buttonNameList = buttonNameList;
    }

    @Override
    public int getCount() {
        return buttonNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so tv_button ends up
        // pointing at whichever row was bound last.
        convertView = inflater.inflate(R.layout.item_card_button,parent,false);
        tv_button = convertView.findViewById(R.id.tv_button);
        tv_button.setText(buttonNameList.get(position));
        return convertView;
    }
}
