/*
 * Reports session start and end to MobclickAgent for an activity by checking whether this package
 * owns the top task. launch can be called repeatedly: two shared static flags make it send one
 * onResume on each move into the foreground and one onPause on each move out, so the calls stay
 * paired.
 */
package com.lanvezo.umengreport;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UmengReport {
	/**
	 * Starting as if paused means the first foreground launch reports a resume, and a background
	 * call before that reports nothing.
	 */
	static boolean hasReportOnresume=false;
	static boolean hasReportOnpause=true;
 
	//判断本软件是否处在前台
public static boolean isForeground(Context context){
	ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	// Only the most recent task is requested, and index 0 holds its top activity.
	List<ActivityManager.RunningTaskInfo> task=activityManager.getRunningTasks(1);
	ComponentName info=task.get(0).topActivity;
	System.out.println("test...infopkgname: "+info.getPackageName());	 
	if(info.getPackageName().equals(context.getPackageName())){
		return true;
	}
	return false;
}
//通过判断包名是不是当前软件包名，可以知道本软件是否处在前台
public static void launch(Activity activity){
	 System.out.println("test...launchActivity");
	 if(isForeground(activity)){
		 if(!hasReportOnresume){
			 onResume(activity);
			 hasReportOnresume=true;
			 hasReportOnpause=false;
		 }
	 }else{//如果是在后台的话，自动上报时长;
		 if(!hasReportOnpause){
		 onPause(activity);
		 hasReportOnresume=false;
		 hasReportOnpause=true;
		 }
	 }
}

	 
	 public static void onResume(Activity activity){
			 System.out.println("test...report_onResume start");
			 MobclickAgent.onResume(activity);
			 System.out.println("test...report_onResume end....");
	 }
	 public static void onPause(Activity activity){
		 System.out.println("test...report_onPause start");
		 MobclickAgent.onPause(activity);
		 System.out.println("test...report_onPause end....");
	 }//注意：onResume，onPause要成对出现
	 public static void onEvent(Activity activity,String event){
		 MobclickAgent.onEvent(activity, event);
	 }//添加自定义事件id,即当点击某个button的时候就统计一下他的用户数
}
