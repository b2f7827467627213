/*
 * List adapter for the home contact list that shows each ContactBean's display name and photo in a
 * reused row. The list passed to the constructor is held as the same object, so removeItem also
 * changes the caller's list. Callers then need notifyDataSetChanged before the view updates.
 */
package com.welvetia.launcher.mycontact;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvetia.launcher.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public class ContactListAdapter extends BaseAdapter{
    private String[] sections;
    private Context context;
    private LayoutInflater inflater;
    private List<ContactBean> contacts;
    private HashMap<String,Integer> indexMap;

    public ContactListAdapter(Context context, List<ContactBean> contacts) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contacts=contacts;

        indexMap = new HashMap<String, Integer>();
        sections = new String[contacts.size()];
        
        // sections is filled with the keys of indexMap, sorted in natural String order.
        Set<String> set = indexMap.keySet();  
        ArrayList<String> arrayList = new ArrayList<String>(set);  
        Collections.sort(arrayList);  
        sections = new String[arrayList.size()];  
        arrayList.toArray(sections);  
    }
    
    public void removeItem(int position) {
    	contacts.remove(position);
    	
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ContactViewHolder holder=null;
        // A recycled row already carries its ContactViewHolder as its tag, so findViewById runs
        // only when a new row is inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.contact_home_list_item, null);
            holder = new ContactViewHolder();

            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.photoView = (RoundImageView) view.findViewById(R.id.qcb);
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
        }
        ContactBean contact=contacts.get(position);

        // The text style is applied on each bind. setTextSize takes sp units, so 34 means 34sp,
        // while the left padding of 20 is in pixels.
        holder.nameView.setText(contact.getDisplayName());
        holder.nameView.setTextSize(34);
        holder.nameView.setTextColor(0xFF363535);
        holder.nameView.setPadding(20, 0, 0, 0);

        // A photo id of 0 shows the bundled default image. Any other value reads the photo from
        // the contacts provider through a URI built from the contact id.
        if(0==contact.getPhotoId()){
            holder.photoView.setImageResource(R.drawable.touxiang);
        }else{
            Uri uri=ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getContactId());
            // The stream is opened and decoded on the calling thread, which for getView is the UI
            // thread, and it is closed afterwards. An IOException on close leaves the decoded
            // bitmap in use.
            InputStream input=ContactsContract.Contacts
                    .openContactPhotoInputStream(context.getContentResolver(), uri);
            Bitmap contactPhoto = BitmapFactory.decodeStream(input);
            try {
                if (input != null) input.close();
            } catch (IOException e) {
            }
            holder.photoView.setImageBitmap(contactPhoto);
        }
        return view;
    }
}
