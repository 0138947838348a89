/*
 * Shows the text for one calendar day in one of three categories, read from an asset file named by
 * month, day and category. mYear, mMonth (zero-based) and mDay are shared state. They start at
 * today, the yesterday/tomorrow buttons step them through jisuan_date, and a date chosen in
 * DatePickerActivity replaces them through onActivityResult. After each change, display reloads
 * the asset for select_event, sets the title and scrolls to the top. An ad view is added to the
 * layout when the activity is created, and back asks for confirmation before closing.
 */
package com.pelriria.app2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdView;

import java.io.InputStream;
import java.util.Calendar;

import org.apache.http.util.EncodingUtils;

public class DetailActivity extends Activity {

	private Button dashi,chusheng,shishi,yesterday,tomorrow;
	private TextView textview;
	private String file_name1,file_name2;
	private int mMonth,mDay,mYear;
	/**
	 * Holds 1, 2 or 3, which display turns into the file suffixes 01, 02 and 03.
	 */
	private int select_event;
	private ScrollView sv = null;
	
	//定义常量
	private static final int ITEM0 = Menu.FIRST;
	private static final int ITEM1 = Menu.FIRST+1;
	
	//domob
	/* The content of string publisher_id is what you obtained when you registerred. */
	public static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";

	/*
	 * The @ENCODING is the encoding of your txt file. If it is utf-8 then it
	 * should be UTF-8.
	 */
	public static final String ENCODING = "UTF-8";

	/* declare the AdView */
	DomobAdView mAdview320x50;

