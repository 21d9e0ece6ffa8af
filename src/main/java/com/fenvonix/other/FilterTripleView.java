/*
 * A LinearLayout that inflates a three-column list layout and binds each ListView to a TextAdapter
 * with its own string list and row styling. It keeps the selected position of each column in
 * fields. A click in the second column stores that row and empties the third list. A click in the
 * third column stores that row and passes the strings at all three stored positions to the
 * registered listener.
 */
package com.fenvonix.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.rainbow.R;
import com.fenvonix.adapter.TextAdapter;

import java.util.ArrayList;

//自定义View  三级联动   公用类
public class FilterTripleView extends LinearLayout implements ViewBaseAction,View.OnClickListener {

	
	/**
	 * The views are looked up by id right after inflation in init.
	 */
	private ListView lvOne;
	private ListView lvTwo;
	private ListView lvThree;
	
	private TextAdapter oneAdapter;
	private TextAdapter twoAdapter;
	private TextAdapter threeAdapter;
	
	ArrayList<String> array11=new ArrayList<String>();
	ArrayList<String> array22=new ArrayList<String>();
	ArrayList<String> array33=new ArrayList<String>();
	/**
	 * These positions start at 0 and serve as the initial adapter selections and scroll targets.
	 * They also index array11 to array33 when the listener fires, so each list must hold an
	 * element at its stored position by then, or get throws IndexOutOfBoundsException.
	 */
	private int onePosition= 0;
	private int twoPosition= 0;
	private int threePosition= 0;
	
	/**
	 * Nothing in the class reassigns this private field, so getShowText always returns this value.
	 */
	private String showString = "不限";
	
	private OnItemSelectListener mOnSelectListener;
	
	/**
	 * Receives the selected strings of the three columns in left-to-right order.
	 */
	public interface OnItemSelectListener{
		public void getValue(String one,String two,String three);
	}
	
	public FilterTripleView(Context context) {
		super(context);
		init(context);
	}
	
	
	/**
	 * Layout inflation uses this constructor when the view is declared in XML; both constructors
	 * end in the same init.
	 */
	public FilterTripleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);	
	}
	
	
	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children belong to this LinearLayout and
		// findViewById on this finds them at once.
		mInflater.inflate(R.layout.filter_triple, this, true);
		lvOne = (ListView) findViewById(R.id.listView_1);
		lvTwo = (ListView) findViewById(R.id.listView_2);
		lvThree = (ListView) findViewById(R.id.listView_3);
		
		setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_mid));
		
		// The text size shrinks column by column (17, 15, 13), and each adapter gets its starting
		// selected row before it is attached to its ListView.
		oneAdapter = new TextAdapter(context, array11,  R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
    	oneAdapter.setTextSize(17);
    	oneAdapter.setSelectedPositionNoNotify(onePosition);
    	lvOne.setAdapter(oneAdapter);
    	oneAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
			}
		});
    	twoAdapter = new TextAdapter(context, array22, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
    	twoAdapter.setTextSize(15);
    	twoAdapter.setSelectedPositionNoNotify(twoPosition);
    	lvTwo.setAdapter(twoAdapter);
    	twoAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// threePosition is left as it was, so it can point past the end of the newly
				// emptied third list.
				twoPosition = position;
				array33.clear();
				// The third list was changed in place, so its adapter must be notified before the
				// ListView shows it as empty.
				threeAdapter.notifyDataSetChanged();				
			}
		});
    	threeAdapter = new TextAdapter(context, array33,  R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
    	threeAdapter.setTextSize(13);
    	threeAdapter.setSelectedPositionNoNotify(threePosition);
    	lvThree.setAdapter(threeAdapter);
    	threeAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// The position is stored before the callback, so array33.get reads the row that
				// was just clicked.
				threePosition = position;
				if (mOnSelectListener != null) {
					Log.e("222222", "2222222");
					mOnSelectListener.getValue(array11.get(onePosition), array22.get(twoPosition), array33.get(threePosition));
					
				}

				
			}
		});
    	
    	// This runs after all adapters are attached, so setSelection has rows to scroll to.
    	setDefaultSelect();
    	
		
	}
	
	// 设置默认选择的位置
    public void setDefaultSelect() {
        
                this.lvOne.setSelection(onePosition);//默认选中第一组
                this.lvTwo.setSelection(twoPosition);
                this.lvThree.setSelection(threePosition);
              
    }
    
    public String getShowText() {
        return showString;
    }
    
	// 设置选择的回调监听
    public void setOnSelectListener(OnItemSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

	@Override
	public void showMenu() {
		
		
	}

	@Override
	public void hideMenu() {
		
	}
	

	@Override
	public void onClick(View v) {
		
	}




}
