/*
 * Send-button handler of ActivityFormClient. It reads the input text and tries
 * activity.chat.sendMessage. It then appends an OUT ChatMessage to app.chatMessages with status
 * "2" on success or "3" on failure, trims that list to its newest 40 entries and refreshes the
 * adapter.
 */
package com.sellefen.android.taxi.passenger.im;

import android.text.format.Time;
import android.view.View;
import android.view.View.OnClickListener;

class SendTextClickListener implements OnClickListener{
	private final ActivityFormClient activity;

	SendTextClickListener(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public void onClick(View v) {
		// The text is not trimmed, so whitespace-only input passes the length check and is sent.
		String msg = activity.inputText.getText().toString();
		// Empty input sends nothing, but the field is still cleared at the end.
		if(msg.length() > 0){
			
			//获取当前的时间,当前时间为创建消息的时间, 将该时间插入到数据库内
			Time time = new Time();
			// One Time value supplies the displayed date, the millisecond string and the saved
			// record, so all three agree.
			time.setToNow();
			
			System.out.println("msg:" + msg);
			System.out.println("TimeRender.getDate():" + ChatTimeFormatter.formatTime(time));
			
			try {
				//尝试发送
				activity.chat.sendMessage(msg);
				System.out.println("------------文本：发出 成功--------------");
				// Added to the list only after sendMessage returns. Status "2" marks success.
				activity.app.chatMessages.add(new ChatMessage(0,
						activity.currentUserId, msg, ChatTimeFormatter.formatTime(time),
	    					"OUT", false, false, 
	    					time.toMillis(false)+"", "2" ));//2=成功
				// Drops entries from the front, the oldest first; after one add, a list of 41
				// loses index 0 and ends at 40.
				while(activity.app.chatMessages.size() > 40){
					activity.app.chatMessages.remove(0);
				}
				activity.messageAdapter.notifyDataSetChanged();
				
				// Only successful sends are saved here. A failed one gets status "3" and starts a
				// new chat instead (startConnectThread).
				activity.app.saveLocalMessage("2", activity.otherUserName, activity.otherUserType, "1", msg, "2", time.toMillis(false));
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("------------文本：发出 失败--------------");
				activity.app.chatMessages.add(new ChatMessage(0,
						activity.currentUserId, msg, ChatTimeFormatter.formatTime(time),
	    					"OUT", false, false, 
	    					time.toMillis(false)+"", "3" ));//3=发送失败
				while(activity.app.chatMessages.size() > 40){
					activity.app.chatMessages.remove(0);
				}
				activity.messageAdapter.notifyDataSetChanged();
				// Runs after the failed message is already listed, so the list shows it with
				// status "3" before the connect thread starts.
				activity.startConnectThread();
			}
		}
		activity.inputText.setText("");
	}
}
