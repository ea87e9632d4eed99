/*
 * Dispatches messages to AppLoginActivity on the looper the handler was created with. Code 274
 * goes to handleLoginMessage, -1 shows the download_faild dialog, 0x200 fills in saved credentials
 * and 0x201 replaces the matched-user list. Other codes are ignored.
 */
package com.app.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.model.table.User;

import java.util.ArrayList;

class LoginHandler extends Handler
{
	final AppLoginActivity activity;
	LoginHandler(AppLoginActivity activity)
	{
		this.activity = activity;
	}

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {

        if(msg.what == 274)
        {
        	activity.handleLoginMessage(msg);
        	

        }
        else if(msg.what == -1)
        {
        	activity. showDialog(activity.getString(R.string.download_faild));
        }

        else if(msg.what == 0x200)
        {

        	System.out.println("====msg.what==" + msg.what);
        	if(msg.arg1 == 1)
        	{
        		// Applied only when arg1 is 1, a bundle is present and username is non-empty. The
        		// password is filled only when is_record_pwd is true and userpwd is non-empty,
        		// while the checkbox always follows is_record_pwd.
        		Bundle data = msg.getData();
        		if(data != null)
        		{
        			String username = data.getString("username");
        			if(!TextUtils.isEmpty(username))
        			{
        				activity.userNameView.setText(username);
        				boolean isRecordPwd = data.getBoolean("is_record_pwd");
        				if(isRecordPwd)
        				{
        					String pwd = data.getString("userpwd");
        					if(!TextUtils.isEmpty(pwd))
        					{
        						activity.passwordView.setText(pwd);
        					}
        					
        				}
        				activity.rememberCheck.setChecked(isRecordPwd);
        			}
        			
        		}
        		
        	}
        	
        }
        else if(msg.what == 0x201)
        {
        	// msg.obj must be an ArrayList<User>; when no adapter exists yet, the list is still
        	// replaced but nothing is notified.
        	activity.matchedUsers = (ArrayList<User>) msg.obj;
        	if(activity.userListAdapter != null)
        	{
        		activity.userListAdapter.notifyDataSetChanged();
        	}
        }
    }
}
