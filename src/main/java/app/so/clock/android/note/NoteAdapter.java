/*
 * Binds a list of note items to list rows. Each row layout is inflated once and its three text
 * views are cached in a holder stored as the view's tag. Each row shows a note's title, content
 * and date-time.
 */
package app.so.clock.android.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.so.clock.android.R;

import java.util.ArrayList;

public final class NoteAdapter extends BaseAdapter{
	
	public static View currentView =null;

	
	
	/**
	 * Raw list; every element must be a NoteItem, because getView casts each item to that type.
	 */
	ArrayList notes ;
	private Context context;
	
	
	public NoteAdapter(Context context, ArrayList notes) {
		this.context =context;
		this.notes = notes;
	}

	public final int getCount() {		
		return notes.size() ;

	}

	public final Object getItem(int i) {

		return notes.get(i);

	}

	/**
	 * Row ids are just positions, so an item's id changes when the list order changes.
	 */
	public final long getItemId(int i) {

		return i;

	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView ;
		ViewHolder2 holder = null ;
		// A recycled view brings its holder in the tag, so inflation and findViewById are skipped;
		// a view without a tag is replaced by a freshly inflated row.
		if ((v != null) && (v.getTag() != null)) {

			holder = (ViewHolder2) v.getTag() ;

		}else {

			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.sobuy_note_item , null);
			holder = new ViewHolder2();
			holder.titleView = (TextView) v.findViewById(R.id.txt_title);
			holder.infoView = (TextView) v.findViewById(R.id.txt_info);
			holder.dateView = (TextView)v.findViewById(R.id.txt_date);
			v.setTag(holder);
			
		}


		NoteItem tmpNode=(NoteItem)getItem(position);
		
		// A null entry leaves whatever text the recycled row last showed.
		if (tmpNode != null) {
			 
	        
	        holder.titleView.setText(tmpNode.title);
	        holder.infoView.setText(tmpNode.content);
	        
		    //时间
		    holder.dateView.setText(tmpNode.dateTime);
	       
		}
	
		return v ;

	}//end getView 
	

}//end class
