package com.sellefen.android.taxi.passenger.im;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.DownloadChatPhotoTask;
import com.sellefen.android.taxi.passenger.util.DownloadVoiceTask;
import com.sellefen.android.taxi.passenger.util.TagUtils;
import com.sellefen.android.taxi.passenger.util.TaskGetChattingUserInfo;
import com.sellefen.android.taxi.passenger.util.UserKeys;

class IncomingMessageListener implements d.b.a.n {
	final ChatListenerAdapter parent;

	IncomingMessageListener(ChatListenerAdapter  parent) {
		this.parent = parent;
	}

	@Override
	public void a(d.b.a.b_2 paramChat, d.b.a.b.f message) {
		// messages from the server itself or with an unexpected sender id are assigned to the own phone number
		if(message.l() == null || message.l().equals("chat-server.example") || message.l().indexOf("@") != 12){
			message.i(""+this.parent.setup.service.app.getSysPhone());
		}
		
		Time localTime = new Time();
		localTime.setToNow();
		System.out.println("");
		System.out.println("message.getFrom():" + message.l());
		System.out.println("message.getBody():" + message.c());
		
		String phonenum = message.l().substring(0,11);
		String userType = TagUtils.roleCode(message.l().substring(11,12));
		
		message.j("accept_order");	
		System.out.println("=========33333");
		message.j("geton");	
		Object newApply = (Object) message.j("new_apply");	
		
		if (newApply!= null) {
			parent.setup.service.pendingNotice = newApply.toString();
			parent.setup.service.handler.sendEmptyMessage(100);
		}else{
			int id = parent.setup.service.findContactId(phonenum, userType);			
			System.out.println(phonenum+" userType:"+userType+" userId:===="+id);	
			if(id==0){
				 Passenger user = parent.setup.service.app.getDefaultPassenger();
				  if(message.l().equals(user.getPhoneNum()+"")){
					   // insert
					   ImDatabaseHelper dbHelper = null;
						SQLiteDatabase db = null;
						try {
							dbHelper = new ImDatabaseHelper(
									parent.setup.service, "", 1);
							db = dbHelper
									.getReadableDatabase();
							ContentValues values = new ContentValues();										
							values.put(UserKeys.userIdKey, user.getId()); 		
							values.put(UserKeys.nicknameKey,"");		 
							values.put(UserKeys.genderKey,"1");		  
							values.put(UserKeys.userTypeKey, "1");		 
							values.put(UserKeys.phoneNumKey,user.getPhoneNum());
							values.put(UserKeys.imageTypeKey,"jpg");
							db.insert("contact_user", null, values);
							}catch(Exception e){
								e.printStackTrace();
							}finally {
						        if (db != null) {
						            db.close();
						        }
					        if (dbHelper != null) {
					            dbHelper.close();
					        }
					    }				  
				  }else{
				new Thread(new TaskGetChattingUserInfo(
						parent.setup.service, phonenum, userType)).start();
				  }
			}		
			if(message.c().startsWith("--#")){
				new Thread(new DownloadChatPhotoTask(parent.setup.service,localTime,message,phonenum, userType,id)).start();
			}else if(message.c().startsWith("--*")){
				new Thread(new DownloadVoiceTask(parent.setup.service,localTime,message,phonenum, userType,id)).start();
			}else{					
			if ((parent.setup.service.app.defaultText!=null)
					&&(!parent.setup.service.app.defaultText.equals(""))&&(message.l().contains(parent.setup.service.app.defaultText))) {
				parent.setup.service.app.pendingList
						.add(new ChatMessage(Integer.valueOf(0), phonenum,message.c(), ChatTimeFormatter.formatTime(localTime),"", Boolean.valueOf(false), Boolean.valueOf(false), 
								localTime.toMillis(false)+""));
				parent.setup.service.app.saveLocalMessage("",
						phonenum, userType, "", message.c(), "", localTime.toMillis(false));
				parent.setup.service.notifyNewMessage();
				parent.setup.service.app.showDefaultNotification();
		}else{
			parent.setup.service.app
					.saveLocalMessage("",
							phonenum, userType, "",
							message.c(), "",
									localTime.toMillis(false));		
			
			parent.setup.service.notifyChatListUpdate();
			if (parent.setup.service.app.message.equals(ActivityChat.class  .getName())) {				
				parent.setup.service.app.showDefaultNotification();
			} else {				
				parent.setup.service.app.sendNotification2("",message.c(),ActivityChat.class.getName(),
						ServiceIm.class.getName(), 1);
			}
			}
		  }
		}
	}
}
