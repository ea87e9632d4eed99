/*
 * Keeps the fragment's checkedItems in step with one row's checkbox. Checking adds a FileEntry for
 * the row's file keyed by its absolute path, and unchecking removes that key. Either way the
 * fragment is then told to recount.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.CheckBox;

import com.lorviren.view.model.FileEntry;
import com.lorviren.view.utils.FtpClientHolder;
import com.lorviren.view.utils.Log;

import java.io.File;

class FileCheckClickListener implements View.OnClickListener
{
    final InternalFragment.FileAdapter holder;
    private final File file;
    private final int position;
    
    FileCheckClickListener(InternalFragment.FileAdapter holder, File file, int position)
    {
        this.holder = holder;
        this.file = file;
        this.position = position;
    }
    
    @Override
    public void onClick(View v)
    {
        // The absolute path is the map key, the same key FileItemClickListener uses when it
        // unchecks a row by tapping it.
        final String sn = file.getAbsolutePath();
        CheckBox checkbox = (CheckBox)v;
        
        Log.d("===pos==="+position+"===path=22222=="+sn+"==isChecked="+checkbox.isChecked());
        
        if(checkbox.isChecked())
        {
            // The path serves as the key and as the first two FileEntry arguments, so checking a
            // file again stores under the same key.
            holder.fragment.checkedItems.put(sn, 
                    new FileEntry(sn, sn, 
                            FtpClientHolder.targetId, 
                        file.isDirectory(), file.length(), 
                        0L, "", -1));
            holder.fragment.checkedItems.get(sn).setSelected(false);
        }
        else
        {
            holder.fragment.checkedItems.remove(sn);
        }
        
        //! 通知统计数量变化
        holder.fragment.notifyCountChanged();
    }
}
