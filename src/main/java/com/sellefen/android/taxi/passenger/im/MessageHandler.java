/*
 * Turns numbered messages into UI and send actions for the chat form. Codes 2–4 and 6 drive the
 * progress bar; 8 and 18 mark a queued message sent and push its text over the XMPP chat; 7 and 9
 * mark it failed; 10 and 11 start and stop voice recording. Each status change edits the shared
 * app.chatMessages entry at the bundle's "index", trims the list to its 40 newest entries, then
 * refreshes the adapter.
 */
package com.sellefen.android.taxi.passenger.im;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.jivesoftware.smack.XMPPException;

class MessageHandler extends Handler{
	private final ActivityFormClient activity;

	MessageHandler(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Resetting only while the bar is hidden keeps a repeated start message from
				// zeroing a bar already in progress.
				if (activity.progressBar.getVisibility() == View.GONE){
					activity.progressBar.setMax(100);
					activity.progressBar.setProgress(0);
					activity.progressBar.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				// arg1 is taken as a percentage because the bar's max was set to 100.
				activity.progressBar.setProgress(msg.arg1);
				break;
			case 4:
				activity.progressBar.setVisibility(View.GONE);
				break;
			case 6:
				activity.progressBar.setVisibility(View.GONE);
				System.out.println("-----发送成功----");
				break;
			case 8:
				Bundle bundle8 = msg.getData();
				// The bundle's "index" must be a valid position in chatMessages; an out-of-range
				// value throws before any status changes.
				ChatMessage message8 = (ChatMessage) activity.app.chatMessages.get(bundle8.getInt("index"));
				message8.setSendStatus("2");//发送成功
				activity.app.chatMessages.set(bundle8.getInt("index"), message8);
				// Entries are removed from the front, so with 43 entries the three oldest go and
				// 40 remain. Any position read before this point may now refer to a different
				// entry.
				while(activity.app.chatMessages.size() > 40){
					activity.app.chatMessages.remove(0);
				}
				activity.messageAdapter.notifyDataSetChanged();
				
				// 这里使用xmpp发送信息
				try {
					activity.chat.sendMessage(bundle8.getString("message"));
					// Saved only after sendMessage returns; if it throws, nothing is stored and the
					// clip shows as failed, as a failed text does.
					activity.app.saveLocalMessage("2", activity.otherUserName, activity.otherUserType, "2", bundle8.getString("path"), "2", Long.parseLong(message8.getTimeMillis()));
				} catch (XMPPException e) {
					e.printStackTrace();
					// message8 is the object placed in the list above, so changing its status and
					// notifying is enough to show the failure, unless trimming removed it.
					message8.setSendStatus("3");//发送失败
					activity.messageAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					message8.setSendStatus("3");//发送失败
					activity.messageAdapter.notifyDataSetChanged();
				}
				
				break;
			case 7:
			case 9:
				Bundle bundle9 = msg.getData();
				// Codes 7 and 9 share this path: the entry is marked failed ("3") and nothing is
				// sent.
				ChatMessage message9 = (ChatMessage) activity.app.chatMessages.get(bundle9.getInt("index"));
				message9.setSendStatus("3");//发送失败
				activity.app.chatMessages.set(bundle9.getInt("index"), message9);
				while(activity.app.chatMessages.size() > 40){
					activity.app.chatMessages.remove(0);
				}
				activity.messageAdapter.notifyDataSetChanged();
				break;
			case 10://开始录音
				// Recording starts before the dialog appears. While it runs,
				// RecordCountDownTimer's ticks update recordedMillis, which case 11 checks.
				activity.startVoiceRecording();
				activity.showRecordingDialog(); // 显示提示
				break;
			case 11://停止录音
				// recordedMillis is in milliseconds, so recordings under one second are thrown away.
				if(activity.recordedMillis < 1000){
					activity.app.showToast("录音时间过短");
					activity.stopVoiceRecording(false);
				}else{
					activity.stopVoiceRecording(true);
				}
				activity.dismissRecordingDialog(); // 关闭提示
				break;
			// Unlike case 8, this marks success and sends, but saves nothing to the database. A
			// failed send marks it failed.
			case 18://发送语音信息
				Bundle bundle = msg.getData();
				ChatMessage chatMessage = (ChatMessage) activity.app.chatMessages.get(bundle.getInt("index"));
				chatMessage.setSendStatus("2");//发送成功
				activity.app.chatMessages.set(bundle.getInt("index"), chatMessage);
				while(activity.app.chatMessages.size() > 40){
					activity.app.chatMessages.remove(0);
				}
				activity.messageAdapter.notifyDataSetChanged();
				
				// 这里使用xmpp发送信息
				try{
					activity.chat.sendMessage(bundle.getString("message"));
				}catch(XMPPException xe){
					xe.printStackTrace();
					chatMessage.setSendStatus("3");//发送失败
					activity.messageAdapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
					chatMessage.setSendStatus("3");//发送失败
					activity.messageAdapter.notifyDataSetChanged();
				}
				break;
			}
	}
}
