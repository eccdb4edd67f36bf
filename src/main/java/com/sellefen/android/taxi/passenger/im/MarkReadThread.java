/*
 * Marks this conversation's unread text messages as read in the local_msg table, on its own
 * thread. Rows match on the other user's name and type and the passenger id, and the thread logs
 * how many rows changed.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sellefen.android.taxi.passenger.util.MessageKeys;

class MarkReadThread extends Thread{
	private final ActivityFormClient activity;

	MarkReadThread(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public void run() {
			ImDatabaseHelper imdb= null;
			SQLiteDatabase db = null;
			try {
				imdb = new ImDatabaseHelper(activity, "da_che_bao_database", 1);
				db = imdb.getReadableDatabase();
				
				ContentValues updatedValues = new ContentValues();
    			updatedValues.put(MessageKeys.unreadKey, "2");//2=已读
    			// Only rows with message type 1 and unread flag 1 match, so rows of other message
    			// types keep their flag.
    			int updated = db.update("local_msg", updatedValues, MessageKeys.userPhoneNumKey+"=? and "+MessageKeys.userTypeKey+" = ? " +
    					"and "+MessageKeys.myUserIdKey+" =? and "+MessageKeys.msgTypeKey+" =? and "+MessageKeys.unreadKey+" =? ", 
    					new String[]{activity.otherUserName, activity.otherUserType, activity.app.getPassengerId()+"", "1", "1"});//1=文本信息,1=未读
    			
    			Log.i(ActivityFormClient.logTag,"---------将"+updated+"条未读文本记录标记为 已读 ");
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Both closes run even when the update throws. Each has a null check because
				// construction or opening may have failed before assignment.
				if(db!=null){
					db.close();
				}
				if(imdb!=null){
					imdb.close();
				}
			}
	}
}
