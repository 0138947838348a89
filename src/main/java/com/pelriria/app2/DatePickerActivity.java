/*
 * Shows a date picker started from the date passed in by the caller, and sends a date back as the
 * activity result. onCreate reads the int extras "Year", "Month" and "Day" into the picker; the
 * month is zero-based, as Calendar gives it. OK returns the picker's date and the return button
 * returns today's date, both as decimal strings under "year", "month" and "day" with result code
 * 1. Cancel returns code 2 with no extras.
 */
package com.pelriria.app2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

 public class DatePickerActivity extends Activity {
	 private Button date_ok,date_cancle,date_return;
	 private int mYear,mMonth,mDay;
	 private DatePicker datePicker = null;
	 Bundle bundle = new Bundle();
	 Intent intent = new Intent();

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datepicker);
		
		date_ok	 = (Button)findViewById(R.id.date_ok);
		date_cancle = (Button)findViewById(R.id.date_cancle);
		date_return = (Button)findViewById(R.id.date_return);
		datePicker = (DatePicker)findViewById(R.id.myDatePicker);
		
		intent = this.getIntent();		
    	// getExtras is used without a check, so this activity must be started with the
    	// Year/Month/Day bundle.
    	bundle=intent.getExtras();
	    mYear = bundle.getInt("Year");
	    mMonth = bundle.getInt("Month");
	    mDay = bundle.getInt("Day");
	    
		// The change listener is empty, so the chosen date stays in the picker until OK reads it.
		datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				
			}		
		});
		//点确认按钮后给主页发送数据
		date_ok.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				Intent intent = new Intent();
				// Values are sent as strings and the month stays zero-based, so March goes out as
				// "2".
				intent.putExtra("year", datePicker.getYear()+"");
				intent.putExtra("month", datePicker.getMonth()+"");
				intent.putExtra("day", datePicker.getDayOfMonth()+"");	
				DatePickerActivity.this.setResult(1, intent);
				DatePickerActivity.this.finish();					
			}
		});	
		date_return.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Calendar calendar = Calendar.getInstance();
				mYear = calendar.get(Calendar.YEAR);
			    mMonth = calendar.get(Calendar.MONTH);
			    mDay = calendar.get(Calendar.DAY_OF_MONTH);//得到系统的日期		
				Intent intent = new Intent();
				intent.putExtra("year", mYear+"");
				intent.putExtra("month", mMonth+"");
				intent.putExtra("day", mDay+"");
				DatePickerActivity.this.setResult(1, intent);
				DatePickerActivity.this.finish();					
			}
		});	
		date_cancle.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				Intent intent = new Intent();
				// Code 2 carries no date, and the caller leaves its date unchanged for any code
				// other than 1.
				DatePickerActivity.this.setResult(2, intent);
				DatePickerActivity.this.finish();					
			}
		});
	}
}
