/*
 * Handles each message of a chat. It normalises the sender id, splits it into an 11-character
 * phone number and a role code, and then takes one of several paths. A message with a new_apply
 * property becomes a pending notice on the service. Otherwise the sender is looked up as a
 * contact, and added or fetched if missing. The body is then routed by its prefix to a photo
 * download or a voice download, or saved as text and announced to whichever chat screen is open.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.DownloadChatPhotoTask;
import com.sellefen.android.taxi.passenger.util.DownloadVoiceTask;
import com.sellefen.android.taxi.passenger.util.TagUtils;
import com.sellefen.android.taxi.passenger.util.TaskGetChattingUserInfo;
import com.sellefen.android.taxi.passenger.util.UserKeys;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

class IncomingMessageListener implements MessageListener {
	/**
	 * Gives access to the service, its app and its handler through parent.setup.service; every
	 * message in this chat uses it.
	 */
	final ChatListenerAdapter parent;

	IncomingMessageListener(ChatListenerAdapter  parent) {
		this.parent = parent;
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		// messages from the server itself or with an unexpected sender id are assigned to the system user, a passenger: its phone number and "p"
		if(message.getFrom() == null || message.getFrom().equals(parent.setup.service.getString(R.string.xmpp_host)) || message.getFrom().indexOf("@") != 12){
			message.setFrom(""+this.parent.setup.service.app.getSysPhone()+"p");
		}
		
		Time time = new Time();
		time.setToNow();
		System.out.println("");
		System.out.println("message.getFrom():" + message.getFrom());
		System.out.println("message.getBody():" + message.getBody());
		
		// Depends on the layout checked above: eleven phone characters, then one role character,
		// then @. For example, 12345678901p@host gives the phone 12345678901 and the role letter
		// p.
		String phonenum = message.getFrom().substring(0,11);
		// The single character at index 11 goes to TagUtils.roleCode, and its result is used below
		// as the contact's user type.
		String userType = TagUtils.roleCode(message.getFrom().substring(11,12));
		
		message.getProperty("accept_order");	
		System.out.println("=========33333");
		message.getProperty("geton");	
		Object newApply = message.getProperty("new_apply");	
		
		// A new_apply property bypasses normal chat handling, so the body is neither saved nor
		// shown. The service handler is asked to show the notice through MSG_SHOW_NOTICE.
		if (newApply!= null) {
			parent.setup.service.pendingNotice = newApply.toString();
			parent.setup.service.handler.sendEmptyMessage(ServiceIm.MSG_SHOW_NOTICE);
		}else{
			// Gets the contact id for this phone number and role; the branch below treats 0 as no
			// contact yet.
			int id = parent.setup.service.findContactId(phonenum, userType);			
			System.out.println(phonenum+" userType:"+userType+" userId:===="+id);	
			if(id==0){
				 Passenger servicePassenger = parent.setup.service.app.getServicePassenger();
				  // A sender equal to the service passenger's phone number plus p is added to
				  // contact_user right here, with the same defaults onCreate uses for the current
				  // user.
				  if(message.getFrom().equals(servicePassenger.getPhoneNum()+"p")){
					   // insert
					   ImDatabaseHelper dbHelper = null;
						SQLiteDatabase db = null;
						try {
							dbHelper = new ImDatabaseHelper(
									parent.setup.service, "", 1);
							// getReadableDatabase returns a writable handle whenever the database
							// can be opened for writing, and the insert below needs that.
							db = dbHelper
									.getReadableDatabase();
							ContentValues values = new ContentValues();										
							values.put(UserKeys.userIdKey, servicePassenger.getId()); 		
							values.put(UserKeys.nicknameKey,"");		 
							values.put(UserKeys.genderKey,"1");		  
							values.put(UserKeys.userTypeKey, "1");		 
							values.put(UserKeys.phoneNumKey,servicePassenger.getPhoneNum());
							values.put(UserKeys.imageTypeKey,"jpg");
							db.insert("contact_user", null, values);
							}catch(Exception e){
								e.printStackTrace();
							}finally {
						        // The database and the helper are both closed in finally, on
						        // success and on failure.
						        if (db != null) {
						            db.close();
						        }
					        if (dbHelper != null) {
					            dbHelper.close();
					        }
					    }				  
				  }else{
				// Any other unknown sender's details are fetched on a background thread; the
				// message is handled right away with id still 0.
				new Thread(new TaskGetChattingUserInfo(
						parent.setup.service, phonenum, userType)).start();
				  }
			}		
			// The body's prefix picks the media path: --# for a photo and --* for a voice clip.
			// Each task gets the arrival time, the message, the phone number, the role and the
			// contact id.
			if(message.getBody().startsWith("--#")){
				new Thread(new DownloadChatPhotoTask(parent.setup.service,time,message,phonenum, userType,id)).start();
			}else if(message.getBody().startsWith("--*")){
				new Thread(new DownloadVoiceTask(parent.setup.service,time,message,phonenum, userType,id)).start();
			}else{					
			// This branch runs only when openChatAddress is non-empty and appears inside the
			// sender id. The message goes straight into app.chatMessages with its formatted
			// arrival time and its milliseconds as text, and is also saved.
			if ((parent.setup.service.app.openChatAddress!=null)
					&&(!parent.setup.service.app.openChatAddress.equals(""))&&(message.getFrom().contains(parent.setup.service.app.openChatAddress))) {
				parent.setup.service.app.chatMessages
						.add(new ChatMessage(0, phonenum,message.getBody(), ChatTimeFormatter.formatTime(time),"", false, false, 
								time.toMillis(false)+""));
				parent.setup.service.app.saveLocalMessage("",
						phonenum, userType, "", message.getBody(), "", time.toMillis(false));
				parent.setup.service.notifyNewMessage();
				parent.setup.service.app.showDefaultNotification();
		}else{
			// A message for any other conversation is saved and the chat list is refreshed, but it
			// is not added to chatMessages.
			parent.setup.service.app
					.saveLocalMessage("",
							phonenum, userType, "",
							message.getBody(), "",
									time.toMillis(false));		
			
			parent.setup.service.notifyChatListUpdate();
			// When the recorded resumed screen is ActivityChat, only the default notification
			// plays; otherwise a notification carrying the body and naming ActivityChat and
			// ServiceIm is sent.
			if (parent.setup.service.app.resumedChatScreen.equals(ActivityChat.class  .getName())) {				
				parent.setup.service.app.showDefaultNotification();
			} else {				
				parent.setup.service.app.sendNotification("",message.getBody(),ActivityChat.class.getName(),
						ServiceIm.class.getName(), 1);
			}
			}
		  }
		}
	}
}