	/* A layout used to display the Ad-views */
	RelativeLayout mAdContainer;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity);
		//绑定相应控件
		dashi = (Button)findViewById(R.id.dashi);
		chusheng = (Button)findViewById(R.id.chusheng);
		shishi = (Button)findViewById(R.id.shishi);
		yesterday  = (Button)findViewById(R.id.yesterday);
		tomorrow = (Button)findViewById(R.id.tomorrow);
		textview = (TextView)findViewById(R.id.maintext);
		sv = (ScrollView)findViewById(R.id.sv);
		
		//获取当前日期
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
	    mMonth = calendar.get(Calendar.MONTH);
	    mDay = calendar.get(Calendar.DAY_OF_MONTH);//得到系统的日期
	    
	    //初始化
	    select_event = 1;
	    // Category 1 is shown for today before any button listener is set.
	    display(select_event);
	    
	    //设定button监听事件
	    dashi.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				select_event = 1;
				display(select_event);
			}
	    });
	    
	    chusheng.setOnClickListener(new Button.OnClickListener(){
	
			@Override
			public void onClick(View v) {
				select_event = 2;
				display(select_event);
			}		    
	    });
	    
	    shishi.setOnClickListener(new Button.OnClickListener(){
	
			@Override
			public void onClick(View v) {
				select_event = 3;
				display(select_event);
			}    
	    });

	    
	    yesterday.setOnClickListener(new Button.OnClickListener(){
	
			@Override
			public void onClick(View v) {
				// The date is stepped first so that display reads the new day; the category in
				// select_event is kept.
				jisuan_date(-1);
				display(select_event);				
			}		    
	    });
	    
	    tomorrow.setOnClickListener(new Button.OnClickListener(){
	
			@Override
			public void onClick(View v) {
				jisuan_date(1);
				display(select_event);
			}		        
	    });
	    
		//domob code here
		/*
		 * 动态创建广告控件，并将view添加到Layout上。Dynamic create the advertisement view
		 * and add the view to the Layout.
		 */

		/*
		 * 载入广告布局 Load relativeLayout from the R.id.adcontainer.
		 */
		mAdContainer = (RelativeLayout) findViewById(R.id.adcontainer);

		/*
		 * 创建广告（支持的尺寸为320X50,300X250,728X90） Create the Ad-view. There are three sizes you
		 * may use. (320X50, 300X250 and 728X90)
		 */
		mAdview320x50 = new DomobAdView(this, PUBLISHER_ID, "320x50");
		/* 将view添加到Layout上。 Add the view to the layout. */
		mAdContainer.addView(mAdview320x50);
		
	//end domob code
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only result code 1 carries a date. Code 2 from cancel, or the canceled code 0 from a
		// back press, goes to default and leaves the date unchanged. requestCode is not checked.
		switch(resultCode){
		case 1:
				// The extras arrive as strings and are parsed back; the month stays zero-based, as
				// the picker sent it.
				mYear = Integer.parseInt(data.getStringExtra("year"));
				mMonth = Integer.parseInt(data.getStringExtra("month"));
				mDay = Integer.parseInt(data.getStringExtra("day"));
				
				display(select_event);
				break;
			
		default:
				break;
		}
		
		
	}	
	//设定menu事件函数
	public boolean onCreateOptionsMenu(Menu menu) {
		//添加子菜单
		menu.add(0,ITEM0,0,"选择日期");
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case ITEM0:
			// The date is sent as ints under the capitalized keys that DatePickerActivity reads.
			Bundle bundle = new Bundle();
			bundle.putInt("Year", mYear);
	        bundle.putInt("Month", mMonth);
	        bundle.putInt("Day", mDay);
	        Intent intent = new Intent();
	        intent.putExtras(bundle);
	        intent.setClass(this, DatePickerActivity.class);
	        startActivityForResult(intent, 1000);

		default:  
			break; 
		}       
		return true;	
	}	 
	
	//计算日期：-1返回前一天。1返回后一天
	void jisuan_date(int zheng_or_fu)
	{
		// Inside this method months are one-based and are made zero-based again at the end. An
		// argument other than 1 or -1 only adds and then removes this one, so the date stays as it
		// was.
		mMonth++;//上到program里面mmonth不是从零开始的。这里是从零开始  所以加一。
		switch(zheng_or_fu)
		{
		// Forward step: a day past the month's last day wraps to day 1 of the next month, so 31
		// Jan gives 1 Feb and 31 Dec gives 1 Jan of the next year. February always allows day 29.
		case 1:	mDay++;
		        if((mMonth==1) || (mMonth==3) || (mMonth==5) || (mMonth==7) || (mMonth==8)
		        || (mMonth==10) || (mMonth==12))
		        {
		        	if(mDay>=32)
		        	{
		        		mDay=1;
		        		mMonth++;
		        		// December 31 plus one day gives January 1 of the next year.
		        		if(mMonth==13) {mMonth=1; mYear++;}
		        	}
		        }
		        else
		        if((mMonth==4) || (mMonth==6) || (mMonth==9) || (mMonth==11))
		        {
		        	if(mDay>=31)
		        	{
		        		mDay=1;
		        		mMonth++;
		        		if(mMonth==13) mMonth=1;
		        	}
		        }
		        else
		        if(mMonth==2)
		        {
		        	if(mDay>=30)
		        	{
		        		mDay=1;
		        		mMonth++;
		        		if(mMonth==13) mMonth=1;
		        	}
		        }
		        break;
		    // Backward step: day 0 becomes the last day of the previous month, so 1 Mar gives 29
		    // Feb and 1 Jan gives 31 Dec of the previous year.
		    case -1:mDay--;
		    if(mDay==0)
		    {
		    	mMonth--;
		    	if(mMonth==0) {mMonth=12; mYear--;}
		    	if((mMonth==1) || (mMonth==3) || (mMonth==5) || (mMonth==7)||
		    	   (mMonth==8) || (mMonth==10) || (mMonth==12))
		    		mDay=31;
		    	else if(((mMonth==4) || (mMonth==6) || (mMonth==9) || (mMonth==11)))
		    		mDay=30;
		    	else if(mMonth==2)
		    	{
		    		mDay=29;//考虑到闰年2月份闰日
		    	}
		    }
		    break;
		}
		mMonth--;
	}
	
	//显示符合条件的文本
	void display(int select_event)
	{
		// Each case builds the asset name from the two-digit month, the two-digit day and the
		// category suffix, so 5 March in category 2 gives "030502.txt". The title is the category
		// label followed by "--3月5日".
		switch(select_event)
		{
			case 1:
				file_name1="";
				file_name1 += inttostring(mMonth+1);//加一是因为id时间是从一开始算的
				file_name1 += inttostring(mDay+0);
				file_name2 = file_name1 +"01.txt";
				textview.setText(getFromAssets(file_name2));
				String aa="--";
				aa+=(mMonth+1);
				aa+="月";
				aa+=mDay;
				aa+="日";
				DetailActivity.this.setTitle("历史大事记"+aa);
				break;
			case 2:
				file_name1="";
				file_name1 += inttostring(mMonth+1);//加一是因为id时间是从一开始算的
				file_name1 += inttostring(mDay+0);
				file_name2 = file_name1 +"02.txt";
				textview.setText(getFromAssets(file_name2));
				aa="--";
				aa+=(mMonth+1);
				aa+="月";
				aa+=mDay;
				aa+="日";
				DetailActivity.this.setTitle("名人出生记"+aa);
				break;
			case 3:
				file_name1="";
				file_name1 += inttostring(mMonth+1);//加一是因为id时间是从一开始算的
				file_name1 += inttostring(mDay+0);
				file_name2 = file_name1+"03.txt";
				textview.setText(getFromAssets(file_name2));
				aa="--";
				aa+=(mMonth+1);
				aa+="月";
				aa+=mDay;
				aa+="日";
				DetailActivity.this.setTitle("名人逝世记"+aa);
				break;
			
		}
		// Returns to the top so a new text does not open at the old text's scroll position.
		sv.scrollTo(0,0);//设置到开头
	}
	
	
	
	//整形变字符串，主要是防止01-09这种的在数据库里找不到
	public String inttostring(int a)
	{
		// Pads 1 to 9 with a leading zero to match the two-digit asset names; 10 and above, 0 and
		// negatives go through default unpadded.
		String s="";
		switch(a)
		{
			case 1:s="01";break;
			case 2:s="02";break;
			case 3:s="03";break;
			case 4:s="04";break;
			case 5:s="05";break;
			case 6:s="06";break;
			case 7:s="07";break;
			case 8:s="08";break;
			case 9:s="09";break;
			default:s=""+a;break;
		}
		return s;
	}
	
	/**
	 * 从assets目录中读取指定文件
	 * @param fileName 文件名(文件名需要包含后缀.xxx)
	 * @return 文件内容字符串(UTF-8)
	 */
		public  String getFromAssets( String fileName){
		String result = "";
		try (InputStream in = getResources().getAssets().open(fileName)) {
			
			// The buffer is sized from available() and filled by one read, so the result holds
			// only what that read returned.
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, ENCODING);
		} catch (Exception e) {
			// On any failure, such as no asset for that date, the trace is printed and "" is
			// returned, so display shows a blank text.
			e.printStackTrace();
		}
		return result;
	}
	@Override  
    public void onBackPressed() {  
		// Back only opens a dialog: the positive button finishes the activity, cancel just closes
		// the dialog, and the neutral button replaces the text with a menu hint.
		new AlertDialog.Builder(this).setTitle("确认退出吗？").setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 点击“确定”按钮退出
				DetailActivity.this.finish();
			}
		}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 点击“取消”按钮取消对话框	
			}
		}).setNeutralButton("使用Tips",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 点击“使用Tips”按钮显示提示
				textview.setText("按下Menu可以快速进行日期选择！");
			}
		}).show();
	}
}
