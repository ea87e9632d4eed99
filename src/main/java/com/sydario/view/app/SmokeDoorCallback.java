/*
 * Receives device controller results for the smoke detector list and keeps activity.devices in
 * step, matching doors by serial number without regard to case. List results are shown directly.
 * Item results change the list and then post a message to activity.handler: 100 after a load, 101
 * after a refresh, 102 after a rename and 103 after a delete. Item failures are ignored.
 */
package com.sydario.view.app;

import android.os.Message;
import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.model.table.Door;

import java.util.ArrayList;

class SmokeDoorCallback implements ControllerListener  {

	final SmokeActivity activity;
	
	SmokeDoorCallback(final SmokeActivity activity){
		this.activity=activity;
	}
	
	  @Override
	  public void onItemLoaded(int status, String msg, Object obj) {
	    updateDoor(status, msg, (Door) obj);
	  }

	  @Override
	  public void onItemRefreshed(int flag, String msg, Object obj) {
	    moveDoorToTop(flag, msg, (Door) obj);
	  }

	  @Override
	  public void onItemFailure(int flag, String msg, Object obj) {
	    ignoreDoor(flag, msg, (Door) obj);
	  }

	  @Override
	  public void onListLoaded(int status, String msg, ArrayList list) {
	    // Made visible first; only a network error hides it again.
	    activity.isVisible = true;
	    activity. dismissLoading();

	    if (status == 1) {
	      activity. showDevices(list, true);

	    } else {
	      // Status ranges pick the message, e.g. 42 shows "Error:42," with the data-error text,
	      // 150 is a network error shown with type 1, and 250 shows msg as given with type 2.
	      if (status < 100) {
	        activity. showStatusAction(
	            "Error:" + status + "," + activity. getString(R.string.get_data_err),
	            2);
	      } else if (status < 200) {
	        // network error
	        activity. isVisible = false;
	        if (TextUtils.isEmpty(msg)) {
	          msg = "Error:" + status + "," + activity. getString(R.string.network_not_so_good);
	        }
	        activity. showStatusAction(msg, 1);
	      } else {
	        activity.showStatusAction(msg, 2);
	      }
	    }
	  }

	  @Override
	  public void onListRefreshed(int status, String msg, ArrayList list) {
	    // While the list is refreshing, its refresh is ended and only a success replaces the list;
	    // otherwise this behaves as onDoorList.
	    boolean refresh = activity.refreshList.isRefreshing();
	    if (refresh) {
	      activity.refreshList.onRefreshComplete();
	      // While refreshing, a failure only ends the pull and keeps the old list.
	      if (status == 1) {
	        activity. showDevices(list, true);
	      }
	    } else {
	    	onListLoaded(status, msg, list);
	    }
	  }

	  @Override
	  public void onItemSuccess(int status, String msg, Object obj) {

	    if (status == 1 && obj != null) {
	      Door door = (Door) obj;

	      // The loop stops right after the removal, so the size taken here stays valid.
	      int m = activity.devices.size();
	      for (int i = 0; i < m; i++) {

	        Door item = activity.devices.get(i);
	        // Serials are trimmed and lower-cased; only the first match is removed.
	        if (item.getSn().trim().toLowerCase().equals(door.getSn().trim().toLowerCase())) {

	          activity.devices.remove(i);
	          break;
	        }
	      }
	    }
	    if (activity.handler != null) {
	      Message message = activity.handler.obtainMessage();
	      message.arg1 = status;
	      message.what = 103;
	      // DeviceController gives a text only for a refusal: the result is told otherwise.
	      message.obj = TextUtils.isEmpty(msg) ? activity.getString(status == 1 ? R.string.delete_success : R.string.delete_faild) : msg;
	      activity.handler.sendMessage(message);
	    }
	  }

	  @Override
	  public void onItemUpdate(int status, String msg, Object obj) {

	    if (status == 1 && obj != null) {
	      Door door = (Door) obj;

	      int m = activity.devices.size();
	      for (int i = 0; i < m; i++) {

	        Door item = activity.devices.get(i);
	        if (item.getSn().trim().toLowerCase().equals(door.getSn().trim().toLowerCase())) {
	          // Only the first match is renamed.
	          activity.devices.get(i).setName(door.getName());
	          break;
	        }
	      }
	    }

	    if (activity.handler != null) {
	      Message message = activity.handler.obtainMessage();
	      message.what = 102;
	      message.arg1 = status;
	      message.obj = TextUtils.isEmpty(msg) ? activity.getString(status == 1 ? R.string.change_success : R.string.change_faild) : msg;
	      activity.handler.sendMessage(message);
	    }
	  }

	  @Override
	  public void onMessage(String msg) {
	  }

	  /**
	   * Gives the matching door the loaded id and name; here serials are lower-cased but not
	   * trimmed. Message 100 is posted even on failure, with msg as its text.
	   */
	  public void updateDoor(int status, String msg, Door obj) {
	    if (status == 1) {
	      if (activity.devices != null) {
	        if (obj != null) {
	          for (Door item : activity.devices) {

	            if (item.getSn().toLowerCase().equals(obj.getSn().toLowerCase())) {

	              item.setId(obj.getId());
	              item.setName(obj.getName());

	              break;
	            }
	          }
	        }
	      }
	    }
	    if (activity.handler != null) {
	      Message message = activity.handler.obtainMessage();
	      message.what = 100;
	      message.arg1 = status;
	      message.obj = msg;
	      activity.handler.sendMessage(message);
	    }
	  }

	  /**
	   * Replaces the matching door with a copy that has id 0 and its serial as name, and puts that
	   * copy first, e.g. [A, B, C] with C refreshed gives [C', A, B]. A door with id 0 cannot be
	   * reloaded or deleted from SmokeListCallback's popup until updateDoor sets its id.
	   */
	  public void moveDoorToTop(int status, String msg, Door obj) {
	    if (status == 1) {
	      if (activity.devices != null) {
	        if (obj != null) {
	          Door target = null;
	          for (Door item : activity.devices) {
	            if (item.getSn().toLowerCase().equals(obj.getSn().toLowerCase())) {
	              target = item;
	              break;
	            }
	          }

	          if (target != null) {
	            Door copy = target.copy();
	            copy.setId(0);
	            copy.setName(copy.getSn());
	            // The removal and insertion run together under the lock on DoorActivity.class.
	            synchronized (DoorActivity.class) {
	              activity.devices.remove(target);
	              activity.devices.add(0, copy);
	            }
	          }
	        }
	      }
	    }

	    if (activity.handler != null) {
	      Message message = activity.handler.obtainMessage();
	      message.what = 101;
	      message.arg1 = status;
	      message.obj = msg;
	      activity.handler.sendMessage(message);
	    }
	  }

	  /**
	   * Does nothing, so onItemFailure posts no message.
	   */
	  public void ignoreDoor(int flag, String msg, Door obj) {
	  }
}
