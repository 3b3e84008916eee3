/*
 * Activity that sends its resume and pause callbacks to MobclickAgent for session timing, printing
 * a trace line each time; static helpers start a session for any activity or build an instance
 * bound to the application context.
 */
package com.lanvezo.umengreport;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
	}
 
	 @Override
	 public void onResume() {
	 super.onResume();
	  System.out.println("test...onResume");
	 MobclickAgent.onResume(this);
	 }
	  
	 @Override
	 public void onPause() {
		 super.onPause();
		 System.out.println("test...onPause");
		 MobclickAgent.onPause(this);
		 }
	 public void onEvent(){
		 System.out.println("test...onEvent");
	 } 
	 
	 public static void Launch(Activity ac){
		 System.out.println("test...Launch start");
		 MobclickAgent.onResume(ac);
		 System.out.println("test...Launch end....");
	 }
	 public static Activity Launch2(){
		 System.out.println("test...Launch2 start");
		 MainActivity ac=new MainActivity();
		 // An instance made with new has no context, so the current application is attached as its
		 // base context before it is returned.
		 ac.attachBaseContext(android.app.ActivityThread.currentApplication());
		  
		 System.out.println("test...Launch2 end");
		return ac;
	 }
}
